/*
 * Shows VideoBean items as small square thumbnails, each with a delete button that may be hidden.
 * Items whose display name is the marker default_selector010 get their own view type, whose delete
 * button is always hidden and which never takes a thumbnail from the local thumb file. Thumbnails
 * come from one of three sources: a packaged drawable when the path is empty, a frame pulled from
 * the video on a background thread when the path starts with http, or the local thumb file
 * otherwise. Deletion is reported through HandleDel, which must be set before holders are created
 * for any delete button to be shown.
 */
package cn.brilelix.partybuild.vedio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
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
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

public class VideoMiniAdapter extends BaseAdapter {

    public void setHandleDel(HandleDel handleDel) {
        mHandleDel = handleDel;
    }

    private HandleDel mHandleDel;
    private int width;

    public VideoMiniAdapter(Context context, List list) {
        super(context, list);

        WindowManager manager = cxt.getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;

        // A fifth of the screen width, with 8-pixel margins on every side added by
        // onCreateViewHolder: on a 1080-pixel screen a cell is 216 pixels wide and takes 216 + 16
        // = 232 across.
        width = widthPixels / 5;

    }

    @Override
    public int getItemViewType(int position) {

        final VideoBean videoBean = (VideoBean) mList.get(position);


        // The constant is the receiver of equals, so a null display name falls through to the
        // normal type instead of throwing.
        if ("default_selector010".equals(videoBean.getDisplayName()))
            return ITEM_TYPE.TYPE_DEFAULT.ordinal();

        return ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The flag is true only for the normal type, so marker cells are built with the delete
        // button hidden.
        ViewHolder _holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_mini_phone),viewType==ITEM_TYPE.TYPE_DEFAULT.ordinal()?false:true);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) _holder.itemView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(8, 8, 8, 8);
        _holder.itemView.setLayoutParams(layoutParams);
        return _holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final VideoBean videoBean = (VideoBean) mList.get(position);
        final ViewHolder _holder = (ViewHolder) holder;
        // mHandleDel is read when the click happens, so a handler set after binding still receives
        // clicks, but the button's visibility was fixed when the holder was created.
        _holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandleDel != null)
                    mHandleDel.handleDel(videoBean);
            }
        });

        // A null or empty path loads a packaged drawable addressed by its numeric resource id, at
        // the cell size.
        if (TextUtils.isEmpty(videoBean.getPath())) {
            final Uri uri = Uri.parse("res://" + cxt.getPackageName() + "/2130837845");
            load(uri, _holder.icon, width, width);
        } else {

            // Any path starting with http, https included, is treated as remote; nothing is loaded
            // into the icon before the extracted frame arrives.
            if (videoBean.getPath().startsWith("http")) {
                // 网络视频在子线程中截取首帧作为缩略图
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // From API 14 the overload that takes request headers is used, here
                            // with an empty header map; older versions fall back to the path-only
                            // overload.
                            if (Build.VERSION.SDK_INT >= 14) {
                                retriever.setDataSource(videoBean.getPath(), new HashMap<String, String>());
                            } else {
                                retriever.setDataSource(videoBean.getPath());
                            }
                            bitmap = retriever.getFrameAtTime();
                        } catch (Exception ex) {
                            // Any failure while opening or reading the source loads a fallback
                            // drawable, posted to the UI thread because views may only be touched
                            // there; the bitmap stays null, so the block below does nothing.
                            cxt.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Uri uri = Uri.parse("res://" + cxt.getPackageName() + "/2130837852");
                                    load(uri, _holder.icon, width, width);
                                }
                            });
                        } finally {
                            try {
                                // The retriever is released on every path, and a failure while
                                // releasing is swallowed so it cannot replace the outcome above.
                                retriever.release();
                            } catch (Exception ignored) {
                            }
                        }

                        if (bitmap != null) {
                            final Bitmap finalBitmap = bitmap;
                            // The bitmap is applied only if the holder captured at bind time is
                            // still showing this item.
                            cxt.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // getAdapterPosition is NO_POSITION while the holder is
                                    // detached or its position is not yet known, and the frame is
                                    // then dropped.
                                    int pos = _holder.getAdapterPosition();
                                    if (pos != RecyclerView.NO_POSITION && mList.get(pos) == videoBean)
                                        _holder.icon.setImageBitmap(finalBitmap);
                                }
                            });

                        }
                    }
                }).start();
            } else {


                // Marker items with a local path get no thumbnail here, so the icon is left as it
                // is.
                if (!"default_selector010".equals(videoBean.getDisplayName())) {
                    final Uri uri = Uri.parse("file://" + videoBean.getThumbPath());
                    load(uri, _holder.icon, width, width);
                }

            }
        }


    }

    /**
     * The ordinals are the view type ids returned by getItemViewType, so reordering the constants
     * changes those ids.
     */
    protected enum ITEM_TYPE {
        TYPE_DEFAULT, TYPE
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        ImageView del;

        /**
         * Visibility is decided once, at creation, from both the view type and whether mHandleDel
         * is set at that moment.
         */
        public ViewHolder(View view,boolean isShow) {
            this(view);
            if (isShow&&mHandleDel != null)
                del.setVisibility(View.VISIBLE);
            else
                del.setVisibility(View.GONE);
        }

        public ViewHolder(View view) {
            super(view);
            del = (ImageView) view.findViewById(R.id.del);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
        }
    }

    /**
     * Receives the bound item itself, not its position, when that cell's delete button is clicked.
     */
    public interface HandleDel {
        void handleDel(VideoBean videoBean);
    }

}
