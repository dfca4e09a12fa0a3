package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * Plain data holder for one wish: its title, id and status, the applicant's id, name and address,
 * an integer approval flag and a uri. It has only getters and setters, with no validation or
 * defaults beyond Java's own.
 */
public class MicroWish {
    private String wishTitle;
    private int applyMemId;
    private int wishId;
    private String applyMemname;
    private String wishStatus;
    private String applyMemAddress;
    /**
     * Kept as an int; nothing in this class gives its values a meaning.
     */
    private int isApprove;
    private String uri;

    public String getWishTitle() {
        return wishTitle;
    }

    public void setWishTitle(String wishTitle) {
        this.wishTitle = wishTitle;
    }

    public int getApplyMemId() {
        return applyMemId;
    }

    public void setApplyMemId(int applyMemId) {
        this.applyMemId = applyMemId;
    }

    public int getWishId() {
        return wishId;
    }

    public void setWishId(int wishId) {
        this.wishId = wishId;
    }

    public String getApplyMemname() {
        return applyMemname;
    }

    public void setApplyMemname(String applyMemname) {
        this.applyMemname = applyMemname;
    }

    public String getWishStatus() {
        return wishStatus;
    }

    public void setWishStatus(String wishStatus) {
        this.wishStatus = wishStatus;
    }

    public String getApplyMemAddress() {
        return applyMemAddress;
    }

    public void setApplyMemAddress(String applyMemAddress) {
        this.applyMemAddress = applyMemAddress;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
