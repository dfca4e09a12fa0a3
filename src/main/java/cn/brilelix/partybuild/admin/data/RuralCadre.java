/*
 * Carries one village cadre record as read-only fields: the int ids id and infoId, name, sex,
 * political outlook, birthday, memDuty and outgoingDuty, phone number and status. Every field
 * except the two ints is a String, and nothing in the class writes them after construction.
 */
package cn.brilelix.partybuild.admin.data;

/**
 * 乡村干部 (任职/离任)
 */
public class RuralCadre {
    private int id;
    private int infoId;
    private String memName;
    private String sex;
    private String politicalOutlook;
    private String birthday;
    private String memDuty;
    private String outgoingDuty;
    private String phoneNumber;
    private String status;

    public int getId() { return id; }
    public int getInfoId() { return infoId; }
    public String getMemName() { return memName; }
    public String getSex() { return sex; }
    public String getPoliticalOutlook() { return politicalOutlook; }
    public String getBirthday() { return birthday; }
    public String getMemDuty() { return memDuty; }
    public String getOutgoingDuty() { return outgoingDuty; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getStatus() { return status; }
}
