/*
 * One organisational-life meeting, read-only: name, time and type as text, finishedSituation and
 * checkStatus as status strings, evaluate as a string, and the ints isSubmit and days.
 */
package cn.brilelix.partybuild.data.organlife;

/**
 * 组织生活会议
 */
public class OrganLife {
    private int id;
    private String meetingName;
    private String meetingTime;
    private String meetingType;
    private String finishedSituation;//Finished
    private String checkStatus;//Checked
    private String evaluate;//"0"-"3"
    private int isSubmit;
    private int days;

    public int getId() { return id; }
    public String getMeetingName() { return meetingName; }
    public String getMeetingTime() { return meetingTime; }
    public String getMeetingType() { return meetingType; }
    public String getFinishedSituation() { return finishedSituation; }
    public String getCheckStatus() { return checkStatus; }
    public String getEvaluate() { return evaluate; }
    public int getIsSubmit() { return isSubmit; }
    public int getDays() { return days; }
}
