/*
 * Shows a party-dues report grouped by year. Each outer row labels one MyDuesReport.DataBean year,
 * shows its monthly dues amount, and holds a nested list of that year's payments drawn by
 * MyDuesReportPerYearAdapter. Items come from the inherited mList, and every item must be a
 * DataBean, since binding casts each one.
 */
package cn.brilelix.partybuild.adapter.partydues;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.partydues.MyDuesReport;

import java.util.List;

public class MyDuesReportAdapter extends BaseAdapter {

    public MyDuesReportAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuesViewHolder(inflateViewLayout(parent, R.layout.adapter_my_dues_reporter));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuesViewHolder duesViewHolder = (DuesViewHolder) holder;
        MyDuesReport.DataBean dataBean = (MyDuesReport.DataBean) mList.get(position);
        duesViewHolder.year.setText(dataBean.getPayYear() + " 年");
        // The amount line is set only when yearPay is nonzero. For example, a yearPay of 50 shows
        // "应缴纳党费：50 元/月", and a yearPay of 0 skips setText.
        if (dataBean.getYearPay() != 0){
            duesViewHolder.payInfo.setText("应缴纳党费：" + dataBean.getYearPay() + " 元/月");
        }
        // Each bind builds a fresh inner adapter and layout manager over this year's payList, so a
        // reused row shows only the year bound to it now.
        MyDuesReportPerYearAdapter myDuesReportPerYearAdapter = new MyDuesReportPerYearAdapter(cxt, dataBean.getPayList());
        duesViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(cxt));
        duesViewHolder.recyclerView.setAdapter(myDuesReportPerYearAdapter);
    }

    public class DuesViewHolder extends RecyclerView.ViewHolder {

        TextView year;
        TextView payInfo;
        RecyclerView recyclerView;

        public DuesViewHolder(View itemView) {
            super(itemView);
            // The year label lives in the view with id section.
            year = (TextView) itemView.findViewById(R.id.section);
            payInfo = (TextView) itemView.findViewById(R.id.pay_info);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycleview);
        }
    }

}
