/*
 * Renders a ranking in two row kinds. The row whose id matches the marker becomes a three-slot
 * podium filled from mTopThree, and every other mList row becomes a numbered entry. Subclasses
 * supply only the score text through value(), and show() fills name, score and avatar the same way
 * for podium slots and ordinary rows.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.LoveRank;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 爱心榜：标记行（id -1092）显示领奖台（顺序 第二、第一、第三），其后为第四名起
 */
public abstract class LoveAdapter extends BaseAdapter {
    private static final int TYPE_TOP = 1;
    private List mTopThree;

    public LoveAdapter(Context cxt, List list, List topThree) {
        super(cxt, list);
        mTopThree = topThree;
    }

    /**
     * 榜单数值，如 "12小时"
     */
    protected abstract String value(LoveRank rank);

    @Override
    public int getItemViewType(int position) {
        return ((LoveRank) mList.get(position)).getId() == -1092 ? TYPE_TOP : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflateViewLayout(parent, viewType == TYPE_TOP ? R.layout.adapter_love_top : R.layout.adapter_love_item)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Ordinary rows show position + 3 as their rank. The ints are added before the sum becomes
        // text, so with the marker at position 0 the row at position 1 reads 4.
        if (getItemViewType(position) == TYPE_TOP) {
            int[] slots = {R.id.top0, R.id.top1, R.id.top2};
            for (int i = 0; i < slots.length; i++) {
                View slot = holder.itemView.findViewById(slots[i]);
                // Visibility is reset on every bind because holders are reused. INVISIBLE keeps an
                // empty slot's space, so with two entries top2 is blank while top0 and top1 stay
                // in place. Entries past the third are never read.
                slot.setVisibility(i < mTopThree.size() ? View.VISIBLE : View.INVISIBLE);
                if (i < mTopThree.size())
                    show(slot, (LoveRank) mTopThree.get(i));
            }
        } else {
            ((TextView) holder.itemView.findViewById(R.id.rank)).setText(position + 3 + "");
            show(holder.itemView, (LoveRank) mList.get(position));
        }
    }

    private void show(View v, LoveRank rank) {
        ((TextView) v.findViewById(R.id.name)).setText(rank.getPersonName());
        ((TextView) v.findViewById(R.id.value)).setText(value(rank));
        SimpleDraweeView headPic = (SimpleDraweeView) v.findViewById(R.id.head_pic);
        // When there is no photo URI the default header drawable is set explicitly, so a reused
        // avatar view never keeps another person's picture.
        if (StringUtil.isNotEmpty(rank.getPhotoUri()))
            showPic(rank.getPhotoUri(), headPic);
        else
            headPic.setImageResource(R.drawable.default_header);
    }
}
