package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜 (参加活动次数); id -1092 marks the "rank 4 on" header row.
 */
public class LoveVolActiNums {
    private int id;
    private String personName;
    private String photoUri;
    private int actiNums;

    public LoveVolActiNums() {
    }

    public LoveVolActiNums(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public String getPersonName() { return personName; }
    public String getPhotoUri() { return photoUri; }
    public int getActiNums() { return actiNums; }
}
