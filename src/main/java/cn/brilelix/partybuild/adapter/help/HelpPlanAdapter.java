/*
 * Lists help plans with their year and a delete icon on each row. onBindViewHolder fills title and
 * year, clearing blank values. It also wires the icon to the DelClickListener given at
 * construction, which receives the plan object for that row.
 */
package cn.brilelix.partybuild.adapter.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.help.HelpPlan;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 帮扶计划列表
 */
public class HelpPlanAdapter extends BaseAdapter {
    /**
     * Null when the two-argument constructor is used, and delete taps are then ignored.
     */
    private DelClickListener mDelClickListener;
    public HelpPlanAdapter(Context context, List list,DelClickListener mDelClickListener) {
        super(context, list);
        this.mDelClickListener=mDelClickListener;
    }

    public HelpPlanAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_help_plan));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Final so the click listener below can capture the plan bound to this row.
        final HelpPlan helpPlan = (HelpPlan) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        if (StringUtil.isNotNull(helpPlan.getHelpPlan())) {
            viewHolder.title.setText(helpPlan.getHelpPlan());
        } else {
            viewHolder.title.setText("");
        }

        if (StringUtil.isNotNull(helpPlan.getYear())) {
            viewHolder.year.setText(helpPlan.getYear());
        } else {
            viewHolder.year.setText("");
        }

        // The listener passes the plan object rather than its position, so the callback needs no
        // index lookup.
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelClickListener != null) {
                    mDelClickListener.onDelClickListener(helpPlan);
                }
            }
        });
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView del;
        public TextView year;
        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            del = (ImageView) mView.findViewById(R.id.del);
            year=(TextView)mView.findViewById(R.id.year);
        }
    }
    /**
     * Callback for the delete icon. The adapter neither removes the item nor refreshes the list
     * after the call, so the implementer must handle both.
     */
    public interface DelClickListener{
        void onDelClickListener(HelpPlan helpPlan);
    }
}
