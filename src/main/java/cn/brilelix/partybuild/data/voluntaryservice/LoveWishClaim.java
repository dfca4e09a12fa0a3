/*
 * Ranking row that adds a claimed-wish count to the inherited fields; the id-only constructor
 * leaves claimNums at 0.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜 (认领心愿数)
 */
public class LoveWishClaim extends LoveRank {
    private int claimNums;

    public LoveWishClaim() {
    }

    public LoveWishClaim(int id) {
        super(id);
    }

    public int getClaimNums() { return claimNums; }
}
