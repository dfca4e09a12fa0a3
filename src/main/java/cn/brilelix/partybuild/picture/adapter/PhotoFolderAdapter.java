/*
 * Adapter for a two-column grid of albums, each cell showing the cover picture, the album name and
 * its picture count. It reuses the picture-cell layout and, in the view holder, shows the name and
 * count views and hides the check box, so the cells match the picture grid in size and style.
 */
package cn.brilelix.partybuild.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.data.PicFolderItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 相册列表：每行2个，封面、名称和张数
 */
public class PhotoFolderAdapter extends BaseAdapter {

    private int width;

    public PhotoFolderAdapter(Context context, List<PicFolderItem> list) {
        super(context, list);
        DisplayMetrics outMetrics = new DisplayMetrics();
        cxt.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Half the screen minus the 2-pixel margins: a 1080-pixel screen gives 538-pixel cells,
        // 540 with margins, two per row.
        width = outMetrics.widthPixels / 2 - 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder _holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_phone));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) _holder.itemView.getLayoutParams();
        layoutParams.setMargins(1, 1, 1, 1);
        layoutParams.width = width;
        layoutParams.height = width;
        _holder.itemView.setLayoutParams(layoutParams);
        return _holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PicFolderItem folderItem = (PicFolderItem) mList.get(position);
        ViewHolder _holder = (ViewHolder) holder;
        // The cover path is a local file, so it gets the file scheme; the count is shown with the
        // 张 suffix, for example 12张.
        load(Uri.parse("file://" + folderItem.getCoverImagePath()), _holder.icon, width, width);
        _holder.name.setText(folderItem.getName());
        _holder.desc.setText(folderItem.getCount() + "张");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView desc;

        public ViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            // These views are set visible once per holder because the same layout also serves the
            // picture grid.
            name.setVisibility(View.VISIBLE);
            desc = (TextView) view.findViewById(R.id.desc);
            desc.setVisibility(View.VISIBLE);
            view.findViewById(R.id.selector).setVisibility(View.GONE);
        }
    }
}
