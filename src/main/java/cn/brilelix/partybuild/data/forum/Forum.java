/*
 * One forum post, read-only: title, author name, creation date as text, detailUrl, and the int
 * counters viewCount and replyCount.
 */
package cn.brilelix.partybuild.data.forum;

/**
 * 论坛帖子
 */
public class Forum {
    private String title;
    private String createUserName;
    private String createDate;
    private String detailUrl;
    private int viewCount;
    private int replyCount;

    public String getTitle() { return title; }
    public String getCreateUserName() { return createUserName; }
    public String getCreateDate() { return createDate; }
    public String getDetailUrl() { return detailUrl; }
    public int getViewCount() { return viewCount; }
    public int getReplyCount() { return replyCount; }
}
