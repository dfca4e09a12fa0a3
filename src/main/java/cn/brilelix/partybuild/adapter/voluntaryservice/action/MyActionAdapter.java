/*
 * Reuses MicroActionAdapter unchanged for signed-up activities; the constructor only forwards the
 * context and list.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.action;

import android.content.Context;

import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;

import java.util.List;

/**
 * 我报名的活动：与微活动列表同样的卡片
 */
public class MyActionAdapter extends MicroActionAdapter {

    public MyActionAdapter(Context cxt, List<MicroAction> list) {
        super(cxt, list);
    }
}
