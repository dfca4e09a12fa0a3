/*
 * Ranking row that adds an activity count to the inherited id, name and photo; the id-only
 * constructor leaves the count at 0.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜 (参加活动次数)
 */
public class LoveVolActiNums extends LoveRank {
    private int actiNums;

    public LoveVolActiNums() {
    }

    public LoveVolActiNums(int id) {
        super(id);
    }

    public int getActiNums() { return actiNums; }
}
