/*
 * A read-only forum section with its plateId and display name.
 */
package cn.brilelix.partybuild.data.forum;

/**
 * 论坛板块
 */
public class ForumPlates {
    private int plateId;
    private String name;

    public int getPlateId() { return plateId; }
    public String getName() { return name; }
}
