/*
 * Shows volunteer activities as one text row each: onCreateViewHolder inflates
 * adapter_volu_service_child for every row, and onBindViewHolder writes the entry's activity title
 * into that row's title view. There is only one view type, so every row shares one layout and one
 * holder class.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;

import java.util.List;

/**
 * 志愿活动标题行，点击回调该活动
 */
public class VoluServiceChildAdapter extends BaseAdapter {

    public VoluServiceChildAdapter(Context cxt, List<VoluService.DataBean> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_volu_service_child));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((ViewHolder) holder).title.setText(((VoluService.DataBean) mList.get(position)).getActiTitle());
    }

    /**
     * Finds the title TextView once per inflated row, so rebinding a reused row skips the
     * findViewById lookup.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
