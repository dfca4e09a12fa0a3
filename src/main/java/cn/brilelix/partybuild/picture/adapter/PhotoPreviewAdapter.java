/*
 * Adapter for a strip of small thumbnails of the chosen pictures. Each item loads its picture at a
 * fixed 64 dp size, from the network when the path starts with http and from a local file
 * otherwise. It paints the item's background from isSelected to mark the picture being shown.
 */
package cn.brilelix.partybuild.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.DensityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 预览页底部的已选图片条，当前显示的那张加绿框
 */
public class PhotoPreviewAdapter extends BaseAdapter {

    private SparseBooleanArray isSelected = new SparseBooleanArray();
    private int width;

    public PhotoPreviewAdapter(Context context, ArrayList<PicItem> list) {
        super(context, list);
        width = DensityUtil.dip2px(cxt, 64);
    }

    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateViewLayout(parent, R.layout.adapter_mini_phone);
        int padding = DensityUtil.dip2px(cxt, 3);
        // The 3 dp padding leaves a band around the icon where the background colour shows as a
        // frame.
        view.setPadding(padding, padding, padding, padding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PicItem picItem = (PicItem) mList.get(position);
        ViewHolder _holder = (ViewHolder) holder;
        String path = picItem.getPath();
        load(Uri.parse(path.startsWith("http") ? path : "file://" + path), _holder.icon, width, width);
        // A colour of 0 is fully transparent, so unmarked positions show no frame; positions
        // missing from isSelected read as false.
        _holder.itemView.setBackgroundColor(isSelected.get(position) ? ContextCompat.getColor(cxt, R.color.colorGreen) : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;

        public ViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
        }
    }
}
