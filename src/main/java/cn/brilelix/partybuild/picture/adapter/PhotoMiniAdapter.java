/*
 * Grid adapter for image thumbnails, each a square one fifth of the screen width. An item named
 * "default_selector010" is a placeholder type: its delete button stays hidden and it is never
 * loaded from a local file path. Other items show a delete button only if a HandleDel was set
 * before their holder was created, and tapping it passes the item to that handler. Items with an
 * empty path show a drawable resource, by default take_phone.
 */
package cn.brilelix.partybuild.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoMiniAdapter extends BaseAdapter {

    private int width;
    private int defResId;

    public void setHandleDel(HandleDel handleDel) {
        this.mHandleDel = handleDel;
    }

    private HandleDel mHandleDel;

    public interface HandleDel {
        void handleDel(PicItem picItem);
    }

    public PhotoMiniAdapter(Context context, List list) {
        super(context, list);
        WindowManager manager = cxt.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // Example: a screen 1080 pixels wide gives 216-pixel cells, and onCreateViewHolder uses
        // this value for both width and height.
        width = outMetrics.widthPixels / 5;
    }

    @Override
    public int getItemViewType(int position) {
        return "default_selector010".equals(((PicItem) mList.get(position)).getName()) ?
                ITEM_TYPE.TYPE_DEFAULT.ordinal() : ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder _holder = new ViewHolder(inflateViewLayout(parent, R.layout
                .adapter_mini_phone), viewType == ITEM_TYPE.TYPE_DEFAULT.ordinal() ? false : true);
        // The RecyclerView must use a GridLayoutManager, because the item's layout params are cast
        // to its type.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) _holder
                .itemView
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(8, 8, 8, 8);
        _holder.itemView.setLayoutParams(layoutParams);
        return _holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PicItem picItem = (PicItem) mList.get(position);
        ViewHolder _holder = (ViewHolder) holder;
        // The listener captures the item at this position, so rebinding a recycled holder points
        // its delete button at the new item.
        _holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandleDel != null) {
                    mHandleDel.handleDel(picItem);
                }
            }
        });
        if (TextUtils.isEmpty(picItem.getPath())) {
            if (defResId == 0)
                defResId = R.drawable.take_phone;
            Uri uri = Uri.parse("res://" + cxt.getPackageName() + "/" + defResId);
            load(uri, _holder.icon, width, width);
        } else if (picItem.getPath().startsWith("http")) {
            Uri uri = Uri.parse(picItem.getPath());
            load(uri, _holder.icon, width, width);
        } else if (!"default_selector010".equals(picItem.getName())) {
            Uri uri = Uri.parse("file://" + picItem.getPath());
            load(uri, _holder.icon, width, width);
        }
    }

    public void setDefResId(int defResId) {
        this.defResId = defResId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView del;
        SimpleDraweeView icon;

        public ViewHolder(View view) {
            super(view);
            del = (ImageView) view.findViewById(R.id.del);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
        }

        public ViewHolder(View view, boolean showDel) {
            this(view);
            // showDel is fixed when the holder is created, so a HandleDel set later does not
            // reveal the button on holders that already exist.
            if (showDel && mHandleDel != null) {
                del.setVisibility(View.VISIBLE);
            } else {
                del.setVisibility(View.GONE);
            }
        }
    }

    protected enum ITEM_TYPE {
        TYPE_DEFAULT, TYPE
    }
}
