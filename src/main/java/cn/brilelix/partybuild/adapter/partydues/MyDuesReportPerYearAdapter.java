/*
 * Draws the payments of one dues year, one row per MyDuesReport.DataBean.PayListBean, as the
 * nested list inside each MyDuesReportAdapter row. Binding fills the payment method, the month,
 * the payment date and the amount. getPayWayCN turns the stored payment-way code into a Chinese
 * label.
 */
package cn.brilelix.partybuild.adapter.partydues;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.partydues.MyDuesReport;

import java.util.List;

public class MyDuesReportPerYearAdapter extends BaseAdapter {

    public MyDuesReportPerYearAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuesViewHolder(inflateViewLayout(parent, R.layout.adapter_my_dues_report_per_year));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuesViewHolder duesViewHolder = (DuesViewHolder) holder;
        MyDuesReport.DataBean.PayListBean dataBean = (MyDuesReport.DataBean.PayListBean) mList.get(position);
        duesViewHolder.payMethod.setText(getPayWayCN(dataBean.getPayWay()));
        // Year and month are joined into one label; a payMonth of 3 makes the text end in "3月党费".
        duesViewHolder.dueDate.setText(dataBean.getPayYear() + "年" + dataBean.getPayMonth() + "月党费");
        // The payment date is shown as the bean returns it, with no formatting.
        duesViewHolder.payTime.setText(dataBean.getPayDate());
        // An amount of 50 shows as "50元".
        duesViewHolder.money.setText(dataBean.getPayMoney() + "元");
    }

    /**
     * Checks the code against four known payment-way codes, ignoring case, so "jnfs_wx" matches
     * the same as "JNFS_WX". Any other code falls back to 其他. A null code throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    String getPayWayCN(String payWay) {
        String cnPay;
        if (payWay.equalsIgnoreCase("JNFS_XJZF")) {
            cnPay = "现金支付";
        } else if (payWay.equalsIgnoreCase("JNFS_ZFB")) {
            cnPay = "支付宝";
        } else if (payWay.equalsIgnoreCase("JNFS_WX")) {
            cnPay = "微信";
        } else if (payWay.equalsIgnoreCase("JNFS_YLK")) {
            cnPay = "银联卡";
        } else {
            cnPay = "其他";
        }
        return cnPay;
    }

    public class DuesViewHolder extends RecyclerView.ViewHolder {

        TextView payMethod;
        TextView dueDate;
        TextView payTime;
        TextView money;

        public DuesViewHolder(View itemView) {
            super(itemView);
            payMethod = (TextView) itemView.findViewById(R.id.payMethod);
            dueDate = (TextView) itemView.findViewById(R.id.dueDate);
            payTime = (TextView) itemView.findViewById(R.id.payTime);
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }

}
