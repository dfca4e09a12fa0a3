/*
 * Holds one filter option as a display name plus an optional code; it exposes only getters, so
 * values are fixed once constructed.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 活动筛选条件 {name, code}; a null code means 全部 / a group label.
 */
public class ActionConditon {
    private String name;
    private String code;

    public ActionConditon() {
    }

    /**
     * Sets only the name and leaves the code null.
     */
    public ActionConditon(String name) {
        this.name = name;
    }

    public ActionConditon(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() { return name; }
    public String getCode() { return code; }
}
