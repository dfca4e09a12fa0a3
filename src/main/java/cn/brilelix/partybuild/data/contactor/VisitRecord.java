/*
 * One read-only visit record: id, an int isFinished, problemType with its display name
 * problemTypeName, the visit date and address as text, and detailUri.
 */
package cn.brilelix.partybuild.data.contactor;

/**
 * 走访记录
 */
public class VisitRecord {
    private int id;
    private int isFinished;
    private String problemType;
    private String problemTypeName;
    private String visitDate;
    private String visitAddress;
    private String detailUri;

    public int getId() { return id; }
    public int getIsFinished() { return isFinished; }
    public String getProblemType() { return problemType; }
    public String getProblemTypeName() { return problemTypeName; }
    public String getVisitDate() { return visitDate; }
    public String getVisitAddress() { return visitAddress; }
    public String getDetailUri() { return detailUri; }
}
