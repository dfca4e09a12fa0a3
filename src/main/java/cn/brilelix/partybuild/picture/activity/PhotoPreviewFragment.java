/*
 * Shows the images of one media-store bucket full screen in a pager, lets the user tick the
 * current image, and sends the chosen list back. After views are injected, loadData queries the
 * bucket on a background thread. refreshPager then builds the pager and the horizontal strip of
 * selected images on the UI thread, so the pager and strip are built only once the list is filled.
 * The one-based curPositon ties the pager to the checkbox, the counter and the strip highlight.
 * Each toggle is reported through SelChangeListener, and confirm puts the list into the activity
 * result before closing the activity.
 */
package cn.brilelix.partybuild.picture.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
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
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.commoninterface.AnimationListenerImpl;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.picture.adapter.ImagePagerAdapterImpl;
import cn.brilelix.partybuild.picture.adapter.PhotoPreviewAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * AndroidAnnotations builds the subclass PhotoPreviewFragment_, which injects the views and
 * arguments below; the grid screen creates that subclass, not this class.
 */
@EFragment(R.layout.activity_photo_preview)
public class PhotoPreviewFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen, ImagePagerAdapterImpl.OnImgClickListener {

    public static final String TAG = PhotoPreviewFragment.class.getSimpleName();

    @ViewById(R.id.bar_root)
    LinearLayout barRoot;

    @ViewById
    LinearLayout bottom;

    @ViewById
    TextView confirm;

    @ViewById
    CheckBox checkbox;

    @ViewById
    ImageView del;

    @ViewById
    RecyclerView recy;

    @ViewById
    ViewPager viewPager;

    /**
     * Bucket display name that the media-store query matches exactly; it must name the same bucket
     * as the grid so that index points at the same image.
     */
    @FragmentArg
    String name;

    /**
     * Zero-based position to open in the pager; onAdapterItemClickListen overwrites it when a
     * strip thumbnail is tapped.
     */
    @FragmentArg
    int index;

    /**
     * When true, ticking a new image clears the list first, so the list holds at most one item.
     */
    @FragmentArg
    boolean singleSelect;

    @ViewById
    TextView count;

    private ImagePagerAdapterImpl pagerAdapter;
    private PhotoPreviewAdapter mPhotoPreviewAdapter;

    /**
     * Every image in the bucket, newest first, in pager order; loadData fills it once.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Selected images, read from the selItems argument; they are matched to pager images by path,
     * not by object.
     */
    private ArrayList<PicItem> selItems;

    /**
     * One-based pager position shown in the counter; subtract one to index miniPicItem.
     */
    private int curPositon = 1;

    @AfterViews
    void setViews() {
        ((PhotoFolderSelectActivity)getActivity()).getToolbar().setVisibility(View.GONE);
        loadData();
    }

