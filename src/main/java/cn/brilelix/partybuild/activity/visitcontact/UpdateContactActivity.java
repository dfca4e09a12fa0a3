/*
 * Edits an existing visit record: on start it fetches the record by visitRecordId and fills the
 * form, including a grid of pictures already on the server followed by an add-picture placeholder
 * item. The problem-type picker fetches its dictionary list on first use and keeps it for later
 * clicks. Pictures come from a folder selector, the camera or a preview screen whose returned list
 * replaces the current one, and each result keeps the placeholder as the last entry. On submit,
 * pictures without a server file id are uploaded first, their returned ids are joined with those
 * of kept pictures in fileIds, and then the update is posted. Network calls run as named
 * background tasks that onDestroy cancels, while parsing and view updates run on the UI thread.
 */
package cn.brilelix.partybuild.activity.visitcontact;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.contactor.QuestionBean;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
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

@EActivity(R.layout.activity_add_contact)
public class UpdateContactActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {
    /**
     * Request code for a screen that returns an "address" extra; onActivityResult copies it into
     * the address field.
     */
    public static final int MAP_POINT = 1021;
    /**
     * The values of IMAGE_REQUEST_CODE and CAMERA_REQUEST_CODE, 0 and 1, match the positions of
     * the two entries in items, so the dialog's "which" index can be switched on directly.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PREVIEW_REQUEST_CODE = 2;
    PhotoMiniAdapter mPhotoMiniAdapter;
    @ViewById(R.id.photo_recy)
    RecyclerView photoRecy;
    /**
     * Backing list of the photo grid, shared with the adapter; its last element is expected to be
     * the placeholder, and several methods drop or skip that last element on this assumption.
     */
    ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Filled at submit time with the pictures whose file id is 0, meaning they are not yet on the
     * server.
     */
    ArrayList<PicItem> localPicItem = new ArrayList<>();
    @ViewById
    TextView time;
    @ViewById
    TextView question;
    private String[] items = {
            "选择本地图片", "拍照"};
    @ViewById
    TextView name;
    @Extra
    String visitObjectName;
    @Extra
    int partyVisitId;

    @Extra
    int visitRecordId;

    @ViewById
    EditText address, toOther;

    @ViewById(R.id.question_detail)
    EditText questionDetail;

    @ViewById(R.id.has_finish)
    RadioButton hasFinish;

    @ViewById(R.id.not_finish)
    RadioButton notFinish;

    /**
     * Snapshots of the form taken in submit and read by addVisitRecord; problemType instead holds
     * the dictionary value from the loaded record or from the picker, not the displayed text.
     */
    private String visitDate, visitAddress, problemDetail, problemType;

    @AfterViews
    void setViews() {
        // Adds the placeholder before loading, so the grid shows the add button even if the record
        // has no files array.
        setBarTitle("更新走访记录", 17);
        name.setText(visitObjectName);
        setPhotoRecy();
        setDefaultSelector();

        loadDetailData();
    }

    @Background(id = "loadDetailData")
    void loadDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("visitRecordId", visitRecordId);

