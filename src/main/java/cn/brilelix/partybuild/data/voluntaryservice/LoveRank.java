/*
 * Base row for the ranking lists: an id plus a person's name and photo, extended by subclasses
 * that each add one count.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜一行 {id, personName, photoUri}; id -1092 marks the "rank 4 on" header row.
 */
public class LoveRank {
    private int id;
    private String personName;
    private String photoUri;

    public LoveRank() {
    }

    /**
     * Sets only the id; the name and photo stay null.
     */
    public LoveRank(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public String getPersonName() { return personName; }
    public String getPhotoUri() { return photoUri; }
}
