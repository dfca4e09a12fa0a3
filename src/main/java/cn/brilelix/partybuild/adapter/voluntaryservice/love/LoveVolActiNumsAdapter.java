/*
 * Ranks people by number of volunteer activities. value() casts each rank to LoveVolActiNums and
 * appends 次, so both lists must hold that type; for example, a count of 5 shows as 5次.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;

import cn.brilelix.partybuild.data.voluntaryservice.LoveVolActiNums;
import cn.brilelix.partybuild.data.voluntaryservice.LoveRank;

import java.util.List;

public class LoveVolActiNumsAdapter extends LoveAdapter {

    public LoveVolActiNumsAdapter(Context cxt, List<LoveVolActiNums> list, List<LoveVolActiNums> topThree) {
        super(cxt, list, topThree);
    }

    @Override
    protected String value(LoveRank rank) {
        return ((LoveVolActiNums) rank).getActiNums() + "次";
    }
}
