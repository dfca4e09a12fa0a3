/*
 * Ranks people by volunteer time. value() casts each rank to LoveVolTime and appends 小时 to
 * getVolTime(), so both lists must hold LoveVolTime; for example, 8 shows as 8小时.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;

import cn.brilelix.partybuild.data.voluntaryservice.LoveVolTime;
import cn.brilelix.partybuild.data.voluntaryservice.LoveRank;

import java.util.List;

public class LoveVolTimeAdapter extends LoveAdapter {

    public LoveVolTimeAdapter(Context cxt, List<LoveVolTime> list, List<LoveVolTime> topThree) {
        super(cxt, list, topThree);
    }

    @Override
    protected String value(LoveRank rank) {
        return ((LoveVolTime) rank).getVolTime() + "小时";
    }
}
