/*
 * One training item, read-only: title, a type code string rather than a display label, address,
 * date as text and url.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 教育培训 (type: PXLX_*)
 */
public class Education {
    private String title;
    private String type;
    private String address;
    private String educationDate;
    private String url;

    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getAddress() { return address; }
    public String getEducationDate() { return educationDate; }
    public String getUrl() { return url; }
}
