/*
 * Full-screen preview of every picture in one media store bucket, with a strip of selected
 * pictures. After the views are bound, loadData queries, on a background thread, the images whose
 * bucket display name equals name, newest first. refreshPager then runs on the UI thread and calls
 * setViewPage, which opens the pager at index and builds the horizontal strip from the selItems
 * list passed in the intent. curPositon holds the shown page as a 1-based number and feeds both
 * the n/total counter and the lookups into miniPicItem. The checkbox adds the shown picture to
 * selItems or removes it, matching by path, and tapping a picture slides both bars in or out
 * together.
 */
package cn.brilelix.partybuild.picture.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseThemeActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.commoninterface.AnimationListenerImpl;
import cn.brilelix.partybuild.picture.adapter.ImagePagerAdapterImpl;
import cn.brilelix.partybuild.picture.adapter.PhotoPreviewAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 预览相册
 */
@EActivity(R.layout.activity_photo_preview)
public class PhotoPreviewActivity extends BaseThemeActivity implements BaseAdapter.AdapterItemClickListen, ImagePagerAdapterImpl.OnImgClickListener {
    @ViewById
    ViewPager viewPager;

    /**
     * 0-based page to open at; it is overwritten when a strip item is tapped.
     */
    @Extra
    int index;

    @Extra
    String name;

    /**
     * All pictures of the bucket in pager order, filled by loadData before the pager adapter is
     * created.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();

    /**
     * 1-based number of the shown page: page position p is stored as p+1 and read back as
     * curPositon-1.
     */
    private int curPositon = 1;

