/*
 * Binds SysVoluner records into rows for checking volunteer applications. Each row has name,
 * organisation, apply date and photo, filled the same way as the read-only list. The operate
 * button shows the record's approval state as a coloured label. Tapping it passes the record to
 * the OperInterface given at construction, and the caller decides what happens next.
 */
package cn.brilelix.partybuild.admin.adapter.volun;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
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

public class VolunerCheckAdapter extends BaseAdapter {

    /**
     * Set once in the constructor; every row's operate button calls it.
     */
    private OperInterface mOperInterface;

    public VolunerCheckAdapter(Context context, List list, OperInterface operInterface) {
        super(context, list);
        mOperInterface = operInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolunerCheckAdapter.ViewHolder(
                inflateViewLayout(parent, R.layout.adapter_voluner_all));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final SysVoluner sysVoluner = (SysVoluner) mList.get(position);
        final VolunerCheckAdapter.ViewHolder viewHolder = (VolunerCheckAdapter.ViewHolder) holder;

        // Empty fields clear their views, so recycled rows do not keep stale text.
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
            load(uri, viewHolder.headPic, android.R.attr.width, android.R.attr.width);
        } else {
            Uri uri = Uri.parse(img);
            load(uri, viewHolder.headPic, android.R.attr.width, android.R.attr.width);
        }
        // Any non-zero isApprove shows "通过" in colorLtRed and 0 shows "不通过" in color999; both
        // branches set text and colour, so a recycled row never keeps the other state's style.
        if (sysVoluner.getIsApprove() != 0) {
            viewHolder.operate.setText("通过");
            viewHolder.operate.setTextColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
        } else {
            viewHolder.operate.setTextColor(ContextCompat.getColor(cxt, R.color.color999));
            viewHolder.operate.setText("不通过");
        }
        // A new listener is set on every bind, so a recycled row reports its current record and
        // not the one it showed before.
        viewHolder.operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperInterface.operate(sysVoluner);
            }
        });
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

    /**
     * Gets the record whose operate button was tapped.
     */
    public interface OperInterface {
        void operate(SysVoluner sysVoluner);
    }

}
