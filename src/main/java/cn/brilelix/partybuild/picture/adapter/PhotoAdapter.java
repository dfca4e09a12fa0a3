/*
 * Adapter for a grid of local pictures with a check box on each cell. The cell size is computed
 * once from the screen width. Each bind loads the picture from its file path, restores the check
 * state from isSelected by position, and forwards taps to CheckCliclListener. The adapter reads
 * isSelected but never writes it; callers change it through the array from getIsSelected or
 * replace it with setIsSelected.
 */
package cn.brilelix.partybuild.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 相册图片网格：每行3张，勾选状态按位置保存在isSelected
 */
public class PhotoAdapter extends BaseAdapter {

    private CheckCliclListener mCheckCliclListener;
    /**
     * Keyed by adapter position; a position with no entry reads as false, so an empty array shows
     * nothing checked.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();
    private int width;

    public PhotoAdapter(Context context, List<PicItem> list) {
        super(context, list);
        DisplayMetrics outMetrics = new DisplayMetrics();
        cxt.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Subtracts 2 to leave room for the 1-pixel margin on each side: on a 1080-pixel screen
        // each cell is 358 wide, 360 with margins, so three fit exactly. The width is read once
        // here and stays fixed for this adapter.
        width = outMetrics.widthPixels / 3 - 2;
    }

    public void setCheckCliclListener(CheckCliclListener checkCliclListener) {
        mCheckCliclListener = checkCliclListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder _holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) _holder.itemView.getLayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.width = width;
        // Height equals width, so every cell is square.
        layoutParams.height = width;
        _holder.itemView.setLayoutParams(layoutParams);
        return _holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PicItem picItem = (PicItem) mList.get(position);
        final ViewHolder _holder = (ViewHolder) holder;
        load(Uri.parse("file://" + picItem.getPath()), _holder.icon, width, width);
        // Holders are recycled, so the check state is set on every bind, including the unchecked
        // case, or a reused cell would keep the old mark.
        setChecked(_holder, isSelected.get(position));
        // The listener is replaced on every bind so that it captures this row's item and position.
        _holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled itself, so its new
                // state drives the overlay colour.
                setChecked(_holder, ((CheckBox) v).isChecked());
                if (mCheckCliclListener != null) {
                    mCheckCliclListener.onCheckCliclListener(picItem, position);
                }
            }
        });
    }

    private void setChecked(ViewHolder holder, boolean checked) {
        holder.selector.setChecked(checked);
        // The overlay colour is the other visible sign of selection, so it always changes together
        // with the check box.
        holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, checked ? R.color.colorTransparent55 : R.color.colorTransparent58));
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        CheckBox selector;
        FrameLayout blank;

        public ViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            selector = (CheckBox) view.findViewById(R.id.selector);
            blank = (FrameLayout) view.findViewById(R.id.blank);
        }
    }

    public interface CheckCliclListener {
        void onCheckCliclListener(PicItem picItem, int position);
    }
}