    private void setViewPage() {
        selItems = getArguments().getParcelableArrayList("selItems");

        if (selItems == null) {
            selItems = new ArrayList<>();
        }
        // An empty selection shows the cancel label on the green button; otherwise the label
        // carries the count, so 3 selected items give 完成(3).
        if (selItems.size() == 0) {
            confirm.setText("取消");
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
        }else {
            confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLGreen));
            confirm.setText("完成(" + selItems.size() + ")");
        }

        pagerAdapter = new ImagePagerAdapterImpl(miniPicItem, getActivity());
        pagerAdapter.setOnImgClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        // The start page is selected before the listener is added, so onPageSelected does not run
        // for it; refreshPager sets the counter beforehand instead.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 shows as 1/N in the counter.
                curPositon = position + 1;
                count.setText(curPositon + "/" + miniPicItem.size());

                // Re-evaluates the checkbox and the strip highlight for the new page.
                setSelect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // reset image state once the pager is settling
                if (state == 2) pagerAdapter.refreshImgState();

                super.onPageScrollStateChanged(state);
            }

        });

        mPhotoPreviewAdapter = new PhotoPreviewAdapter(getActivity(), selItems);
        mPhotoPreviewAdapter.setAdapterItemClickListen(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(mPhotoPreviewAdapter);

        // Sets the initial checkbox and highlight for the start page, since no page-change
        // callback fires for it.
        setSelect();
    }

    @Override
    public void onClick() {
        // Tapping the image toggles both bars; visibility changes in onAnimationEnd, so the bars
        // stay on screen while the hide animation plays.
        if (barRoot.getVisibility() != View.VISIBLE) {
            AnimationUtils animationUtils = new AnimationUtils();
            Animation barShow = animationUtils.loadAnimation(getActivity(),R.anim.image_bar_show);
            barShow.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.VISIBLE);
                }
            });
            barRoot.startAnimation(barShow);

            AnimationUtils animationUtils2 = new AnimationUtils();
            Animation buttomShow = animationUtils2.loadAnimation(getActivity(),R.anim.image_bottom_show);
            buttomShow.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.VISIBLE);
                }
            });
            bottom.startAnimation(buttomShow);
        } else {
            AnimationUtils animationUtils = new AnimationUtils();
            Animation barHide = animationUtils.loadAnimation(getActivity(), R.anim.image_bar_hide);
            barHide.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    barRoot.setVisibility(View.GONE);
                }
            });
            barRoot.startAnimation(barHide);

            AnimationUtils animationUtils2 = new AnimationUtils();
            Animation buttomHide = animationUtils2.loadAnimation(getActivity(), R.anim.image_bottom_hide);
            buttomHide.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottom.setVisibility(View.GONE);
                }
            });
            bottom.startAnimation(buttomHide);
        }
    }

    private void setSelect() {
        // The strip is hidden when nothing is selected.
        if (selItems.size() > 0) {
            recy.setVisibility(View.VISIBLE);
        } else recy.setVisibility(View.GONE);

        // mPhotoPreviewAdapter is null until setViewPage creates it.
        if (mPhotoPreviewAdapter != null) {
            SparseBooleanArray isSelected = new SparseBooleanArray();
            checkbox.setChecked(false);

            // Builds one flag per strip position, true where the strip item has the current page's
            // path. With selection [A,B] and B on screen, the result is {0:false, 1:true} and the
            // checkbox is ticked.
            for (int i = 0; i < selItems.size(); i++) {
                if (miniPicItem.get(curPositon -1).getPath().equals(selItems.get(i).getPath())) {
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

    /**
     * Runs on the AndroidAnnotations background executor under this id, which onDestroy cancels.
     */
    @Background(id = "PhotoPreviewFragment_loadData")
    void loadData() {
        ContentResolver mContentResolver = getActivity().getApplicationContext().getContentResolver();

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Matches the bucket by display name and orders newest first by DATE_TAKEN.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{name};
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        Cursor cursor = MediaStore.Images.Media.query(mContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        // A null cursor ends the load without building the pager, so only the toast appears.
        if (cursor == null) {
            showToastInUI(getActivity(), "请装入SD卡， 或者图库没有照片");
        } else {
            while (cursor.moveToNext()) {
                PicItem picItem = new PicItem();
                picItem.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                picItem.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                miniPicItem.add(picItem);
            }

            cursor.close();

            // Hands off to the UI thread once the list is complete.
            refreshPager();
        }
    }

    @UiThread
    void refreshPager() {
        // Converts the zero-based start index to the one-based counter value; index 4 of 20 shows
        // 5/20.
        curPositon = index + 1;
        count.setText(curPositon + "/" + miniPicItem.size());

        setViewPage();
    }

    @Click
    void back() {
        popBackStack(getActivity());
    }

    @Click(R.id.checkbox)
    void checkedChange() {
        // The current page's image; the selection is searched by path because its entries may be
        // different objects from the pager's.
        PicItem picItem = miniPicItem.get(curPositon - 1);

        PicItem myPicItem = null;
        for (PicItem mPicItem : selItems) {
            if (picItem.getPath().equals(mPicItem.getPath())) {
                myPicItem = mPicItem;
                break;
            }
        }

        // If the image is found, it is unticked and removed. Otherwise it is added, after the list
        // is cleared in single-select mode so the new image replaces the old one.
        if (myPicItem != null) {
            selItems.remove(myPicItem);
        } else {
            if (singleSelect) {
                selItems.clear();
            }
            selItems.add(picItem);
        }

        if (selItems.size() > 0) {
            recy.setVisibility(View.VISIBLE);
        } else recy.setVisibility(View.GONE);

        if (mPhotoPreviewAdapter != null) {
            SparseBooleanArray isSelected = new SparseBooleanArray();

            // The same per-strip flags as setSelect, rebuilt after the list changed; a newly added
            // image is last, so its flag is the last one.
            for (int i = 0; i < selItems.size(); i++) {
                if (miniPicItem.get(curPositon - 1).getPath().equals(selItems.get(i).getPath())) {
                    isSelected.append(i, true);
                } else {
                    isSelected.append(i, false);
                }
            }

            if (selItems.size() == 0) {
                confirm.setText("取消");
                confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
            }else {
                confirm.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLGreen));
                confirm.setText("完成(" + selItems.size() + ")");
            }

            // The grid screen installs this listener before showing the fragment and takes this
            // list as its own selection.
            mSelChangeListener.onSelChangeListener(selItems);

            mPhotoPreviewAdapter.setIsSelected(isSelected);
            mPhotoPreviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        PicItem picItem = (PicItem) o;

        for (int i = 0; i < miniPicItem.size(); i++) {
            if (miniPicItem.get(i).getPath().equals(picItem.getPath())) {
                index = i;
                break;
            }
        }

        // Jumps the pager to the tapped image. Every strip item is in selItems, so the checkbox is
        // ticked directly rather than through setSelect.
        viewPager.setCurrentItem(index);
        curPositon = index + 1;
        count.setText(curPositon + "/" + miniPicItem.size());

        checkbox.setChecked(true);
    }

    @Click
    void confirm() {
        Intent intent = new Intent();
        // The result key mSelItems is the same one the grid screen uses, so the caller reads
        // either screen's result the same way.
        intent.putParcelableArrayListExtra("mSelItems", selItems);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending or running load, interrupting it if needed, and then frees the pager's
        // images.
        BackgroundExecutor.cancelAll("PhotoPreviewFragment_loadData", true);
        if (pagerAdapter != null) {
            pagerAdapter.recycleAll();
        }
        super.onDestroy();
    }

    /**
     * Callback from this screen to the grid, carrying the full selection after each checkbox
     * toggle.
     */
    public interface SelChangeListener {
        void onSelChangeListener(ArrayList<PicItem> selItems);
    }

    private SelChangeListener mSelChangeListener;

    public void setSelChangeListener(SelChangeListener selChangeListener) {
        this.mSelChangeListener = selChangeListener;
    }
}
