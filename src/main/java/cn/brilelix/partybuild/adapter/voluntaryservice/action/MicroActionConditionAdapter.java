/*
 * Lists activity filter conditions as single text rows: each row is inflated from
 * adapter_action_condition and bound with the condition's name. All rows share one view type, so
 * any reused holder can show any condition.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.action;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ActionConditon;

import java.util.List;

/**
 * 活动筛选条件列表，点击回调所选 ActionConditon
 */
public class MicroActionConditionAdapter extends BaseAdapter {

    public MicroActionConditionAdapter(Context cxt, List<ActionConditon> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_action_condition));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the shared base binding first. The cast after it expects mList entries to be
        // ActionConditon, which matches the list type the constructor accepts.
        super.onBindViewHolder(holder, position);
        ((ViewHolder) holder).title.setText(((ActionConditon) mList.get(position)).getName());
    }

    /**
     * Keeps the row's title TextView so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
