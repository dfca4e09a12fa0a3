/*
 * Read-only record of one volunteer activity: title, recruiting and activity status strings,
 * organizer and service type, start and end dates kept as strings, address, link and two counts.
 * It has no constructor or setters, so its fields keep Java defaults unless something outside the
 * class assigns them.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 志愿活动
 */
public class MicroAction {
    private String actiTitle;
    private String recStatus;//Recruiting/Finish/NoRecruit
    private String actiStatus;//Starting/Finish
    private String organizeType;
    private String serviceType1;
    private String actiStartDate;
    private String actiEndDate;
    private String serviceAddress;
    private String url;
    /**
     * These counts are ints and read as 0 when unset.
     */
    private int recNums;
    private int actiNums;

    public String getActiTitle() { return actiTitle; }
    public String getRecStatus() { return recStatus; }
    public String getActiStatus() { return actiStatus; }
    public String getOrganizeType() { return organizeType; }
    public String getServiceType1() { return serviceType1; }
    public String getActiStartDate() { return actiStartDate; }
    public String getActiEndDate() { return actiEndDate; }
    public String getServiceAddress() { return serviceAddress; }
    public String getUrl() { return url; }
    public int getRecNums() { return recNums; }
    public int getActiNums() { return actiNums; }
}
