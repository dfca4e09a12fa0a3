/*
 * One home-page row. The two-argument constructor builds a row in code from a ready article list
 * and a showType, leaving title, url and list null. The no-arg constructor leaves every field at
 * its default.
 */
package cn.brilelix.partybuild.data.home;

import java.util.List;

/**
 * 首页一行: showType 1 is the nav grid (mobileVOs), others a titled column (list or mobileVOs).
 */
public class HomeData {
    private String title;
    private String url;
    private int showType;
    private List<Article> mobileVOs;
    private List<HomeInfo> list;

    public HomeData() {
    }

    public HomeData(List<Article> mobileVOs, int showType) {
        this.mobileVOs = mobileVOs;
        this.showType = showType;
    }

    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public int getShowType() { return showType; }
    public List<Article> getMobileVOs() { return mobileVOs; }
    public List<HomeInfo> getList() { return list; }
}
