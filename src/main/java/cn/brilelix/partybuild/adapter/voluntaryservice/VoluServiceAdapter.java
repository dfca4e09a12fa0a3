/*
 * Shows volunteer service groups in one of two layouts chosen by mode. Mode 1 gives a grid cell
 * with title and count, and any other value gives a list card that adds a more link and a nested
 * list of activities. In list mode the more link opens the group's full list, and tapping a nested
 * activity opens it in a web view. The row's own click still goes through BaseAdapter's listener.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.MoreVoluInfoActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 志愿服务项：mode 1 网格格子（标题、数量），mode 2 列表（标题、更多、活动列表）
 */
public class VoluServiceAdapter extends BaseAdapter {
    private int mode;

    public VoluServiceAdapter(Context cxt, List<VoluService> list, int mode) {
        super(cxt, list);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on mode, not viewType, so every row shares one holder shape;
        // both layouts must hold the title and count views, which are bound in either mode.
        return new ViewHolder(inflateViewLayout(parent, mode == 1 ? R.layout.adapter_volu_service_grid : R.layout.adapter_volu_service_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sets the row click that reports this VoluService to the outer listener.
        super.onBindViewHolder(holder, position);
        final VoluService voluService = (VoluService) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(voluService.getTitle());
        // A count of 0 hides the badge; any other number, e.g. 3, is shown as "3".
        viewHolder.count.setVisibility(voluService.getNums() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.count.setText(voluService.getNums() + "");
        if (mode == 1)
            return;
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", voluService.getTitle());
                map.put("url", voluService.getUrl());
                cxt.openActivity(MoreVoluInfoActivity_.class, map);
            }
        });
        // A fresh child adapter and layout manager are made on every bind, so the nested list
        // always shows this row's data.
        VoluServiceChildAdapter childAdapter = new VoluServiceChildAdapter(cxt, voluService.getData());
        childAdapter.setAdapterItemClickListen(new AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object o) {
                VoluService.DataBean dataBean = (VoluService.DataBean) o;
                Map<String, Object> map = new HashMap<>();
                map.put("_title", dataBean.getActiTitle());
                map.put("_url", dataBean.getUrl());
                cxt.openActivity(WebViewActivity_.class, map);
            }
        });
        viewHolder.recycleview.setLayoutManager(new LinearLayoutManager(cxt));
        viewHolder.recycleview.setAdapter(childAdapter);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, count, more;
        RecyclerView recycleview;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            more = (TextView) view.findViewById(R.id.more);
            recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        }
    }
}
