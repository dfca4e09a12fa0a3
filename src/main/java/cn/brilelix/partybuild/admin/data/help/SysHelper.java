/*
 * A read-only assisting person (id, name, phone, organisation name) that can be placed in
 * pinyin-sorted lists. Only sortLetters is writable; it is set from outside and returned through
 * the IContactor getter.
 */
package cn.brilelix.partybuild.admin.data.help;

import cn.brilelix.partybuild.util.pinyinsort.IContactor;

/**
 * 帮扶人
 */
public class SysHelper implements IContactor {
    private int id;
    private String name;
    private String phone;
    private String organName;
    private String sortLetters;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getOrganName() { return organName; }

    @Override
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
