/*
 * Shows the phone's image folders as a two-column grid and opens a picture picker for the folder
 * tapped. A background load queries the media store for image paths and bucket names, newest
 * first, and keeps one entry per parent directory. It counts the image files in that directory on
 * disk and hands the finished list to the UI thread, which replaces picList and refreshes the
 * view. Tapping a folder passes its bucket name, count and the singleSelect flag to a
 * PhotoSelectFragment pushed on the back stack. Destroying the activity cancels the load by its
 * background id.
 */
package cn.brilelix.partybuild.picture.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.picture.adapter.PhotoFolderAdapter;
import cn.brilelix.partybuild.picture.data.PicFolderItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 加载手机保存的图片
 */
@EActivity(R.layout.activity_phone_folder_select)
public class PhotoFolderSelectActivity extends XrecycleviewActivity {
  /**
   * One entry per bucket name, built by the background load and shown by the adapter.
   */
  List<PicFolderItem> picList = new ArrayList<>();

  /**
   * Passed through unchanged to the picture picker fragment's arguments.
   */
  @Extra
  boolean singleSelect;

  @Override
  protected void setUpViews(){
    super.setUpViews();
    setBarTitle("相册", 17);
    xrecycleview.setPadding(1, 1, 1, 1);
    setNoMoreFooter();
    setNoRefresh();
  }

  @Override
  protected BaseAdapter setBaAdapter() {
    return new PhotoFolderAdapter(this,picList);
  }

  @Override
  protected void setAdapter() {
    xrecycleview.setLayoutManager(new GridLayoutManager(this,2));
    super.setAdapter();
  }

  @Override
  @Background(id = "PhotoFolderSelectActivity_loadData")
  protected void loadData() {
    Cursor mCursor;
    ContentResolver mContentResolver = getApplicationContext().getContentResolver();
    String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    // Newest first, so the first row seen for a directory is its latest picture, and that picture
    // becomes the folder's cover.
    String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
    String selection = null;
    String[] selectionArgs = null;
    mCursor = MediaStore.Images.Media.query(mContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    if (mCursor == null) {
      // With no cursor, the grid is refreshed with whatever picList already holds.
      refreshView();
      return;
    }
    // Lets only the first row of each directory do any work; later rows of the same directory are
    // skipped before the disk listing.
    HashSet<String> dirPaths = new HashSet<String>();
    // Filled apart from the list the grid shows, which only the UI thread changes.
    List<PicFolderItem> folders = new ArrayList<>(picList);
    while (mCursor.moveToNext()) {
      // 获取图片的路径
      String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
      String bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
      // 获取图片所在的文件夹
     File parentFile = new File(path).getParentFile();
      // A path with no parent directory is skipped.
      if (parentFile == null) continue;
      String dirPath = parentFile.getAbsolutePath();//文件夹的路径
      PicFolderItem folderItem = null;
      //如果Hashset包含此文件夹
      if (dirPaths.contains(dirPath)) {
        continue;
      } else {
        dirPaths.add(dirPath);// 计算并缓存，但还没有扫描此文件夹

        // Folders merge by bucket name, not by path. If /a/Camera and /b/Camera both hold
        // pictures, the entry made for the first is reused for the second and takes its dirPath
        // and file count. Seeding from picList lets a repeated load reuse items in the same way.
        boolean isNewP = true;
        for (PicFolderItem p : folders) {
          if (p.getName().equals(bucketName)) {
            folderItem = p;
            p.setDirPath(dirPath);
            isNewP = false;
            break;
          }
        }
        if (isNewP) {
          folderItem = new PicFolderItem();
          folderItem.setCoverImagePath(path);
          // 目录的名字
          folderItem.setName(bucketName);
          // 目录
          folderItem.setDirPath(dirPath);
        }

      }
      // The count comes from file extensions on disk, not from the media store. It ignores
      // case, so ".JPG" files are counted too.
      String[] array = parentFile.list(new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
          String name = filename.toLowerCase(Locale.US);
          return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
        }
      });
      // 文件夹下图片的数量
     int count = array == null ? 0 : array.length;
      // A directory whose files on disk have none of these extensions, for example only .gif or
      // .webp, gets a count of zero and is left out of the list.
      folderItem.setCount(count);
      // 添加到集合中
      if (!folders.contains(folderItem) && count > 0) {
        folders.add(folderItem);
      }
    }
    mCursor.close();
    // The list goes to the UI thread only after the cursor is closed.
    showFolders(folders);
  }

  @UiThread
  void showFolders(List<PicFolderItem> folders) {
    // picList is the list the adapter was built with, so it is changed in place rather than
    // replaced.
    picList.clear();
    picList.addAll(folders);
    refreshView();
  }

  public Toolbar getToolbar(){
    return toolbar;
  }

  @Override
  public void onAdapterItemClickListen(Object o) {
    PicFolderItem picFolderItem = (PicFolderItem) o;
    // The bucket name, not the directory path, identifies the folder for the picker.
    PhotoSelectFragment fragment = new PhotoSelectFragment_();
    Bundle bundle = new Bundle();
    bundle.putString("name", picFolderItem.getName());
    bundle.putInt("count", picFolderItem.getCount());
    bundle.putBoolean("singleSelect", singleSelect);
    fragment.setArguments(bundle);
    showFragmentCanBackStack(R.id.container, fragment, PhotoSelectFragment.TAG);
  }


  @Override
  protected void onDestroy() {
    // Cancels a queued or running load with the id used on loadData, interrupting it if it has
    // started.
    BackgroundExecutor.cancelAll("PhotoFolderSelectActivity_loadData", true);
    super.onDestroy();
  }

}
