/*
 * Plain mutable holder for one guidance record, with no constructor logic, validation or behaviour
 * beyond its getters and setters.
 */
package cn.brilelix.partybuild.data.instructor;

public class GuideInfo {
    private int id;
    /**
     * Ids of related records are plain ints that default to 0 until set, and nothing here checks
     * that they point to an existing record.
     */
    private int guideObjectId;
    private int partyMemberId;
    private String guideTitle;
    /**
     * The date is kept as an unparsed string, so its format is whatever the caller supplies.
     */
    private String guideDate;
    /**
     * Stored as an int rather than a boolean, so any integer value is accepted and nothing here
     * limits it to two states.
     */
    private int isFinished;
    private String guideDetail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGuideObjectId() {
        return guideObjectId;
    }

    public void setGuideObjectId(int guideObjectId) {
        this.guideObjectId = guideObjectId;
    }

    public int getPartyMemberId() {
        return partyMemberId;
    }

    public void setPartyMemberId(int partyMemberId) {
        this.partyMemberId = partyMemberId;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public String getGuideDate() {
        return guideDate;
    }

    public void setGuideDate(String guideDate) {
        this.guideDate = guideDate;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getGuideDetail() {
        return guideDetail;
    }

    public void setGuideDetail(String guideDetail) {
        this.guideDetail = guideDetail;
    }
}