        // Runs on a background thread; an empty reply is routed to the error handler, while
        // "interrupted" is treated as a cancelled call and ignored.
        String servData = NetHelper.getByFieldMap("http://api.example:8000/mobile/visit/getVisitRecordById",
                getRetrofit(), map);
        if ("interrupted".equals(servData))
            return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseDetails(servData);
        }
    }

    @UiThread
    void parseDetails(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt returns 0 for a missing or non-numeric status, so only a non-zero status is
            // read as success here and in the other parsers.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject object = jsonObject.getJSONObject("data");
                time.setText(object.optString("visitDate"));
                question.setText(object.optString("problemTypeName"));
                problemType = object.optString("problemType");
                questionDetail.setText(object.optString("problemDetail"));

                toOther.setText(object.optString("entruster"));
                address.setText(object.optString("visitAddress"));

                // Any non-zero isFinished checks the finished button; 0 or a missing value checks
                // the unfinished one.
                if (object.optInt("isFinished") != 0) {
                    hasFinish.setChecked(true);
                } else {
                    notFinish.setChecked(true);
                }

                JSONArray jsonArray = object.optJSONArray("files");
                if (jsonArray != null) {
                    // Clearing also removes the placeholder added in setViews, which is why it is
                    // added again after the loop.
                    miniPicItem.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pathUrl = jsonArray.getJSONObject(i).optString("uri");
                        String name = jsonArray.getJSONObject(i).optString("fileName");
                        int fileId = jsonArray.getJSONObject(i).optInt("fileId");
                        PicItem picItem = new PicItem(name, pathUrl);
                        // A non-zero file id marks the picture as already on the server, so submit
                        // sends its id again instead of uploading it.
                        picItem.setFileId(fileId);
                        miniPicItem.add(picItem);
                    }

                    setDefaultSelector();

                    notifyDataChanged();
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @UiThread
    void notifyDataChanged() {
        mPhotoMiniAdapter.notifyDataSetChanged();
    }

    private void setPhotoRecy() {
        // Four-column grid; the adapter holds the same miniPicItem list, so changing the list and
        // notifying is enough to refresh it.
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }


    private void setDefaultSelector() {
        // The placeholder has only a name and no file id; onAdapterItemClickListen recognises it
        // by that exact name.
        PicItem picItem = new PicItem();
        picItem.setName("default_selector010");
        miniPicItem.add(picItem);
    }

    List<QuestionBean> mQuestionBeens = new ArrayList<>();

    @Click
    void time() {
        // The picker starts from the date currently shown and writes the chosen value back into
        // the same view.
        ViewDateTimePickDialog dateTimePicKDialog = new ViewDateTimePickDialog(this, true, false, time.getText().toString().trim());
        dateTimePicKDialog.dateTimePicKDialog(time);
    }

    @Click
    void question() {
        // An empty cache triggers a network fetch, and the picker opens from the parse callback
        // once data arrives.
        if (mQuestionBeens.isEmpty()) {
            loadDictData();
        } else {
            setOptionsPickerView();
        }
    }

    @Background(id = "loadDictData")
    void loadDictData() {
        String servData = NetHelper.getNoField("http://api.example:8000/mobile/datadict/getDictData?code=WTLB",
                getRetrofit());
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // On any failure this stays empty and replaces the cache below, so the next click fetches
        // the dictionary again.
        List<QuestionBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<QuestionBean>>() {
                    }.getType();
                    List<QuestionBean> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mQuestionBeens.clear();
        mQuestionBeens.addAll(list);
        if (!mQuestionBeens.isEmpty()) {
            setOptionsPickerView();
        }
    }

    @UiThread
    void setOptionsPickerView() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = mQuestionBeens.get(options1).getPickerViewText();

                problemType = mQuestionBeens.get(options1).getValue();
                question.setText(tx);
            }
        })
                .build();
        pvOptions.setPicker(mQuestionBeens);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("mSelItems");
            // Drops the placeholder, appends the selection and adds the placeholder back so it
            // stays last.
            miniPicItem.remove(miniPicItem.size() - 1);
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == MAP_POINT) { //地址改变了
            address.setText(data.getStringExtra("address"));
        } else if (resultCode == RESULT_OK
                && requestCode == CAMERA_REQUEST_CODE) {
            // Without an output Uri, the camera result carries only a small bitmap in the "data"
            // extra, which is saved here as a file so it can be uploaded later.
            Bitmap b = (Bitmap) data.getExtras().get("data");

            // Gives file names such as 20240105031522.jpg under partybuild/image on external
            // storage, written as JPEG at quality 80.
            String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());

            String srcPath = Environment.getExternalStorageDirectory().toString() + File.separator + "partybuild/image/" + name + ".jpg";
            File myCaptureFile = new File(srcPath);
            BufferedOutputStream bos;
            try {
                // The parent directory is created on first use; the placeholder is only swapped
                // when the file is written, so a failed write leaves the grid unchanged.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断是否有SD卡
                    if (!myCaptureFile.getParentFile().exists()) {
                        myCaptureFile.getParentFile().mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                    b.compress(Bitmap.CompressFormat.JPEG, 80, bos); //将图片压缩到流中
                    bos.flush();
                    bos.close();
                    PicItem picItem = new PicItem(name, srcPath);
                    miniPicItem.remove(miniPicItem.size() - 1);
                    miniPicItem.add(picItem);
                    setDefaultSelector();
                    mPhotoMiniAdapter.notifyDataSetChanged();
                } else {
                    showToastInUI("保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == PREVIEW_REQUEST_CODE) {
            // The preview returns the full list without the placeholder, so the grid is rebuilt
            // from it and the placeholder is appended again.
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("miniPicItem");
            miniPicItem.clear();
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        PicItem picItem = (PicItem) o;
        // Tapping the placeholder opens a source chooser; tapping any real picture opens the
        // preview instead.
        if ("default_selector010".equals(picItem.getName())) {
            new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case IMAGE_REQUEST_CODE:
                            openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE);
                            break;
                        case CAMERA_REQUEST_CODE:
                            Intent intentFromCapture = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intentFromCapture,
                                    CAMERA_REQUEST_CODE);
                            break;
                    }
                }
            }).show();
        } else {
            // The copy drops the trailing placeholder so the preview only sees real pictures; the
            // index is taken from this copy and matches the clicked item's position.
            ArrayList<PicItem> selItems = new ArrayList<>();
            selItems.addAll(miniPicItem);
            selItems.remove(selItems.size() - 1);

            Map<String, Object> map = new HashMap<>();
            map.put("miniPicItem", selItems);
            map.put("index", selItems.indexOf(picItem));
            openActivityForResult(SelectPreviewActivity_.class, PREVIEW_REQUEST_CODE, map);
        }
    }

    @Click
    void submit() {
        // Checks run in this order and stop at the first empty field; the visit date is not
        // checked.
        if (TextUtils.isEmpty(question.getText().toString().trim())) {
            showToastInUI("请选择问题类型！");
        } else if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写走访地点！");
        } else if (TextUtils.isEmpty(questionDetail.getText().toString().trim())) {
            showToastInUI("请填写问题详情！");
        } else {
            visitAddress = address.getText().toString().trim();
            problemDetail = questionDetail.getText().toString().trim();
            visitDate = time.getText().toString().trim();

            showProgressDialog(R.string.please_wait, R.string.submiting);

            localPicItem.clear();
            // Resets the id list so a second submit after a failure does not repeat ids from the
            // first attempt.
            fileIds.delete(0, fileIds.length());

            // Splits pictures: ids of kept server pictures go into fileIds now, new ones wait for
            // upload. For example kept ids 12 and 15 give "12,15," at this point.
            for (PicItem picItem : miniPicItem) {
                if (picItem.getFileId() == 0) {
                    localPicItem.add(picItem);
                } else {
                    fileIds.append(picItem.getFileId());
                    fileIds.append(",");
                }
            }

            // the trailing add-picture placeholder is always counted here
            if (localPicItem.size() > 1) {
                addPicToServer();
            } else {
                addVisitRecord();
            }
        }
    }

    @Background(id = "addPicToServer")
    void addPicToServer() {
        List<File> files = new MSaveList<>();
        for (PicItem picItem : localPicItem) {
            // Items with no path, such as the placeholder, are skipped so only real files are
            // sent.
            if (!TextUtils.isEmpty(picItem.getPath())) {
                files.add(new File(picItem.getPath()));
            }
        }
        if (files.isEmpty()) {
            showToastInUI("请选择上传图片！");
            return;
        }
        // Sends every new file in one multipart request.
        String servData = NetHelper.postMultiPic("http://api.example:8000/mobile/fileUpload/uploadFile",
                getRetrofit(), files, "PartyVisit");
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseAddPic(servData);
        }
    }

    /**
     * Runs on the background thread of addPicToServer. Uploaded ids are appended after the ids of
     * pictures kept from the loaded record. addVisitRecord is called afterwards only when the
     * upload status and JSON succeed.
     */
    private void parseAddPic(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // On failure the progress dialog is closed here and the record is not posted, so kept
            // pictures are not saved either.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");

                if (data != null) {
                    // The "data" string is parsed again as an array; each entry's fileId is
                    // appended with a trailing comma, in the same format as the kept ids.
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        fileIds.append(jo.optLong("fileId"));
                        fileIds.append(",");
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
        addVisitRecord();
    }

    /**
     * Comma-separated server file ids built by submit and parseAddPic; it always ends with a comma
     * until addVisitRecord trims it.
     */
    private StringBuilder fileIds = new StringBuilder();

    @Background(id = "addVisitRecord")
    void addVisitRecord() {
        Map<String, Object> map = new HashMap<>();

        // The field values are read here on the background thread, after submit has taken its
        // snapshots.
        map.put("id", visitRecordId);
        map.put("partyVisitId", partyVisitId);
        map.put("visitDate", visitDate);
        map.put("visitAddress", visitAddress);
        map.put("problemType", problemType);
        map.put("problemDetail", problemDetail);
        map.put("isFinished", hasFinish.isChecked() ? 1 : 0);
        map.put("entruster", toOther.getText().toString().trim());
        // Removes the final comma, so "12,15,31," is sent as "12,15,31"; with no pictures an empty
        // string is sent.
        if (fileIds.length() > 0)
            fileIds.deleteCharAt(fileIds.length() - 1);
        map.put("fileIds", fileIds.toString());

        Loger.d(fileIds.toString());

        String servData = NetHelper.postByFieldMap("http://api.example:8000/mobile/visit/updateVisitRecord",
                getRetrofit(), map);

        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseVisitRecord(servData);
        }
    }

    @UiThread
    void parseVisitRecord(String servData) {
        // Closes the dialog opened in submit on every reply that reaches this point, whether it
        // succeeds or fails.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("修改成功！");
                // Closing on success returns to the previous screen.
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Each id matches a @Background id above, so any unfinished fetch or upload is cancelled
        // with interruption when the screen goes away.
        BackgroundExecutor.cancelAll("loadDetailData", true);
        BackgroundExecutor.cancelAll("loadDictData", true);
        BackgroundExecutor.cancelAll("addPicToServer", true);
        BackgroundExecutor.cancelAll("addVisitRecord", true);

        super.onDestroy();
    }
}
