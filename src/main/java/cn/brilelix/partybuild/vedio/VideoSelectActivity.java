/*
 * Shows the device's mp4 videos in a three-column grid and lets the user pick one or several,
 * depending on the singleSelect extra. VideoUtil loads the videos on a worker thread, and the
 * result is flattened into mItems, the list the adapter displays. refreshView then rebuilds the
 * adapter's position-to-checked flags from mSelItems on the UI thread. Tapping a video opens it in
 * an external player, and tapping its check box updates both mSelItems and the flags. The confirm
 * menu item returns the chosen videos as the "miniVideoItem" extra with RESULT_OK.
 */
package cn.brilelix.partybuild.vedio;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.vedio.adapter.VideoAdapter;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 选取视频界面
 **/
@EActivity(R.layout.activity_xrecycleview)
@OptionsMenu(R.menu.picture_menu)
public class VideoSelectActivity extends ToolBarBaseActivity implements
        VideoAdapter.CheckCliclListener, BaseAdapter.AdapterItemClickListen{
    public static final String TAG = VideoSelectActivity.class.getSimpleName();
    @Extra
    boolean singleSelect;
    @OptionsMenuItem
    MenuItem confirm;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<VideoBean> mItems = new ArrayList<>();
    /**
     * Chosen videos; refreshView matches rows back to them by file path.
     */
    List<VideoBean> mSelItems = new ArrayList<>();
    @ViewById
    XRecyclerView xrecycleview;

    private VideoAdapter mVideoAdapter;

    @AfterViews
    void setUpViews() {
        setBarTitle("选择视频", Gravity.CENTER);
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.color666));
        xrecycleview.setPadding(1, 1, 1, 1);
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 3));//每行3列
        xrecycleview.setPullRefreshEnabled(false);
        mVideoAdapter = new VideoAdapter(this, mItems);
        mVideoAdapter.setCheckCliclListener(this);
        mVideoAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mVideoAdapter);
        loadData();
    }

    void loadData() {
//        新建一个接口的一个实例，匿名实现接口；
//        VideoUtil这个类的实现  是各个准备工作，然后在thread里查询，然后回调QueryInterface的方法
        new VideoUtil(this, new QueryInterface() {
                    @Override
                    public void startQuery() {//查询之前的准备工作，没写

                    }

                    @Override
                    public void finishQuery(int succ, HashMap<String, List<VideoBean>> allPhotosTemp) {
//                        参数是 查询成功还是失败 和 所有视频的集Map
                        if (succ == QueryInterface.QUERY_FAIL) {//如果查询失败的话
                            Loger.d("查询失败");
                        } else {//查询成功的话  把Map拆解开  取出所有的视频
                            // Folders come out in HashMap order, so each folder's videos stay
                            // together, newest modified first, but the order of the folders is not
                            // defined.
                            Iterator iterator = allPhotosTemp.entrySet().iterator();
                            Map.Entry entry = null;
                            mItems.clear();
                            Loger.d(allPhotosTemp.size());
                            while (iterator.hasNext()) {
                                entry = (Map.Entry) iterator.next();
                                mItems.addAll((List<VideoBean>) entry.getValue());
                            }
                            Loger.d(mItems);
                            Loger.d("查询成功");
                            refreshView();
                        }

                    }

                }
        ).getAllVideoInfos();

    }

    @UiThread
    protected void refreshView() {
        // A row is flagged when any selected video has the same path; for example, with three rows
        // and row 1's video selected, the flags are {0:false, 1:true, 2:false}.
        SparseBooleanArray isSelected = new SparseBooleanArray();

        for (int i = 0; i < mItems.size(); i++) {
            boolean flag = false;
            for (VideoBean videoBean : mSelItems) {
                if (videoBean.getPath().equals(mItems.get(i).getPath())) {
                    flag = true;
                    break;
                }
            }
                isSelected.put(i, flag);
        }
        mVideoAdapter.setIsSelected(isSelected);
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        VideoBean bean = (VideoBean) o;
        File file = new File(bean.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, "cn.brilelix.partybuild.fileprovider", file);//与清单文件中的authorities 相同
            intent.setDataAndType(contentUri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "video/*");
        }
        startActivity(intent);
    }

    @Override
    public void onCheckCliclListener(VideoBean bean, int position) {
        // Single select: tapping the chosen video clears the selection, and tapping another
        // replaces it.
        if(singleSelect){
            if (mSelItems.contains(bean)) {
                mSelItems.remove(bean);
            } else {
                mSelItems.clear();
                mSelItems.add(bean);
            }
            SparseBooleanArray isSelected = mVideoAdapter.getIsSelected();
            // Walks every flag key, which refreshView wrote as 0 to n-1; all rows become false
            // except position, which flips, so selecting row 2 leaves it as the only true flag.
            for (int i = 0; i < isSelected.size(); i++) {
                if(i!=position){
                    isSelected.put(i, false);
                }else {
                    isSelected.put(i, !isSelected.get(position));
                }
            }
            mVideoAdapter.setIsSelected(isSelected);
        }else{
            if (mSelItems.contains(bean)) {
                mSelItems.remove(bean);
            } else {
                mSelItems.add(bean);
            }
            SparseBooleanArray isSelected = mVideoAdapter.getIsSelected();
            // Multi select flips only the tapped row and leaves the others as they are.
            isSelected.put(position, !isSelected.get(position));
            mVideoAdapter.setIsSelected(isSelected);
        }

        mVideoAdapter.notifyDataSetChanged();

        // The menu item reads as done while something is chosen and as cancel when nothing is.
        if(mSelItems.size() > 0){
            confirm.setTitle("完成");
        } else {
            confirm.setTitle("取消");
        }
    }

    @OptionsItem(R.id.confirm)
    boolean confirm() {
        if(!mSelItems.isEmpty()){
         File file = new File(mSelItems.get(0).getPath());
            // The limit is 10*1024*1024*10 = 104,857,600 bytes (100 MB); only the first selected
            // file is checked, and returning here keeps the screen open.
            if(file.length()>10*1024*1024*10){//控制视频大小不超过100MB
                showToastInUI("选择视频太大！");
                return false;
            }
        }
        // With nothing selected, an empty list is still returned with RESULT_OK.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("miniVideoItem",(ArrayList<? extends Parcelable>)mSelItems);
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancels BackgroundExecutor tasks registered under this id, interrupting any that are
        // running, before the activity is torn down.
        BackgroundExecutor.cancelAll("VideoSelectActivity_loadData", true);
        super.onDestroy();
    }
}
