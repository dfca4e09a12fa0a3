/*
 * Binds a list of VideoBean items to square grid cells, each showing a thumbnail loaded from a
 * local file, a formatted duration, a display name and a check box over a tinted overlay. The cell
 * size is computed once in the constructor from the screen width and reused for both the layout
 * params and the thumbnail load size. Checked state lives in a SparseBooleanArray keyed by adapter
 * position, which the adapter reads while binding but never writes. Check-box clicks are reported
 * through CheckCliclListener, and the owner reads or replaces the array through getIsSelected and
 * setIsSelected.
 */
package cn.brilelix.partybuild.vedio.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    /**
     * Must be set before any check box is clicked, because the click handler calls the listener
     * without a null check.
     */
    public void setCheckCliclListener(CheckCliclListener checkCliclListener) {
        mCheckCliclListener = checkCliclListener;
    }

    private CheckCliclListener mCheckCliclListener;
    private int width;

    /**
     * Positions never put in the array read as false, so a new adapter shows every cell unchecked.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public VideoAdapter(Context context, List list) {
        super(context, list);
        WindowManager manager = cxt.getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;

        // A third of the screen width minus 2 pixels, which leaves room for the 1-pixel left and
        // right margins set in onCreateViewHolder: on a 1080-pixel screen, 1080 / 3 - 2 = 358, and
        // adding the 2 margin pixels gives 360 per cell.
        width = widthPixels / 3 - 2;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder _holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));

        // The cast assumes the RecyclerView uses a GridLayoutManager; setting height equal to
        // width keeps every cell square.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) _holder.itemView.getLayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.width = width;
        layoutParams.height = layoutParams.width;

        _holder.itemView.setLayoutParams(layoutParams);
        return _holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final VideoBean videoBean = (VideoBean) mList.get(position);
        final ViewHolder _holder = (ViewHolder) holder;
        final Uri uri = Uri.parse("file://" + videoBean.getThumbPath());
        load(uri, _holder.icon, width, width);

        // Both branches set the check box and the overlay colour, because a recycled holder would
        // otherwise keep the previous item's state.
        if (isSelected.get(position)) {
            _holder.selector.setChecked(true);
            _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent55));
        } else {
            _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent58));
            _holder.selector.setChecked(false);
        }

        _holder.desc.setText(StringUtil.secondToHMSTime(videoBean.getDuration()));

        // A new listener is attached on each bind so it captures this item and position. It
        // recolours the overlay at once from the check box's new state but leaves isSelected
        // unchanged; recording the change is up to the CheckCliclListener.
        _holder.selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent55));
                } else {
                    _holder.blank.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorTransparent58));
                }


                mCheckCliclListener.onCheckCliclListener(videoBean, position);

            }
        });

        // An empty display name clears the name text, since the holder may be recycled.
        if (!TextUtils.isEmpty(videoBean.getDisplayName())) {
            _holder.name.setText(videoBean.getDisplayName());
        } else {
            _holder.name.setText("");
        }
    }

    /**
     * Caches the child views of adapter_phone; desc and name are forced visible whatever the
     * layout's default.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        CheckBox selector;
        TextView desc;
        TextView name;
        FrameLayout blank;

        public ViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            desc = (TextView) view.findViewById(R.id.desc);
            desc.setVisibility(View.VISIBLE);

            name = (TextView) view.findViewById(R.id.name);
            name.setVisibility(View.VISIBLE);
            selector = (CheckBox) view.findViewById(R.id.selector);

            blank = (FrameLayout) view.findViewById(R.id.blank);

        }

    }

    public interface CheckCliclListener {

        void onCheckCliclListener(VideoBean videoBean, int position);

    }


    /**
     * Returns the adapter's own array, not a copy, so changes the caller makes show at the next
     * bind.
     */
    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the whole map; cells already bound keep their old state until they are bound again.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }
}