    @ViewById
    TextView count;
    @ViewById(R.id.bar_root)
    LinearLayout barRoot;
    @ViewById
    LinearLayout bottom;
    @ViewById
    RecyclerView recy;
    @ViewById
    CheckBox checkbox;
    @ViewById
    ImageView del;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;
    private ImagePagerAdapterImpl pagerAdapter;
    /**
     * Current selection. The same list object backs the strip adapter, so changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<PicItem> selItems;


    @AfterViews
    void setViews() {
        // Pictures load first; the pager and strip are set up only once they are in.
        loadData();
    }

    private void setViewPage() {
        selItems = getIntent().getParcelableArrayListExtra("selItems");
        // A missing extra starts with an empty selection instead of null.
        if (selItems == null) selItems = new ArrayList<>();
        pagerAdapter = new ImagePagerAdapterImpl(miniPicItem, this);
        pagerAdapter.setOnImgClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The first page is set before the change listener is added, so its counter comes from
        // refreshPager.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                curPositon = (position + 1);
                count.setText(curPositon + "/" + miniPicItem.size());
                setSelect();
            }
        });

        mPhotoPreviewAdapter = new PhotoPreviewAdapter(this, selItems);
        mPhotoPreviewAdapter.setAdapterItemClickListen(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(mPhotoPreviewAdapter);
        setSelect();
    }

    /**
     * Rebuilds the strip's highlight map, keyed by position in selItems, with true where the
     * item's path equals the shown picture's path. Example: selection paths A, B, C with B on
     * screen give {0:false, 1:true, 2:false} and a checked box. It needs curPositon within
     * 1..miniPicItem.size() whenever selItems is not empty.
     */
    private void setSelect() {
        if (selItems.size() >0) {
            recy.setVisibility(View.VISIBLE);
        }else {
            recy.setVisibility(View.GONE);
        }
        if (mPhotoPreviewAdapter != null) {
            SparseBooleanArray isSelected = new SparseBooleanArray();
            // Cleared first, so the box stays unchecked when no selected path matches.
            checkbox.setChecked(false);
            for (int i = 0; i < selItems.size(); i++) {
                if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                    checkbox.setChecked(true);
                    isSelected.append(i, true);
                } else {
                    isSelected.append(i, false);
                }
            }
            mPhotoPreviewAdapter.setIsSelected(isSelected);
            mPhotoPreviewAdapter.notifyDataSetChanged();

        }
    }

    @Background(id = "PhotoPreviewActivity_loadData")
    void loadData() {
        Cursor mCursor;
        ContentResolver mContentResolver = getApplicationContext().getContentResolver();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Matching by bucket display name joins every directory that shares that name into one
        // preview.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = {name};
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        mCursor = MediaStore.Images.Media.query(mContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (mCursor == null) {
            // Without a cursor the pager is never set up, and the activity shows only the toast.
            showToastInUI("请装入SD卡， 或者图库没有照片");
        } else {
            while (mCursor.moveToNext()) {
                PicItem picItem = new PicItem();
                picItem.setName(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                picItem.setPath(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                // Items are added on the background thread, before refreshPager hands the list to
                // any adapter.
                miniPicItem.add(picItem);
            }
            mCursor.close();
            refreshPager();
        }
    }

    @UiThread
    void refreshPager() {
        // The counter starts from the index extra, because the pager has not yet raised a page
        // change.
        curPositon = index + 1;
        count.setText(curPositon + "/" + miniPicItem.size());
        setViewPage();
    }

    @Click
    void back() {
        finish();
    }

    /**
     * The CheckBox has already flipped its own state when this runs; here the selection list
     * follows it. The shown picture is looked up in selItems by path, because the two lists may
     * hold different objects for the same picture. A match is removed; otherwise the picture is
     * appended.
     */
    @Click(R.id.checkbox)
    void checkedChange(){
        PicItem picItem = miniPicItem.get(curPositon-1);
        PicItem tmpPicItem = null;
        for (PicItem mPicItem : selItems){
            if (picItem.getPath().equals(mPicItem.getPath())){
                tmpPicItem = mPicItem;
                break;
            }
        }
        if (tmpPicItem != null) {
            selItems.remove(tmpPicItem);
        } else {
            selItems.add(picItem);
        }
        if (selItems.size() >0) {
            recy.setVisibility(View.VISIBLE);
        }else {
            recy.setVisibility(View.GONE);
        }
        if (mPhotoPreviewAdapter != null) {
            SparseBooleanArray isSelected = new SparseBooleanArray();
            // Example: the selection is A and B is on screen, so B is appended, giving A, B and
            // the map {0:false, 1:true}.
            for (int i = 0; i < selItems.size(); i++) {
                if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                    isSelected.append(i, true);
                } else {
                    isSelected.append(i, false);
                }
            }
            mPhotoPreviewAdapter.setIsSelected(isSelected);
            mPhotoPreviewAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        PicItem picItem = (PicItem) o;
        // Finds the tapped strip item in miniPicItem by path. If no path matches, index keeps its
        // last value and the pager goes back to that page.
        for (int i = 0; i < miniPicItem.size(); i++) {
            if (miniPicItem.get(i).getPath().equals(picItem.getPath())){
                index = i;
                break;
            }
        }
        // When the page actually changes, onPageSelected also recomputes the counter and the
        // highlights.
        viewPager.setCurrentItem(index);
        curPositon = index+1;
        count.setText(curPositon + "/" + miniPicItem.size());
        // Every strip item is in the selection, so the box is checked without a lookup.
        checkbox.setChecked(true);
    }

    @Click
    void confirm(){
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load with the same id as loadData, interrupting it if it
        // has started.
        BackgroundExecutor.cancelAll("PhotoPreviewActivity_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onClick() {
        // Both bars follow the top bar's visibility and move together. Visibility changes only
        // when an animation ends, so a tap during an animation sees the old state and starts the
        // same animation again.
        if (barRoot.getVisibility() != View.VISIBLE) {
            Animation barAnimation = new AnimationUtils().loadAnimation(this, R.anim.image_bar_show);
            barAnimation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.VISIBLE);
                }
            });
            barRoot.startAnimation(barAnimation);
            Animation bottomAnimation = new AnimationUtils().loadAnimation(this, R.anim.image_bottom_show);
            bottomAnimation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.VISIBLE);
                }
            });
            bottom.startAnimation(bottomAnimation);

        } else {
            Animation barAnimation = new AnimationUtils().loadAnimation(this, R.anim.image_bar_hide);
            barAnimation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.GONE);
                }
            });
            barRoot.startAnimation(barAnimation);
            Animation bottomAnimation = new AnimationUtils().loadAnimation(this, R.anim.image_bottom_hide);
            bottomAnimation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.GONE);
                }
            });
            bottom.startAnimation(bottomAnimation);
        }
    }
}
