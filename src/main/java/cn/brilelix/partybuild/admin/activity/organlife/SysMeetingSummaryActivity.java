/*
 * Edits a meeting's minutes. The text box and a photo grid are filled from extras, and comma lists
 * of paths and file ids become server photos. Photos picked from the gallery or taken with the
 * camera are kept as local items, and the preview screen can return a changed set that is split
 * back into server and local items by their http prefix. Submitting first uploads local photos in
 * the background and collects the returned file ids, then posts the content with those ids plus
 * the server photos' ids; a success closes the screen.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting_summary)
public class SysMeetingSummaryActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen{

    /**
     * Comma list of file ids matching filePath entry by entry; null is treated as no ids.
     */
    @Extra
    String ids;

    @ViewById(R.id.photo_recy)
    RecyclerView photoRecy;

    @Extra
    String typeName;

    @Extra
    String typeCode;

    @Extra
    String meetingContent;

    /**
     * Sent unchanged in the save request, so it stays a string here.
     */
    @Extra
    String meetingId;

    /**
     * Comma-separated photo paths, either full http URLs or server-relative paths.
     */
    @Extra
    String filePath;

    @ViewById
    EditText content;

    PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * Request codes that tell apart the three results handled in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PREVIEW_REQUEST_CODE = 2;
    /**
     * Dialog options; position 0 opens the gallery picker and position 1 the camera, matching the
     * switch in onAdapterItemClickListen.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Comma-joined ids sent as fileIds; cleared on each submit.
     */
    private StringBuilder fileIds = new StringBuilder();
    /**
     * The adapter holds showPicItem itself, so refreshShow refills that list in place rather than
     * replacing it; servPicItem holds photos already on the server and localPicItem holds those
     * still to upload.
     */
    ArrayList<PicItem> showPicItem = new ArrayList<>();
    ArrayList<PicItem> localPicItem = new ArrayList<>();
    ArrayList<PicItem> servPicItem = new ArrayList<>();

    @AfterViews
    void setViews(){
        setBarTitle("会议纪要",17);
        // Filled with the text passed in; submit reads it back from the box.
        content.setText(meetingContent);


        // filePath and ids are parallel comma lists; paths without a matching id keep no file id.
        if(!TextUtils.isEmpty(filePath)){

            String [] paths = filePath.split(",");
            String [] fileids = ids == null ? new String[0] : ids.split(",");
            for(int i =0;i<paths.length;i++){
                PicItem picItem = new PicItem();
                // The name is the last path segment: upload/a.jpg gives a.jpg, and a path with no
                // slash is kept whole because lastIndexOf returns -1.
                String name = paths[i].substring(paths[i].lastIndexOf("/")+1);
                picItem.setName(name);

                if(!paths[i].startsWith("http")){
                    // A path not starting with "http" is relative to the server, as in WebviewFragment.
                    paths[i] = "http://partybuild.example:8000/" + paths[i];
                }
                picItem.setPath(paths[i]);
                if(i < fileids.length && !TextUtils.isEmpty(fileids[i])){
                    // Integer.valueOf throws NumberFormatException on a non-numeric id, which
                    // aborts setViews.
                    picItem.setFileId(Integer.valueOf(fileids[i]));
                }
                servPicItem.add(picItem);
            }
        }

        // The list is filled before the adapter is created, because the adapter is given this same
        // list.
        refreshShow();
        setPhotoRecy();
    }

    private void setPhotoRecy(){
        // Four thumbnails per row.
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, showPicItem);
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    private void refreshShow(){
        // Order is server, then local, then the add tile, so the add tile is always last.
        showPicItem.clear();
        showPicItem.addAll(servPicItem);
        showPicItem.addAll(localPicItem);
        PicItem picItem = new PicItem();
        // This name marks the add tile; onAdapterItemClickListen compares against it to open the
        // chooser instead of the preview.
        picItem.setName("default_selector010");
        showPicItem.add(picItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks are appended, so repeated picks accumulate in localPicItem.
        if(resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE){
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("mSelItems");
            localPicItem.addAll(mSelItems);
            refreshShow();
            mPhotoMiniAdapter.notifyDataSetChanged();

        }else if(resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE){//相机请求码
            // The camera result holds only a bitmap in the data extra; it is written as a JPEG at
            // quality 80 under partybuild/image on external storage, named by a 14-digit
            // timestamp.
            Bitmap b = (Bitmap) data.getExtras().get("data");
            String name = new SimpleDateFormat("yyyyMMddhhmmss")
                    .format(new Date());
            String srcPath = Environment.getExternalStorageDirectory()
                    .toString()
                    + File.separator
                    + "partybuild/image/"
                    + name
                    + ".jpg";
            File myCaptureFile = new File(srcPath);
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Creates the folder on first use.
                    if (!myCaptureFile.getParentFile().exists()) {
                        myCaptureFile.getParentFile().mkdirs();
                    }

                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(myCaptureFile));
                    b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    // The photo is added to the grid only after the file is written; on an IO
                    // exception it is dropped and only a stack trace is printed.
                    PicItem picItem = new PicItem(name, srcPath);
                    localPicItem.add(picItem);
                    refreshShow();
                    mPhotoMiniAdapter.notifyDataSetChanged();
                } else {
                    // Storage not mounted, so nothing is saved or added.
                    showToastInUI("保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(resultCode == RESULT_OK && requestCode == PREVIEW_REQUEST_CODE){
            // The preview returns the full remaining list, which replaces both lists; server items
            // are recognised by their http prefix, which setViews gives every server path.
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("miniPicItem");
            localPicItem.clear();
            servPicItem.clear();
            for(PicItem picItem:mSelItems){
                if(picItem.getPath().startsWith("http")){
                    servPicItem.add(picItem);
                }else{
                    localPicItem.add(picItem);

                }
            }
            refreshShow();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        PicItem picItem = (PicItem)o;
        if("default_selector010".equals(picItem.getName())){
            new AlertDialog.Builder(this)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    //本地图片
                                    openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE);
                                    break;
                                case 1:
                                    //  相机
                                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                    break;
                            }
                        }
                    }).show();
        }else{
            //list复制一份用来传递数据
            ArrayList<PicItem> selItems = new ArrayList<>();
            selItems.addAll(servPicItem);
            selItems.addAll(localPicItem);
            Map<String,Object> map = new HashMap<>();
            map.put("miniPicItem", selItems);
            map.put("index", selItems.indexOf(picItem));
            openActivityForResult(SelectPreviewActivity_.class,PREVIEW_REQUEST_CODE,map);
        }
    }

    @Click
    void submit(){
        // Whitespace-only content counts as empty.
        if(TextUtils.isEmpty(content.getText().toString().trim())){
            showToastInUI("请填写会议内容！");
        }else{
            meetingContent = content.getText().toString().trim();
            fileIds.setLength(0);
            showProgressDialog(R.string.please_wait, R.string.submiting);
            // With no local photos, the upload step is skipped and only server file ids are sent.
            if(localPicItem.size() > 0){
                addPicToServer();
            }else{
                addVisitRecord();
            }
        }
    }

    @Background(id = "addPicToServer")
    void addPicToServer() {
        // Paths come straight from localPicItem; the upload is tagged OrganLifeReviewPartyMember.
        List<File> files = new MSaveList<>();

        for (PicItem picItem : localPicItem) {
            files.add(new File(picItem.getPath()));
        }
        if (files.isEmpty()) {
            showToastInUI("请选择上传图片！");
        } else {
            String url = "http://partybuild.example:8000/mobile/fileUpload/uploadFile";
            String servData = NetHelper.postMultiPic(url, getRetrofit(), files, "OrganLifeReviewPartyMember");
            // An empty response is handed to loadError.
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseAddPic(servData);
            }
        }
    }
    private void parseAddPic(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A missing status reads as 0; any non-zero status counts as success here, and 0 shows
            // the server's desc.
            String status = jsonObject.optInt("status") + "";
            if (!"0".equals(status)) {

                // optString returns an empty string for a missing key, which JSONArray rejects, so
                // that case ends in the JSONException branch with the dialog dismissed.
                String data = jsonObject.optString("data");
                if (data != null) {
                    JSONArray jsonArray = new JSONArray(data);
                    // Each fileId is appended comma-separated: [{fileId:12},{fileId:15}] gives
                    // 12,15.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        if (fileIds.length() > 0) {
                            fileIds.append(",");
                        }
                        fileIds.append(jo.optLong("fileId"));
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
                dismissProgressDialog();
                return;
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            dismissProgressDialog();
            return;
        }
        // Reached only after a successful upload, so the minutes are saved with the new photos.
        addVisitRecord();
    }


    @Background(id = "reformServ")
    void addVisitRecord(){
        String url = "http://partybuild.example:8000/mobile/organLife/saveMeetingContent";
        Map<String,Object> map = new HashMap<>();
        map.put("type",typeCode);
        map.put("meetingId",meetingId);
        map.put("meetingContent",meetingContent);
        // Server photo ids follow the uploaded ones: 12,15 plus a server photo with id 7 gives
        // 12,15,7.
        if(!servPicItem.isEmpty()){
            for(PicItem picItem:servPicItem){
                if(fileIds.length()>0){
                    fileIds.append(",");
                }
                fileIds.append(picItem.getFileId());
            }
        }
        // Sent as one string, empty when there are no photos at all.
        map.put("fileIds",fileIds.toString());

        Loger.d(map);
        String servData = NetHelper.postByFieldMap(url, getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseVisitRecord(servData);
        }
    }


    @UiThread
    void parseVisitRecord(String servData){
        // The dialog is dismissed first, so it closes on every outcome, including a parse error
        // that is only logged.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = jsonObject.optInt("status") + "";
            // Same rule as parseAddPic: a non-zero status is success and closes the screen.
            if (!"0".equals(status)) {
                showToastInUI("提交成功！");
                finish();
            }else{
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The ids match the @Background ids, and true also interrupts tasks that are already
        // running.
        BackgroundExecutor.cancelAll("addPicToServer",true);
        BackgroundExecutor.cancelAll("reformServ",true);
        super.onDestroy();
    }


}
