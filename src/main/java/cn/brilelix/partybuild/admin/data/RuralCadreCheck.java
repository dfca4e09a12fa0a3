/*
 * One step of a review trail, read-only: who handled it (mangerPeople), when (handleDate as text),
 * the step name and its remarks.
 */
package cn.brilelix.partybuild.admin.data;

/**
 * 离任干部审核记录
 */
public class RuralCadreCheck {
    private String mangerPeople;
    private String handleDate;
    private String stepName;
    private String remarks;

    public String getMangerPeople() { return mangerPeople; }
    public String getHandleDate() { return handleDate; }
    public String getStepName() { return stepName; }
    public String getRemarks() { return remarks; }
}
