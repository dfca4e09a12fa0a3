/*
 * Ranking row that adds a service-hours figure to the inherited fields; volTime stays 0 with the
 * id-only constructor.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜 (志愿时长(小时))
 */
public class LoveVolTime extends LoveRank {
    private int volTime;

    public LoveVolTime() {
    }

    public LoveVolTime(int id) {
        super(id);
    }

    public int getVolTime() { return volTime; }
}
