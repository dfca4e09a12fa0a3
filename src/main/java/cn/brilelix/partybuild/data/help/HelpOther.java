/*
 * One further assistance entry with a title, an update date as text and a detailUrl, all
 * read-only.
 */
package cn.brilelix.partybuild.data.help;

/**
 * 其他帮扶信息
 */
public class HelpOther {
    private String title;
    private String updateDate;
    private String detailUrl;

    public String getTitle() { return title; }
    public String getUpdateDate() { return updateDate; }
    public String getDetailUrl() { return detailUrl; }
}
