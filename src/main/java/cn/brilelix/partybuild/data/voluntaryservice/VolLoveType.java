/*
 * Read-only ranking category: a title, a link, and a classify string that tells which ranking the
 * entry refers to.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜分类 (classify: VolTime/VolActiNums/WishClaim/WishFinish)
 */
public class VolLoveType {
    private String title;
    private String url;
    private String classify;

    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getClassify() { return classify; }
}
