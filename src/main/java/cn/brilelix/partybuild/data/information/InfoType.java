/*
 * Read-only title and url for one news category.
 */
package cn.brilelix.partybuild.data.information;

/**
 * 资讯分类 (one tab)
 */
public class InfoType {
    private String title;
    private String url;

    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
