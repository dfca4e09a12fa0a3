package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜 (志愿时长); id -1092 marks the "rank 4 on" header row.
 */
public class LoveVolTime {
    private int id;
    private String personName;
    private String photoUri;
    private double volTime;

    public LoveVolTime() {
    }

    public LoveVolTime(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public String getPersonName() { return personName; }
    public String getPhotoUri() { return photoUri; }
    public double getVolTime() { return volTime; }
}
