/*
 * Creates or edits one organisation-life meeting record. When meetingId is non-zero, the stored
 * record is fetched on a background thread and the views are filled on the UI thread. Four
 * member-rating groups are chosen through a MeetJoinerFragment shown in the container; each
 * selection is kept in its own list and echoed as comma-joined names. miniPicItem backs the photo
 * grid and is kept ending with a placeholder entry that opens a gallery/camera chooser. On submit,
 * form values are copied into fields, new local photos are uploaded first when present, and their
 * file ids are merged with stored ones before the record is saved.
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
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

/**
 * 新增组织生活会议记录
 */
@EActivity(R.layout.activity_new_meeting2)
public class NewMeeting2Activity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {

    @ViewById
    TextView meetType;
    @ViewById
    EditText meetTheme;
    @ViewById
    TextView addTime;
    @ViewById
    EditText mainText;
    @ViewById
    TextView excellentMember;
    @ViewById
    TextView qualifiedMember;
    @ViewById
    TextView basicallyQualifiedMember;
    @ViewById
    TextView unqualifiedMember;
    @ViewById
    FrameLayout container;
    @ViewById(R.id.photo_recy)
    RecyclerView photoRecy;
    /**
     * Intent extras injected by AndroidAnnotations; typeCode is copied to meetingType and sent as
     * type, while typeName is only displayed.
     */
    @Extra
    String typeCode;
    @Extra
    String typeName;
    @Extra
    int organId;
    /**
     * Zero means a new meeting; any other value loads that meeting and is sent back with the save.
     */
    @Extra
    int meetingId;

    /**
     * Copies taken in submit and read by addVisitRecord on a background thread, which uses these
     * fields instead of the views.
     */
    private String meetingType;
    private String excellent;
    private String qualified;
    private String basicallyQualified;
    private String unqualified;
    private String theme;
    private String time;
    private String text;
    private PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and preview results
     * apart.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PREVIEW_REQUEST_CODE = 2;

    /**
     * Runs after AndroidAnnotations binds views and extras. The placeholder is added before the
     * adapter is created, so the grid starts with that single cell. A non-zero meetingId switches
     * to edit mode and starts loadData, whose values later overwrite the default date and the
     * empty fields.
     */
    @AfterViews
    void setViews() {
        meetingType = typeCode;
        meetType.setText(typeName);
        initTime();
        setDefaultSelector();
        setPhotoRecy();
        if (meetingId != 0) {
            setBarTitle("修改会议", 17);
            loadData();
        } else {
            setBarTitle("新增会议", 17);
        }

    }

