/*
 * Binds SysVoluner records into read-only rows showing the person's name, organisation, apply date
 * and a head photo. Empty text fields are cleared, and a missing photo falls back to an image
 * packaged in the app. The operate button in the shared row layout is hidden, so rows take no
 * action.
 */
package cn.brilelix.partybuild.admin.adapter.volun;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.SysVoluner;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Uses the same row layout as VolunerCheckAdapter but without the approval button.
 */
public class VolunerAllAdapter extends BaseAdapter {

    public VolunerAllAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolunerAllAdapter.ViewHolder(
                inflateViewLayout(parent, R.layout.adapter_voluner_all));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final SysVoluner sysVoluner = (SysVoluner) mList.get(position);
        final VolunerAllAdapter.ViewHolder viewHolder = (VolunerAllAdapter.ViewHolder) holder;

        // Each text field is cleared when empty, so a recycled row shows no text left
        // from an earlier record.
        if (!TextUtils.isEmpty(sysVoluner.getPersonName())) {
            viewHolder.name.setText(sysVoluner.getPersonName());
        } else {
            viewHolder.name.setText("");
        }
        if (!TextUtils.isEmpty(sysVoluner.getOrganName())) {
            viewHolder.branch.setText(sysVoluner.getOrganName());
        } else {
            viewHolder.branch.setText("");
        }
        if (!TextUtils.isEmpty(sysVoluner.getApplyDate())) {
            viewHolder.date.setText(sysVoluner.getApplyDate());
        } else {
            viewHolder.date.setText("");
        }
        String img = sysVoluner.getPhotoUri();
        if (TextUtils.isEmpty(img)) {
            Uri uri = Uri.parse("res://" + cxt.getPackageName() + "/2130837639");
            // Both branches go through the same load call from the base adapter and pass identical
            // size arguments, so only the URI differs between them.
            load(uri, viewHolder.headPic, android.R.attr.width, android.R.attr.width);
        } else {
            Uri uri = Uri.parse(img);
            load(uri, viewHolder.headPic, android.R.attr.width, android.R.attr.width);
        }

        // The operate view is hidden on every bind, so this list offers no per-row action.
        viewHolder.operate.setVisibility(View.GONE);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView headPic;
        public TextView date;
        public TextView name;
        public TextView branch;
        public TextView operate;

        public ViewHolder(View mView) {
            super(mView);
            headPic = (SimpleDraweeView) mView.findViewById(R.id.head_pic);
            date = (TextView) mView.findViewById(R.id.date);
            name = (TextView) mView.findViewById(R.id.name);
            branch = (TextView) mView.findViewById(R.id.branch);
            operate = (TextView) mView.findViewById(R.id.operate);
        }
    }

    public interface OperInterface {
        void operate(SysVoluner sysVoluner);
    }
}
