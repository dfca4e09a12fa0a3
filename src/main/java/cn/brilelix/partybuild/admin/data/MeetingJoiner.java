/*
 * Holds one meeting participant or party member for pinyin-sorted lists. sortLetters is set from
 * outside and read back through the IContactor getter. id and name can be set, but uid and sex
 * have getters only, so the shown code never writes them.
 */
package cn.brilelix.partybuild.admin.data;

import cn.brilelix.partybuild.util.pinyinsort.IContactor;

/**
 * 参会人员 / 党员 {id, name, uid (身份证号), sex (0 男)}
 */
public class MeetingJoiner implements IContactor {
    private int id;
    private String name;
    private String uid;
    private int sex;
    private String sortLetters;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUid() { return uid; }
    public int getSex() { return sex; }

    @Override
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
