/*
 * One cadre appointment record, with name, birthday, current duty and join time as text. It
 * implements IContactor so the pinyinsort code can read a sortLetters value that is set from
 * outside.
 */
package cn.brilelix.partybuild.data.cadres;

import cn.brilelix.partybuild.util.pinyinsort.IContactor;

/**
 * 干部任免
 */
public class Cadres implements IContactor {
    private String name;
    private String birthday;
    private String nowDuty;
    private String joinTime;
    private String sortLetters;

    public String getName() { return name; }
    public String getBirthday() { return birthday; }
    public String getNowDuty() { return nowDuty; }
    public String getJoinTime() { return joinTime; }

    @Override
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
