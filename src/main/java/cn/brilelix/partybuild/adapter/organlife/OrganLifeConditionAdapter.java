/*
 * Shows a list of strings as selectable filter rows, with the tag given at construction choosing
 * between a dedicated layout for "add" and a bare text layout styled in code. The holder applies
 * the bare layout's size, background and padding once per holder, and onBindViewHolder sets the
 * row background and text on each bind.
 */
package cn.brilelix.partybuild.adapter.organlife;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.DensityUtil;

import java.util.List;

/**
 * 组织生活 筛选
 */
public class OrganLifeConditionAdapter extends BaseAdapter {

    /**
     * Must not be null, since equals is called on it both when creating holders and inside the
     * holder constructor.
     */
    private String tag;

    public OrganLifeConditionAdapter(Context context, List list, String tag) {
        super(context, list);
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (tag.equals("add")) {
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_organ_life_condition));
        } else {
            return new ViewHolder(inflateViewLayout(parent, R.layout.textview));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder totalHolder, int position) {
        super.onBindViewHolder(totalHolder, position);
        // Reapplied on every bind, after any background the holder set.
        totalHolder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.white_bg_gray_selector));
        // The list must hold Strings; any other element fails the cast.
        String data =(String) mList.get(position);
        ViewHolder holder = (ViewHolder) totalHolder;

        holder.textview.setText(data);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview;

        public ViewHolder(View itemView) {
            super(itemView);

            textview = (TextView) itemView.findViewById(R.id.textview);

            if (!tag.equals("add")) {
                // The row fills the width and wraps the height, with 10 dp side padding and 8 dp
                // top and bottom padding converted to pixels by DensityUtil.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                textview.setLayoutParams(params);
                textview.setBackgroundResource(R.drawable.condition_adapter_item_selector);
                textview.setPadding(DensityUtil.dip2px(cxt, 10), DensityUtil.dip2px(cxt, 8), DensityUtil.dip2px(cxt, 10), DensityUtil.dip2px(cxt, 8));
            }
        }
    }


}
