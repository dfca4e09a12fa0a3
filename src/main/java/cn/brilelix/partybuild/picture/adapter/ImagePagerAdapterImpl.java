package cn.brilelix.partybuild.picture.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.picture.view.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ImagePagerAdapterImpl extends PagerAdapter {
    private ArrayList<PicItem> mPicItems;
    private LinkedList<View> mViewCache;
    private Context cxt;
    private OnImgClickListener mOnImgClickListener;
    /**
     * Holds the image of the most recently created page, which refreshImgState acts on; this is
     * not always the page on screen.
     */
    private ZoomableDraweeView imageView;
    private int mChildCount;

    public ImagePagerAdapterImpl(ArrayList<PicItem> mPicItems, Context context) {
        this.mPicItems = mPicItems;
        this.cxt = context;
        this.mViewCache = new LinkedList<View>();
    }

    @Override
    public void notifyDataSetChanged() {
        // Snapshot of the item count. With 3 items, the next 3 getItemPosition calls answer
        // POSITION_NONE and later calls fall back to the superclass.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // after a data change, force every existing page to be rebuilt
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mPicItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PicItem picItem = mPicItems.get(position);
        View convertView = mViewCache.size() == 0 ? LayoutInflater.from(cxt).inflate(R.layout
                        .phone_simpledraweeview,
                (ViewGroup) ((Activity) cxt).findViewById(android.R.id.content), false)
                : mViewCache.removeFirst();
        imageView = (ZoomableDraweeView) convertView.findViewById(R.id.icon);
        convertView.setTag(R.id.icon);
        // A page with an empty path is still returned but never added to the container, so it
        // shows nothing.
        if (!TextUtils.isEmpty(picItem.getPath())) {
            Uri uri;
            if (!picItem.getPath().startsWith("http")) {
                uri = Uri.parse("file://" + picItem.getPath());
            } else {
                uri = Uri.parse(picItem.getPath());
            }
            imageView.load(uri);
            imageView.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
                @Override
                public void onClick() {
                    // The listener is not null-checked, so setOnImgClickListener must be called
                    // before any image can be tapped.
                    mOnImgClickListener.onClick();
                }
            });
            container.addView(convertView);
        }
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View contentView = (View) object;
        container.removeView(contentView);
        mViewCache.add(contentView);
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.mOnImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener {
        void onClick();
    }

    public void recycleAll() {
        if (mViewCache != null) {
            mViewCache.clear();
        }
    }

    public void refreshImgState() {
        if (imageView != null)
            imageView.setRecoverState();
    }
}