    /**
     * Fetches the stored record by meetingId off the UI thread. An empty reply goes to loadError;
     * otherwise the text goes to parseData, which AndroidAnnotations posts to the UI thread.
     */
    @Background(id = "NewMeeting2Activity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/organConference/getEO", getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) loadError();
        else parseData(servData);
    }

    @UiThread
    void parseData(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt yields 0 for status 0 and also for a missing or non-numeric status, so all
            // three cases show desc as an error instead of filling the form.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String meetingName = data.optString("meetingName");
                    // optString returns an empty string for absent keys. Each view is overwritten
                    // only when StringUtil.isNotNull accepts the value, so, for example, the date
                    // set by initTime stays when meetingTime is missing.
                    if (StringUtil.isNotNull(meetingName)) meetTheme.setText(meetingName);
                    String meetingTime = data.optString("meetingTime");
                    if (StringUtil.isNotNull(meetingTime)) addTime.setText(meetingTime);
                    String meetingContent = data.optString("meetingContent");
                    if (StringUtil.isNotNull(meetingContent)) mainText.setText(meetingContent);

                    String excellent = data.optString("excellent");
                    if (StringUtil.isNotNull(excellent)) excellentMember.setText(excellent);
                    String qualified = data.optString("qualified");
                    if (StringUtil.isNotNull(qualified)) qualifiedMember.setText(qualified);
                    String basicallyQualified = data.optString("basicallyQualified");
                    if (StringUtil.isNotNull(basicallyQualified)) basicallyQualifiedMember.setText(basicallyQualified);
                    String unqualified = data.optString("unqualified");
                    if (StringUtil.isNotNull(unqualified)) unqualifiedMember.setText(unqualified);
                    // The four lists are replaced, not merged, so a reload cannot duplicate
                    // members. These are the lists submit later serializes and each picker
                    // fragment receives as its current selection.
                    excellentMembers.clear();
                    excellentMembers.addAll(parseMembers(data.optString("excellentList")));
                    qualifiedMembers.clear();
                    qualifiedMembers.addAll(parseMembers(data.optString("qualifiedList")));
                    basicallyQualifiedMembers.clear();
                    basicallyQualifiedMembers.addAll(parseMembers(data.optString("basicallyQualifiedList")));
                    unqualifiedMembers.clear();
                    unqualifiedMembers.addAll(parseMembers(data.optString("unqualifiedList")));

                    JSONArray jsonArray = data.optJSONArray("files");
                    // Only a present files array resets the photo list; without one, the grid
                    // keeps the lone placeholder added in setViews.
                    if (jsonArray != null) {
                        miniPicItem.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String pathUrl = jsonArray.getJSONObject(i).optString("uri");
                            String name = jsonArray.getJSONObject(i).optString("fileName");
                            int fileId = jsonArray.getJSONObject(i).optInt("fileId");
                            // Relative uris get the server base prepended, so "upload/a.jpg"
                            // becomes the base followed by "upload/a.jpg", while a value already
                            // starting with http is kept. The fileId marks the picture as already
                            // stored, so submit does not upload it again.
                            if (StringUtil.isNotNull(pathUrl))
                                if (!pathUrl.startsWith("http")) pathUrl = "http://partybuild.example:8000/" + pathUrl;
                            PicItem picItem = new PicItem(name, pathUrl);
                            picItem.setFileId(fileId);
                            miniPicItem.add(picItem);
                        }
                        // Re-adds the placeholder after the loop because clear removed it, keeping
                        // it as the last cell.
                        setDefaultSelector();
                        notifyDataChanged();
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    /**
     * Turns a JSON array string into MeetingJoiner objects through Gson's TypeToken list type. An
     * empty source skips parsing and yields an empty list, and a fresh list is returned for the
     * caller to addAll into its own.
     */
    private List<MeetingJoiner> parseMembers(String sourceData) {
        List<MeetingJoiner> list = new ArrayList<>();
        Gson gson = new Gson();
        Type listType = new TypeToken<List<MeetingJoiner>>() {
        }.getType();
        if (StringUtil.isNotNull(sourceData)) {
            List<MeetingJoiner> ts = gson.fromJson(sourceData, listType);
            list.addAll(ts);
        }
        return list;
    }

    /**
     * The adapter holds miniPicItem itself, so this only redraws after the list has been changed
     * in place.
     */
    @UiThread
    void notifyDataChanged() {
        mPhotoMiniAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a four-column grid. The adapter gets the miniPicItem instance itself, so each later
     * change to that list needs a notify call to appear. Clicks on cells come back to
     * onAdapterItemClickListen.
     */
    private void setPhotoRecy() {
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }


    /**
     * The placeholder is recognised only by this name in onAdapterItemClickListen. Callers remove
     * the last item before adding pictures and then call this again, so the placeholder stays
     * last.
     */
    private void setDefaultSelector() {
        PicItem picItem = new PicItem();
        picItem.setName("default_selector010");
        miniPicItem.add(picItem);
    }

    /**
     * Seeds the time label with today's date as a four-digit year, month and day joined by
     * hyphens; the date picker later starts from this text.
     */
    private void initTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        addTime.setText(sdf.format(cal.getTime()));
    }

    /**
     * Cancels pending upload and save tasks by their AndroidAnnotations ids, interrupting running
     * ones, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("addPicToServer", true);
        BackgroundExecutor.cancelAll("reformServ", true);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取图库图片
        if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {

            // Gallery result: the pictures under "mSelItems" are appended after the trailing
            // placeholder is dropped, and the placeholder is then re-added, so [A, +] plus [B, C]
            // gives [A, B, C, +].
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("mSelItems");

            miniPicItem.remove(miniPicItem.size() - 1);
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
        //拍照
        else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // The camera intent is started without an output uri, so the result carries only a
            // thumbnail Bitmap in the "data" extra. It is written as JPEG at quality 80 under
            // partybuild/image on external storage, with a name built from the current time to the
            // second.
            Bitmap b = (Bitmap) data.getExtras().get("data");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
            String name = format.format(new Date());
            String srcPath = Environment.getExternalStorageDirectory().toString() + File.separator + "partybuild/image/" + name + ".jpg";
            File myCaptureFile = new File(srcPath);
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Creates the folder on first use; FileOutputStream throws
                    // FileNotFoundException when the parent directory does not exist.
                    if (!myCaptureFile.getParentFile().exists()) {
                        myCaptureFile.getParentFile().mkdirs();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(myCaptureFile));
                    b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();

                    // The new item has no fileId, so submit treats it as local and uploads it from
                    // srcPath.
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
            // A preview result replaces the whole list. The preview was given the list without the
            // placeholder, so the placeholder is restored after copying back whatever the preview
            // kept, and removals made there take effect.
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("miniPicItem");
            miniPicItem.clear();
            miniPicItem.addAll(mSelItems);
            setDefaultSelector();
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        if (o instanceof PicItem) {
            PicItem picItem = (PicItem) o;
            // The placeholder opens a chooser whose positions follow items: 0 starts the folder
            // picker for a gallery result, and 1 starts the system camera.
            if ("default_selector010".equals(picItem.getName())) {
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                }).show();
            } else {
                Loger.d(miniPicItem.size());
                // The preview receives a copy with the trailing placeholder removed, plus the
                // clicked picture's position as found by indexOf in that copy, which is -1 if no
                // element equals it.
                ArrayList<PicItem> selItems = new ArrayList<>();
                selItems.addAll(miniPicItem);
                selItems.remove(selItems.size() - 1);

                Map<String, Object> map = new HashMap<>();
                map.put("miniPicItem", selItems);
                map.put("index", selItems.indexOf(picItem));
                openActivityForResult(SelectPreviewActivity_.class, PREVIEW_REQUEST_CODE, map);
            }
        }
    }

    /**
     * Chooser labels; their order must match cases 0 and 1 in the click handler.
     */
    private String[] items = {"选择本地图片", "拍照"};

    /**
     * Requires a theme and a non-empty excellent-member label; the other three groups may be
     * empty.
     */
    @Click
    void submit() {
        if (TextUtils.isEmpty(meetTheme.getText().toString().trim()))
            showToastInUI("请填写会议主题！");
        else if (TextUtils.isEmpty(excellentMember.getText().toString().trim()))
            showToastInUI("请选择优秀党员！");
        else {
            // The four member lists are stored as JSON strings next to the trimmed form texts,
            // ready for the background save.
            Gson gson = new Gson();
            excellent = gson.toJson(excellentMembers);
            qualified = gson.toJson(qualifiedMembers);
            basicallyQualified = gson.toJson(basicallyQualifiedMembers);
            unqualified = gson.toJson(unqualifiedMembers);

            theme = meetTheme.getText().toString().trim();
            time = addTime.getText().toString().trim();
            text = mainText.getText().toString().trim();

            showProgressDialog(R.string.please_wait, R.string.submiting);

            // Both collections are reset on each submit, so a retry does not resend ids or
            // pictures from the previous attempt. Pictures with fileId 0 go to localPicItem;
            // stored ones each add their id and a comma, so ids 12 and 15 give "12,15,".
            localPicItem.clear();
            fileIds.delete(0, fileIds.length());
            for (PicItem picItem : miniPicItem) {
                if (picItem.getFileId() == 0) {
                    localPicItem.add(picItem);
                } else {
                    fileIds.append(picItem.getFileId());
                    fileIds.append(",");
                }
            }
            // the last item is always the "add picture" placeholder
            if (localPicItem.size() > 1) {
                // With more than one local entry, the upload runs first and continues into
                // addVisitRecord itself; the return keeps the record from being saved twice.
                addPicToServer();
                return;
            }
            addVisitRecord();
        }
    }

    /**
     * Opens the picker with the current label text as its start value and hands it the addTime
     * view; submit later reads that label as the meeting time.
     */
    @Click(R.id.addTime)
    void addTime() {
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(this, true
                , false, addTime.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(addTime);
    }

    /**
     * One list per rating group, each shared by its picker fragment (as the preselection),
     * parseData (which refills it) and submit (which serializes it).
     */
    private List<MeetingJoiner> excellentMembers = new ArrayList<>();
    private List<MeetingJoiner> qualifiedMembers = new ArrayList<>();
    private List<MeetingJoiner> basicallyQualifiedMembers = new ArrayList<>();
    private List<MeetingJoiner> unqualifiedMembers = new ArrayList<>();

    /**
     * Shows the container and pushes a picker onto the back stack, seeded with the current
     * excellent members. On selection the list is replaced and the clicked label shows the names
     * joined by commas, so A and B become "A,B", and no selection gives an empty string.
     */
    @Click
    void excellentMember(final View v) {
        showView(container, View.VISIBLE);
        MeetJoinerFragment fragment = new MeetJoinerFragment_();
        fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener() {
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoiners) {
                excellentMembers.clear();
                excellentMembers.addAll(meetingJoiners);

                TextView tv = (TextView) v;
                String names = "";
                if (!meetingJoiners.isEmpty()) {
                    for (int i = 0; i < meetingJoiners.size(); i++) {
                        names = names + meetingJoiners.get(i).getName();
                        if (i != meetingJoiners.size() - 1) names = names + ",";
                    }
                }
                tv.setText(names);
            }
        });
        fragment.setSelMeetingJoiner(excellentMembers);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }

    /**
     * Follows the excellentMember flow but reads and replaces qualifiedMembers; the clicked view v
     * is cast to TextView to show the names.
     */
    @Click
    void qualifiedMember(final View v) {
        showView(container, View.VISIBLE);
        MeetJoinerFragment fragment = new MeetJoinerFragment_();
        fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener() {
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoiners) {
                qualifiedMembers.clear();
                qualifiedMembers.addAll(meetingJoiners);

                TextView tv = (TextView) v;
                String names = "";
                if (!meetingJoiners.isEmpty()) {
                    for (int i = 0; i < meetingJoiners.size(); i++) {
                        names = names + meetingJoiners.get(i).getName();
                        if (i != meetingJoiners.size() - 1) names = names + ",";
                    }
                }
                tv.setText(names);
            }
        });
        fragment.setSelMeetingJoiner(qualifiedMembers);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }

    /**
     * Follows the excellentMember flow but reads and replaces basicallyQualifiedMembers.
     */
    @Click
    void basicallyQualifiedMember(final View v) {
        showView(container, View.VISIBLE);
        MeetJoinerFragment fragment = new MeetJoinerFragment_();
        fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener() {
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoiners) {
                basicallyQualifiedMembers.clear();
                basicallyQualifiedMembers.addAll(meetingJoiners);

                TextView tv = (TextView) v;
                String names = "";
                if (!meetingJoiners.isEmpty()) {
                    for (int i = 0; i < meetingJoiners.size(); i++) {
                        names = names + meetingJoiners.get(i).getName();
                        if (i != meetingJoiners.size() - 1) names = names + ",";
                    }
                }
                tv.setText(names);
            }
        });
        fragment.setSelMeetingJoiner(basicallyQualifiedMembers);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }

    /**
     * Follows the excellentMember flow but reads and replaces unqualifiedMembers.
     */
    @Click
    void unqualifiedMember(final View v) {
        showView(container, View.VISIBLE);
        MeetJoinerFragment fragment = new MeetJoinerFragment_();
        fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener() {
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> meetingJoiners) {
                unqualifiedMembers.clear();
                unqualifiedMembers.addAll(meetingJoiners);

                TextView tv = (TextView) v;
                String names = "";
                if (!meetingJoiners.isEmpty()) {
                    for (int i = 0; i < meetingJoiners.size(); i++) {
                        names = names + meetingJoiners.get(i).getName();
                        if (i != meetingJoiners.size() - 1) names = names + ",";
                    }
                }
                tv.setText(names);
            }
        });
        fragment.setSelMeetingJoiner(unqualifiedMembers);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }


    /**
     * Backs the photo grid, and the adapter holds this same instance. Entries carry a fileId when
     * already stored on the server and a local path when newly picked or taken.
     */
    ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Rebuilt on each submit from the miniPicItem entries without a fileId, then read by
     * addPicToServer.
     */
    ArrayList<PicItem> localPicItem = new ArrayList<>();

    /**
     * Uploads the paths of local entries as one multipart post tagged
     * "OrganLifeReviewPartyMember". Entries with an empty path are skipped; when none remain, a
     * toast is shown and nothing is sent.
     */
    @Background(id = "addPicToServer")
    void addPicToServer() {
        List<File> files = new MSaveList<>();
        for (PicItem picItem : localPicItem) {
            if (!TextUtils.isEmpty(picItem.getPath())) files.add(new File(picItem.getPath()));
        }
        if (files.isEmpty()) {
            showToastInUI("请选择上传图片！");
            return;
        }
        // A non-empty reply is parsed on this same background thread by parseAddPic.
        String servData = NetHelper.postMultiPic("http://partybuild.example:8000/mobile/fileUpload/uploadFile", getRetrofit(), files, "OrganLifeReviewPartyMember");
        if (TextUtils.isEmpty(servData)) loadError();
        else parseAddPic(servData);

    }

    /**
     * Comma-separated server file ids sent as fileIds. Submit fills it from stored pictures, and
     * parseAddPic extends it with the ids of new uploads.
     */
    private StringBuilder fileIds = new StringBuilder();

    /**
     * Appends each uploaded fileId with a comma and then drops the final comma, so stored "12,15,"
     * plus a new 40 gives "12,15,40". A failure status or an unparsable reply dismisses the
     * progress dialog and returns before the save.
     */
    private void parseAddPic(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
                dismissProgressDialog();
                return;
            } else {
                String data = jsonObject.optString("data");
                if (data != null) {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        fileIds.append(jo.optLong("fileId"));
                        fileIds.append(",");
                    }
                    if (fileIds.length() > 0) fileIds.deleteCharAt(fileIds.length() - 1);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            dismissProgressDialog();
            return;
        }
        // Runs on the upload's background thread and goes on to save the record once the
        // upload reply has been accepted.
        addVisitRecord();
    }

    /**
     * Sends the copied fields. meetingId is added only when non-zero, so a new meeting posts
     * without it, and fileIds only when non-empty. A non-empty reply goes to parseVisitRecord on
     * the UI thread; an empty one goes to loadError.
     */
    @Background(id = "reformServ")
    void addVisitRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", meetingType);
        map.put("organId", organId);
        map.put("meetingName", theme);
        map.put("time", time);
        map.put("meetingContent", text);
        if (meetingId != 0) map.put("meetingId", meetingId);
        map.put("excellent", excellent);
        map.put("qualified", qualified);
        map.put("basicallyQualified", basicallyQualified);
        map.put("unqualified", unqualified);
        if (fileIds.toString().length() > 0) map.put("fileIds", fileIds.toString());
        Loger.d(map);
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/organConference/saveReview", getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) loadError();
        else parseVisitRecord(servData);
    }

    /**
     * Dismisses the progress dialog first, so it closes on every parsed reply. Any status other
     * than 0 counts as success and finishes the activity, while status 0 or a missing status shows
     * desc and keeps the form for another try.
     */
    @UiThread
    void parseVisitRecord(String servData) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI("提交成功！");
                finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * super handles the back press first; a visible container is then hidden so the form shows
     * again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (container.getVisibility() == View.VISIBLE) showView(container, View.GONE);
    }

}
