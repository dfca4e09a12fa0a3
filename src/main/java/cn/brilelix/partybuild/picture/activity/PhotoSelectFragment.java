/*
 * Shows one media-store bucket as a three-column grid of images with tick boxes, and opens the
 * full-screen preview when an image is tapped. After views are set, loadData queries the bucket
 * off the UI thread, and showItems swaps the rows into mItems on the UI thread. There refreshView
 * rebuilds per-position selection flags by matching paths against mSelItems. Ticking updates
 * mSelItems and the flags directly, while the preview shares the selection through its arguments
 * and a SelChangeListener. The confirm menu item returns mSelItems as the activity result and
 * finishes the activity.
 */
package cn.brilelix.partybuild.picture.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.picture.adapter.PhotoAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.recycleview)
@OptionsMenu(R.menu.picture_menu)
public class PhotoSelectFragment extends BaseFragment implements PhotoAdapter.CheckCliclListener, BaseAdapter.AdapterItemClickListen {

    public static final String TAG = PhotoSelectFragment.class.getSimpleName();

    @ViewById
    RecyclerView xrecycleview;

    @ViewById
    LinearLayout buffer;

    @ViewById
    TextView noData;

    @FragmentArg
    String name;

    @FragmentArg
    int count;

    @FragmentArg
    boolean singleSelect;

    /**
     * Rows shown by the grid adapter; only the UI thread changes them.
     */
    List<PicItem> mItems = new ArrayList<>();
    /**
     * Current selection; it is replaced by the preview's list when the preview reports a change.
     */
    List<PicItem> mSelItems = new ArrayList<>();

    @OptionsMenuItem
    MenuItem confirm;

    private PhotoAdapter mPhotoAdapter;

    @AfterViews
    void setUpViews() {
        ((PhotoFolderSelectActivity) getActivity()).getToolbar().setVisibility(View.VISIBLE);

        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color666));
        xrecycleview.setPadding(1,1,1,1);

        xrecycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mPhotoAdapter = new PhotoAdapter(getActivity(), mItems);
        mPhotoAdapter.setCheckCliclListener(this);
        mPhotoAdapter.setAdapterItemClickListen(this);

        xrecycleview.setAdapter(mPhotoAdapter);

        loadData();
    }

    @Background(id = "PhotoSelectFragment_loadData")
    void loadData() {
        ContentResolver mContentResolver = getActivity().getApplicationContext().getContentResolver();

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{name};
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        Cursor cursor = MediaStore.Images.Media.query(mContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            // With no cursor, refreshView still runs, so the adapter is notified with an empty
            // flag set.
            showToastInUI(getActivity(), "请装入SD卡， 或者图库没有照片");
            refreshView();
        } else {
            // Filled apart from the list the grid shows, which only the UI thread changes.
            List<PicItem> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                PicItem picItem = new PicItem();
                picItem.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                picItem.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                items.add(picItem);
            }

            cursor.close();

            showItems(items);
        }
    }

    @UiThread
    void showItems(List<PicItem> items) {
        mItems.clear();
        mItems.addAll(items);
        refreshView();
    }

    @UiThread
    protected void refreshView() {
        // One flag per grid position, true when any selected item has the same path. Items [A,B,C]
        // with selection [C] give {0:false, 1:false, 2:true}.
        SparseBooleanArray isSelected = new SparseBooleanArray();

        for (int i = 0; i < mItems.size(); i++) {
            boolean hasSel = false;
            for (PicItem picItem : mSelItems) {
                if (picItem.getPath().equals(mItems.get(i).getPath())) {
                    hasSel = true;
                    break;
                }
            }
            isSelected.put(i, hasSel);
        }

        mPhotoAdapter.setIsSelected(isSelected);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        // Uses the generated subclass so its annotated views and arguments are injected.
        final PhotoPreviewFragment fragment = new PhotoPreviewFragment_();

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("singleSelect", singleSelect);
        // The tapped item's position in mItems becomes the preview's start page; both screens run
        // the same query, so the positions line up.
        bundle.putInt("index", mItems.indexOf(o));
        // The cast needs mSelItems to be an ArrayList, which both its initial value and the
        // preview's replacement are.
        bundle.putParcelableArrayList("selItems", (ArrayList<? extends Parcelable>) mSelItems);

        fragment.setArguments(bundle);
        // When the preview toggles a tick, its list becomes this grid's selection and the flags
        // are rebuilt.
        fragment.setSelChangeListener(new PhotoPreviewFragment.SelChangeListener() {
            @Override
            public void onSelChangeListener(ArrayList<PicItem> selItems) {
                mSelItems = selItems;
                refreshView();
            }
        });

        showFragmentCanBackStack(R.id.container, getActivity(), fragment, PhotoPreviewFragment.TAG);
    }

    @Override
    public void onCheckCliclListener(PicItem picItem, int position) {
        // checked stays true, so the multi-select branch sets a flag to its negation.
        boolean checked = true;
        if (singleSelect) {
            if (mSelItems.contains(picItem)) {
                mSelItems.remove(picItem);
            } else {
                mSelItems.clear();
                mSelItems.add(picItem);
            }

            // refreshView keys the flags 0..n-1, so walking by index clears every other cell and
            // flips the tapped one. Tapping position 2 while 0 was ticked gives {0:false, 1:false,
            // 2:true}.
            SparseBooleanArray isSelected = mPhotoAdapter.getIsSelected();
            for (int i = 0; i < isSelected.size(); i++) {
                if (i != position) {
                    isSelected.put(i, false);
                } else {
                    isSelected.put(i, !isSelected.get(position));
                }
            }
            for (int i = 0; i < isSelected.size(); i++) {
                Loger.d(i + "---" + isSelected.get(i));
            }
            mPhotoAdapter.setIsSelected(isSelected);
        } else {
            if (mSelItems.contains(picItem)) {
                mSelItems.remove(picItem);
            } else {
                mSelItems.add(picItem);
            }

            SparseBooleanArray isSelected = mPhotoAdapter.getIsSelected();
            // Toggles only the tapped cell: false or missing becomes true, and true becomes false.
            isSelected.put(position, !isSelected.get(position) ? checked : false);
            mPhotoAdapter.setIsSelected(isSelected);
        }
        mPhotoAdapter.notifyDataSetChanged();

        // The menu title shows the count, such as 完成(2), or the cancel label when the selection is
        // empty.
        if (mSelItems.size() > 0) {
            confirm.setTitle("完成(" + mSelItems.size() + ")");
        } else {
            confirm.setTitle("取消");
        }
    }

    @OptionsItem(2131624251)
    boolean confirm() {
        Intent intent = new Intent();
        // Returns the selection under the key mSelItems, matching the preview's confirm.
        intent.putParcelableArrayListExtra("mSelItems", (ArrayList<? extends Parcelable>) mSelItems);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return false;
    }

    @Override
    public void onDestroy() {
        // Stops the grid query if the fragment is destroyed before it finishes.
        BackgroundExecutor.cancelAll("PhotoSelectFragment_loadData", true);
        super.onDestroy();
    }
}
