/*
 * Nests party-dues payments by year. Each DataBean holds one payYear, a double yearPay and a list
 * of PayListBean, where each payment repeats its year alongside the month, date text, payWay code
 * and a double amount. The outer class declares no fields of its own.
 */
package cn.brilelix.partybuild.data.partydues;

import java.util.List;

/**
 * 我的党费报表: data is a list of DataBean, one per year.
 */
public class MyDuesReport {

    public static class DataBean {
        private int payYear;
        private double yearPay;
        private List<PayListBean> payList;

        public int getPayYear() { return payYear; }
        public double getYearPay() { return yearPay; }
        public List<PayListBean> getPayList() { return payList; }

        public static class PayListBean {
            private String payWay;//JNFS_*
            private int payYear;
            private int payMonth;
            private String payDate;
            private double payMoney;

            public String getPayWay() { return payWay; }
            public int getPayYear() { return payYear; }
            public int getPayMonth() { return payMonth; }
            public String getPayDate() { return payDate; }
            public double getPayMoney() { return payMoney; }
        }
    }
}
