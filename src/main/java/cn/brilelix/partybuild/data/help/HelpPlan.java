/*
 * A read-only assistance plan: its id, the plan text and the year, kept as a String.
 */
package cn.brilelix.partybuild.data.help;

/**
 * 帮扶计划
 */
public class HelpPlan {
    private int id;
    private String helpPlan;
    private String year;

    public int getId() { return id; }
    public String getHelpPlan() { return helpPlan; }
    public String getYear() { return year; }
}
