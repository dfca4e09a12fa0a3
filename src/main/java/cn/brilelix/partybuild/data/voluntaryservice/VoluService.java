/*
 * Home-page section made of a title, a count, a link, and a list of entries that each carry only a
 * title and a link.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

import java.util.List;

/**
 * 志愿服务首页项 {title, nums, data, url (更多)}
 */
public class VoluService {
    private String title;
    private int nums;
    private List<DataBean> data;
    private String url;

    public String getTitle() { return title; }
    public int getNums() { return nums; }
    /**
     * Nothing here assigns the list, so it can be null when unset.
     */
    public List<DataBean> getData() { return data; }
    public String getUrl() { return url; }

    public static class DataBean {
        private String actiTitle;
        private String url;

        public String getActiTitle() { return actiTitle; }
        public String getUrl() { return url; }
    }
}
