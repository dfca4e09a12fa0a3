/*
 * Ranks people by claimed wishes. value() casts each rank to LoveWishClaim and appends 个 to
 * getClaimNums(), so both lists must hold that type; for example, 3 shows as 3个.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;

import cn.brilelix.partybuild.data.voluntaryservice.LoveWishClaim;
import cn.brilelix.partybuild.data.voluntaryservice.LoveRank;

import java.util.List;

public class LoveWishClaimAdapter extends LoveAdapter {

    public LoveWishClaimAdapter(Context cxt, List<LoveWishClaim> list, List<LoveWishClaim> topThree) {
        super(cxt, list, topThree);
    }

    @Override
    protected String value(LoveRank rank) {
        return ((LoveWishClaim) rank).getClaimNums() + "个";
    }
}
