/*
 * Base class for forms with picture and video attachments. setViews builds two 4-column grids;
 * each grid's list always ends with a placeholder item that opens a picker, and onActivityResult
 * merges the picker results into the lists. subDataToServe starts a chain of background steps:
 * upload pictures, then videos, then pass both comma-joined id strings to addOtherData. Each
 * upload step fills its own StringBuilder with the ids the server returns, and any failed step
 * stops the chain.
 */
package cn.brilelix.partybuild.activity.base;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.vedio.VideoPlayActivity_;
import cn.brilelix.partybuild.vedio.VideoSelectActivity_;
import cn.brilelix.partybuild.vedio.adapter.VideoMiniAdapter;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * 带图片、视频附件的表单：先上传图片，再上传视频，最后由子类提交表单（fileIds、videoFileIds）
 */
@EActivity
public abstract class BasePicVideoActivity extends ToolBarBaseActivity {

    /**
     * Request codes that route onActivityResult: the picture picker, the preview (which can remove
     * items) and the video picker.
     */
    private static final int IMAGE_REQUEST_CODE = 0x101;
    private static final int PREVIEW_REQUEST_CODE = 0x102;
    private static final int VIDEO_REQUEST_CODE = 0x103;
    /**
     * Name given to each list's placeholder item; clicking an item with this name opens a picker
     * instead of a preview or the player.
     */
    private static final String DEFAULT_SELECTOR = "default_selector010";
    private static final String UPLOAD_URL = "http://partybuild.example:8000/mobile/fileUpload/uploadFile";

    @ViewById
    protected RecyclerView photoRecy;
    @ViewById
    protected RecyclerView videoRecy;

    /**
     * 最后一项总是"添加"占位
     */
    private final ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Same rule as miniPicItem: the last entry is the placeholder, recognized by its display name.
     */
    private final ArrayList<VideoBean> miniVideoItem = new ArrayList<>();
    private PhotoMiniAdapter mPhotoMiniAdapter;
    private VideoMiniAdapter mVideoMiniAdapter;
    /**
     * Comma-joined server file ids. Each is reset at the start of its upload step and read by
     * addFormToServer.
     */
    private final StringBuilder fileIds = new StringBuilder();
    private final StringBuilder videoFileIds = new StringBuilder();

