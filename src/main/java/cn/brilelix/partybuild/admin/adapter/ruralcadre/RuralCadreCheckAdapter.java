/*
 * Shows review history records, one row each with the handler, handling date and step name. The
 * remarks block appears only when the record has non-empty remarks. The list must hold
 * RuralCadreCheck objects.
 */
package cn.brilelix.partybuild.admin.adapter.ruralcadre;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.RuralCadreCheck;

import java.util.List;

/**
 * 乡村干部审核记录适配器
 */
public class RuralCadreCheckAdapter extends BaseAdapter {

    public RuralCadreCheckAdapter(Context context, List list) {
        super(context, list);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_rural_cadre_check));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RuralCadreCheck sysVoluner = (RuralCadreCheck) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(sysVoluner.getMangerPeople());
        viewHolder.time.setText(sysVoluner.getHandleDate());
        viewHolder.step.setText(sysVoluner.getStepName());

        // 备注
        if (TextUtils.isEmpty(sysVoluner.getRemarks())){
            viewHolder.contentLy.setVisibility(View.GONE);
        }else {
            viewHolder.contentLy.setVisibility(View.VISIBLE);
            viewHolder.content.setText(sysVoluner.getRemarks());
        }
    }

    /**
     * Caches the row's text views and the container around the remarks text.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,time,step,content;
        public LinearLayout contentLy;
        public ViewHolder(View mView) {
            super(mView);
            name = (TextView) mView.findViewById(R.id.name);
            time = (TextView) mView.findViewById(R.id.time);
            step = (TextView) mView.findViewById(R.id.step);
            content = (TextView) mView.findViewById(R.id.content);
            contentLy = (LinearLayout) mView.findViewById(R.id.contentLy);
        }
    }

}
