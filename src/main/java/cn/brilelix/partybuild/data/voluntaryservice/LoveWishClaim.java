package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜 (认领心愿数); id -1092 marks the "rank 4 on" header row.
 */
public class LoveWishClaim {
    private int id;
    private String personName;
    private String photoUri;
    private int claimNums;

    public LoveWishClaim() {
    }

    public LoveWishClaim(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public String getPersonName() { return personName; }
    public String getPhotoUri() { return photoUri; }
    public int getClaimNums() { return claimNums; }
}
