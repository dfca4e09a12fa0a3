/*
 * A meeting type entry that pairs display text with its value string. Both fields are read-only.
 */
package cn.brilelix.partybuild.admin.data;

/**
 * 会议类型 {text, value}
 */
public class MetType {
    private String text;
    private String value;

    public String getText() { return text; }
    public String getValue() { return value; }
}
