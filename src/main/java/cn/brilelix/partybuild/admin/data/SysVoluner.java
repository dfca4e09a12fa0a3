/*
 * Holds one volunteer record as plain fields with a getter and setter for each, and has no logic
 * or validation of its own. The setters store whatever they are given, so null strings and any int
 * value pass through unchanged.
 */
package cn.brilelix.partybuild.admin.data;

public class SysVoluner {

    private int volId;
    private String applyDate;
    /**
     * isApprove is a raw int, and this class gives no meaning to its values; it is 0 until set.
     */
    private int isApprove;
    private String organName;
    private String personName;
    private String volServiceSpeName;

    /**
     * photoUri is a plain string that nothing here parses or resolves.
     */
    private String photoUri;

    public int getVolId() {
        return volId;
    }

    public void setVolId(int volId) {
        this.volId = volId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getVolServiceSpeName() {
        return volServiceSpeName;
    }

    public void setVolServiceSpeName(String volServiceSpeName) {
        this.volServiceSpeName = volServiceSpeName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
