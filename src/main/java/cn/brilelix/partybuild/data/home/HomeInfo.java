/*
 * One news item under a home column. imageLink is the only writable field, so callers can replace
 * the image link after the item is created.
 */
package cn.brilelix.partybuild.data.home;

/**
 * 首页栏目下的一条资讯
 */
public class HomeInfo {
    private String infoTitle;
    private String addDate;
    private String imageLink;
    private String url;

    public String getInfoTitle() { return infoTitle; }
    public String getAddDate() { return addDate; }
    public String getImageLink() { return imageLink; }
    public void setImageLink(String imageLink) { this.imageLink = imageLink; }
    public String getUrl() { return url; }
}