    /**
     * 子类带 @AfterViews 的 setViews 调用 super.setViews() 建图片、视频网格
     */
    protected void setViews() {
        // The placeholder is added first, so it starts as the only item, and every later insert
        // keeps it last.
        miniPicItem.add(new PicItem(DEFAULT_SELECTOR, null));
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        mPhotoMiniAdapter.setHandleDel(new PhotoMiniAdapter.HandleDel() {
            @Override
            public void handleDel(PicItem picItem) {
                miniPicItem.remove(picItem);
                mPhotoMiniAdapter.notifyDataSetChanged();
            }
        });
        mPhotoMiniAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object o) {
                PicItem picItem = (PicItem) o;
                if (DEFAULT_SELECTOR.equals(picItem.getName())) {
                    openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE);
                } else {
                    // The trailing placeholder is left out, so the preview sees only real
                    // pictures. The index is the clicked item's position in that list; for
                    // example, clicking the second of three pictures sends index 1.
                    ArrayList<PicItem> selItems = new ArrayList<>(miniPicItem.subList(0, miniPicItem.size() - 1));
                    Map<String, Object> map = new HashMap<>();
                    map.put("miniPicItem", selItems);
                    map.put("index", selItems.indexOf(picItem));
                    openActivityForResult(SelectPreviewActivity_.class, PREVIEW_REQUEST_CODE, map);
                }
            }
        });
        photoRecy.setAdapter(mPhotoMiniAdapter);

        miniVideoItem.add(new VideoBean(null, null, 0, 0, DEFAULT_SELECTOR));
        videoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mVideoMiniAdapter = new VideoMiniAdapter(this, miniVideoItem);
        mVideoMiniAdapter.setHandleDel(new VideoMiniAdapter.HandleDel() {
            @Override
            public void handleDel(VideoBean videoBean) {
                miniVideoItem.remove(videoBean);
                mVideoMiniAdapter.notifyDataSetChanged();
            }
        });
        mVideoMiniAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object o) {
                VideoBean videoBean = (VideoBean) o;
                if (DEFAULT_SELECTOR.equals(videoBean.getDisplayName())) {
                    // singleSelect is set to true for the video picker; the videos it returns are
                    // inserted before the placeholder.
                    openActivityForResult(VideoSelectActivity_.class, VIDEO_REQUEST_CODE, "singleSelect", true);
                } else {
                    openActivity(VideoPlayActivity_.class, "path", videoBean.getPath());
                }
            }
        });
        videoRecy.setAdapter(mVideoMiniAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves both lists untouched.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == IMAGE_REQUEST_CODE || requestCode == PREVIEW_REQUEST_CODE) {
            // The picker returns its picks under "mSelItems"; the preview returns the full list of
            // kept pictures under "miniPicItem".
            ArrayList<PicItem> items = data.getParcelableArrayListExtra(requestCode == IMAGE_REQUEST_CODE ? "mSelItems" : "miniPicItem");
            if (items == null) return;
            // The placeholder is taken off, then put back after the new items so it stays last.
            // Picker results are added to the existing pictures; preview results replace them. For
            // example, 3 pictures with one deleted in the preview become the 2 returned pictures
            // plus the placeholder.
            PicItem def = miniPicItem.remove(miniPicItem.size() - 1);
            if (requestCode == PREVIEW_REQUEST_CODE) miniPicItem.clear();
            miniPicItem.addAll(items);
            miniPicItem.add(def);
            mPhotoMiniAdapter.notifyDataSetChanged();
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            ArrayList<VideoBean> items = data.getParcelableArrayListExtra("miniVideoItem");
            if (items == null) return;
            // Inserting at size-1 puts the new videos just before the placeholder; for example,
            // [v1, placeholder] plus [v2] becomes [v1, v2, placeholder].
            miniVideoItem.addAll(miniVideoItem.size() - 1, items);
            mVideoMiniAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交：依次 addPicToServer → addVideoToServer → addFormToServer
     */
    protected void subDataToServe() {
        // The dialog opens on the calling thread before the first background step. Failing steps
        // close it, but this class never closes it on success, so the subclass's addOtherData must
        // do that.
        showProgressDialog(R.string.please_wait, R.string.submiting);
        addPicToServer();
    }

    @Background(id = "addPicToServer")
    protected void addPicToServer() {
        // Cleared first, so a repeated submit does not keep ids from the previous attempt.
        fileIds.setLength(0);
        List<File> files = new MSaveList<>();
        for (PicItem picItem : miniPicItem) {
            if (!TextUtils.isEmpty(picItem.getPath())) files.add(new File(picItem.getPath()));
        }
        // With no pictures the upload is skipped and the chain goes on with an empty fileIds;
        // otherwise it continues only if parseUpload accepts the reply. addVideoToServer is itself
        // @Background, so it runs as a new queued task.
        if (files.isEmpty() || parseUpload(NetHelper.postMultiPic(UPLOAD_URL, uploadRetrofit(), files, getReceiveType()[0]), fileIds)) {
            addVideoToServer();
        }
    }

    @Background(id = "addVideoToServer")
    protected void addVideoToServer() {
        videoFileIds.setLength(0);
        List<File> files = new MSaveList<>();
        for (VideoBean videoBean : miniVideoItem) {
            if (!TextUtils.isEmpty(videoBean.getPath())) files.add(new File(videoBean.getPath()));
        }
        // Index 1 of getReceiveType is the video caseType; as with pictures, no files means no
        // request.
        if (files.isEmpty() || parseUpload(NetHelper.postVideo(UPLOAD_URL, uploadRetrofit(), files, getReceiveType()[1]), videoFileIds)) {
            addFormToServer();
        }
    }

    @Background(id = "addFormToServer")
    protected void addFormToServer() {
        // Either string can be empty when no files of that kind were attached.
        Map<String, Object> map = new HashMap<>();
        map.put("fileIds", fileIds.toString());
        map.put("videoFileIds", videoFileIds.toString());
        addOtherData(map);
    }

    private Retrofit uploadRetrofit() {
        // A separate client with much longer read and connect timeouts for large files; it still
        // carries the session-cookie interceptor.
        return getRetrofitUtil().setReadTimeout(2000000).setConnectTimeout(2000000).setRetrofit();
    }

    /**
     * 上传结果 data[].fileId 逗号连接到 ids；失败时提示并返回 false
     */
    private boolean parseUpload(String servData, StringBuilder ids) {
        // For an empty reply, loadError closes the dialog and shows the server-data error.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Status 0 means the server rejected the upload, and its desc is shown. A missing
            // status also reads as 0 through optInt, so it counts as a rejection too.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                dismissProgressDialog();
                showToastInUI(jsonObject.optString("desc"));
                return false;
            }
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A missing data array gives no ids but still counts as success. Example: data
            // [{fileId:7},{fileId:9}] turns an empty ids into "7,9"; an entry without fileId adds
            // 0.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                if (ids.length() > 0) ids.append(",");
                ids.append(jsonArray.getJSONObject(i).optLong("fileId"));
            }
            return true;
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            dismissProgressDialog();
            showToastInUI("上传失败！");
            return false;
        }
    }

    /**
     * {图片caseType, 视频caseType}
     */
    public abstract String[] getReceiveType();

    /**
     * 后台线程中调用：补充表单字段并提交
     */
    protected abstract void addOtherData(Map<String, Object> map);

    @Override
    protected void onDestroy() {
        // Cancels queued and running upload steps, interrupting the ones in progress, so they do
        // not call back into a destroyed activity.
        BackgroundExecutor.cancelAll("addPicToServer", true);
        BackgroundExecutor.cancelAll("addVideoToServer", true);
        BackgroundExecutor.cancelAll("addFormToServer", true);
        super.onDestroy();
    }
}
