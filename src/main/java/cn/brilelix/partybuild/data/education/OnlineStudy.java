/*
 * One online-learning resource, read-only: title, resourceType code, attachThumb, the adding user
 * addUser, addDate as text and url.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 在线学习 (resourceType: ZYFL_*)
 */
public class OnlineStudy {
    private String title;
    private String resourceType;
    private String attachThumb;
    private String addUser;
    private String addDate;
    private String url;

    public String getTitle() { return title; }
    public String getResourceType() { return resourceType; }
    public String getAttachThumb() { return attachThumb; }
    public String getAddUser() { return addUser; }
    public String getAddDate() { return addDate; }
    public String getUrl() { return url; }
}
