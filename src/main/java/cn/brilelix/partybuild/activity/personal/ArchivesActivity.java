/*
 * Shows the signed-in member's archive record and lets them change their phone number and photo.
 * setUpView reads the stored user and starts loadData. parseMessages copies the reply into the
 * text views and, if a photo exists, puts it in miniPicItem as a single item tagged with the
 * fileId marker. onActivityResult replaces or extends miniPicItem with gallery or camera pictures.
 * submit uploads pictures first (addPicToServer, then parseAddPic) only when the first item lacks
 * the marker, then always ends in addFormToServer. parseResult closes the screen on success.
 */
package cn.brilelix.partybuild.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_archives)
public class ArchivesActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {
    @ViewById
    TextView name;
    @ViewById
    EditText telephone;
    @ViewById
    TextView sex;
    @ViewById
    TextView nation;
    @ViewById
    TextView post;
    @ViewById(R.id.photo_recy)
    RecyclerView photoRecy;
    @ViewById(R.id.update_pic)
    TextView updatePic;
    @ViewById
    TextView birthday;
    @ViewById
    TextView occupation;
    @ViewById(R.id.party_membership)
    TextView partyMembership;
    @ViewById(R.id.difficult_member)
    TextView difficultMember;
    @ViewById(R.id.party_representative)
    TextView partyRepresentative;
    @ViewById(R.id.mobile_party_members)
    TextView mobilePartyMembers;
    @ViewById(R.id.party_classification)
    TextView partyClassification;
    @ViewById(R.id.party_membership_time)
    TextView partyMembershipTime;
    @ViewById(R.id.party_branch)
    TextView partyBranch;
    @ViewById(R.id.operating_post)
    TextView operatingPost;
    @ViewById(R.id.working_unit)
    TextView workingUnit;
    @ViewById(R.id.native_place)
    TextView nativePlace;
    @ViewById(R.id.working_hours)
    TextView workingHours;
    @ViewById(R.id.marital_status)
    TextView maritalStatus;
    @ViewById(R.id.id_number)
    TextView idNumber;
    @ViewById(R.id.present_address)
    TextView presentAddress;
    @ViewById(R.id.postal_address)
    TextView postalAddress;
    @ViewById(R.id.graduation_school)
    TextView graduationSchool;
    @ViewById(R.id.education_name)
    TextView educationName;
    @ViewById(R.id.professional_name)
    TextView professionalName;
    @ViewById(R.id.degree_name)
    TextView degreeName;
    @ViewById(R.id.graduation_time)
    TextView graduationTime;
    @ViewById(R.id.members_type)
    TextView membersType;
    @ViewById(R.id.party_instructor)
    TextView partyInstructor;
    @ViewById(R.id.reporting_community)
    TextView reportingCommunity;
    @ViewById(R.id.bottomLy)
    LinearLayout bottomLy;
    private int partyMemberId;
    private User user;
    /**
     * Comma-joined server file ids from the latest successful upload. addFormToServer sends them
     * whenever the builder is non-empty, so the value carries over to later submits in the same
     * activity instance.
     */
    private StringBuilder fileIds = new StringBuilder();
    UserServer mUserServer = new UserServer();
    /**
     * The order must match the which index handled in updatePic: 0 opens the gallery, 1 opens the
     * camera.
     */
    private String[] items = new String[] {"选择本地图片", "拍照"};

    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PREVIEW_REQUEST_CODE = 2;
    /**
     * Backs the photo grid adapter. It holds either the single photo from the server or the
     * pictures picked or taken here.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Marker set on the photo loaded from the server. submit compares against it to tell an
     * unchanged server photo from a new picture.
     */
    private int fileId = 1012345;
    /**
     * Set from the phone field in submit and read by addFormToServer on a background thread.
     */
    private String phone;
    /**
     * Same value as partyMemberId. It is sent as userId when loading, while partyMemberId is sent
     * when updating.
     */
    private int id;
    private PhotoMiniAdapter mPhotoMiniAdapter;

    @AfterViews
    void setUpView() {
        user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();
        // Both ids are read here before loadData runs, because the load request uses id.
        id = partyMemberId;
        setPhotoRecy();
        // Every path through parseMessages dismisses this dialog.
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
    }

    private void setPhotoRecy() {
        // Grid spacing in pixels, applied as padding on all four sides of the RecyclerView.
        final int padding = 3;//在图片间空开间隙
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(padding, padding, padding, padding);
        // Taps on grid items go to onAdapterItemClickListen.
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    /**
     * The task id lets onDestroy cancel this request.
     */
    @Background(id = "ArchivesActivity_loadData")
    void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("userId", id);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/uc/getUserInfo", getRetrofit(), map);
        // "interrupted" comes back when the task is cancelled, and it is ignored. An empty reply
        // counts as a load failure.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // Dismissed before parsing, so it also closes on server errors, JSON errors and a null
        // data object.
        dismissProgressDialog();
        try {
            Loger.d("--------------------------------------");
            JSONObject jsonObject = new JSONObject(servData);
            // Any status except 0 is success. A missing status reads as 0 and goes to the desc
            // toast.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject == null) {
                    // No data object: the fields keep their layout text and nothing is shown.
                    return;
                } else {
                    // checkIsNull skips empty values and the literal "null" text, so such fields
                    // keep their layout text and never show "null".
                    if (!checkIsNull(jsonObject.optString("name")))
                    this.name.setText(jsonObject.optString("name"));
                    // 1 shows female and anything else, including a missing value read as 0, shows
                    // male.
                    sex.setText(1 == jsonObject.optInt("sex") ? "女" : "男");
                    if (!checkIsNull(jsonObject.optString("nation")))
                    nation.setText(jsonObject.optString("nation"));
                    if (!checkIsNull(jsonObject.optString("placeOfOrigin")))
                    nativePlace.setText(jsonObject.optString("placeOfOrigin"));
                    if (!checkIsNull(jsonObject.optString("maritalStatus")))
                    maritalStatus.setText(jsonObject.optString("maritalStatus"));
                    if (!checkIsNull(jsonObject.optString("phone")))
                    telephone.setText(jsonObject.optString("phone"));
                    if (!checkIsNull(jsonObject.optString("idCard")))
                    idNumber.setText(jsonObject.optString("idCard"));
                    if (!checkIsNull(jsonObject.optString("birthday")))
                    birthday.setText(jsonObject.optString("birthday"));
                    if (!checkIsNull(jsonObject.optString("postalAddress")))
                    postalAddress.setText(jsonObject.optString("postalAddress"));
                    if (!checkIsNull(jsonObject.optString("residence")))
                    presentAddress.setText(jsonObject.optString("residence"));
                    if (!checkIsNull(jsonObject.optString("college")))
                    graduationSchool.setText(jsonObject.optString("college"));
                    if (!checkIsNull(jsonObject.optString("education")))
                    educationName.setText(jsonObject.optString("education"));
                    if (!checkIsNull(jsonObject.optString("degree")))
                    degreeName.setText(jsonObject.optString("degree"));
                    if (!checkIsNull(jsonObject.optString("majorName")))
                    professionalName.setText(jsonObject.optString("majorName"));
                    if (!checkIsNull(jsonObject.optString("graduationTime")))
                    graduationTime.setText(jsonObject.optString("graduationTime"));
                    if (!checkIsNull(jsonObject.optString("occupation")))
                    occupation.setText(jsonObject.optString("occupation"));
                    if (!checkIsNull(jsonObject.optString("post")))
                    post.setText(jsonObject.optString("post"));
                    if (!checkIsNull(jsonObject.optString("workTime")))
                    workingHours.setText(jsonObject.optString("workTime"));
                    if (!checkIsNull(jsonObject.optString("workUnit")))
                    workingUnit.setText(jsonObject.optString("workUnit"));
                    if (!checkIsNull(jsonObject.optString("workPost")))
                    operatingPost.setText(jsonObject.optString("workPost"));
                    if (!checkIsNull(jsonObject.optString("organName")))
                    partyBranch.setText(jsonObject.optString("organName"));
                    if (!checkIsNull(jsonObject.optString("joinTime")))
                    partyMembershipTime.setText(jsonObject.optString("joinTime"));
                    if (!checkIsNull(jsonObject.optString("memberCategory")))
                    partyClassification.setText(jsonObject.optString("memberCategory"));
                    if (!checkIsNull(jsonObject.optString("floatingMember")))
                    mobilePartyMembers.setText(jsonObject.optString("floatingMember"));
                    if (!checkIsNull(jsonObject.optString("partyState")))
                    partyMembership.setText(jsonObject.optString("partyState"));
                    if (!checkIsNull(jsonObject.optString("memberType")))
                    membersType.setText(jsonObject.optString("memberType"));
                    if (!checkIsNull(jsonObject.optString("instrucator")))
                    partyInstructor.setText(jsonObject.optString("instrucator"));
                    if (!checkIsNull(jsonObject.optString("registerCommunity")))
                    reportingCommunity.setText(jsonObject.optString("registerCommunity"));
                    // These two member types change the title and hide bottomLy. Every other type,
                    // including a missing one, gets the plain archive title.
                    if ("NoPMember".equals(jsonObject.optString("partyMemberType"))
                            || "NonPartyMember".equals(jsonObject.optString("partyMemberType"))) {
                        setBarTitle("干部档案",17);
                        bottomLy.setVisibility(View.GONE);
                    } else {
                        setBarTitle("档案",17);
                    }
                    // Only 1 shows yes. Any other value or a missing field shows no.
                    partyRepresentative.setText(1 == jsonObject.optInt("isRepresentaive") ? "是" : "否");
                    difficultMember.setText(1 == jsonObject.optInt("isDifficult") ? "是" : "否");
                    Loger.d(jsonObject.optString("photoUri"));
                    if (StringUtil.isNotNull(jsonObject.optString("photoUri"))) {
                        // The list is cleared, so the server photo always becomes the only grid
                        // item.
                        miniPicItem.clear();
                        String pathUrl = jsonObject.optString("photoUri");
                        // A relative path is prefixed with the server base. A path starting with
                        // "http:" is used as given.
                        if (pathUrl != null && !pathUrl.startsWith("http:")) {
                            pathUrl = "http://partybuild.example:8000/" + pathUrl;
                        }
                        // The file name is the part after the last slash. For example,
                        // "upload/a/b.jpg" gives "b.jpg".
                        String name = pathUrl.substring(pathUrl.lastIndexOf("/") + 1, pathUrl.length());
                        PicItem picItem = new PicItem(name, pathUrl);
                        // Tags the picture with the marker, so submit skips re-uploading it unless
                        // the list changes.
                        picItem.setFileId(fileId);
                        miniPicItem.add(picItem);
                        mPhotoMiniAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException je) {
            Loger.e("json parse error-->>" + je.getMessage());
        }
    }

    private boolean checkIsNull(String str) {
        // Returns true for null, empty or the literal "null" text that optString returns for a
        // JSON null value.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in setUpView.
        mUserServer.closeRealm();
        // The interrupt flag set to true stops a running load. Its "interrupted" reply is then
        // ignored in loadData.
        BackgroundExecutor.cancelAll("ArchivesActivity_loadData",true);
        super.onDestroy();
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        if(obj instanceof PicItem) {
            PicItem picItem = (PicItem)obj;
            // The preview gets a copy of the list, so the grid's own list is not handed over.
            ArrayList<PicItem> selItems = new ArrayList<>();
            selItems.addAll(miniPicItem);
            Map<String,Object> map = new HashMap<>();
            map.put("miniPicItem", selItems);
            map.put("authority", "readable");
            // The preview opens in read-only mode at the tapped picture's position.
            map.put("index", selItems.indexOf(picItem));
            openActivity(SelectPreviewActivity_.class, map);
        }
    }

    @Click(R.id.update_pic)
    void updatePic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cases follow the order of the items array.
                switch (which) {
                    case 0://选择本地图片
                        // The folder picker opens in single-select mode. Its result arrives as
                        // IMAGE_REQUEST_CODE.
                        openActivityForResult(PhotoFolderSelectActivity_.class, IMAGE_REQUEST_CODE, "singleSelect", true);
                        break;
                    case 1://拍照
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择后返回
        if(resultCode == RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            // A gallery pick replaces the whole list, dropping any server photo and its marker.
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("mSelItems");
            miniPicItem.clear();
            miniPicItem.addAll(mSelItems);
            mPhotoMiniAdapter.notifyDataSetChanged();
        }
        //拍照后返回
        else if(resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // The camera result carries a Bitmap under the "data" extra, which is what gets saved
            // here.
            Bitmap b = (Bitmap) data.getExtras().get("data");
            //生成图片名称
            String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            String srcPath = Environment.getExternalStorageDirectory().toString() + File.separator + "partybuild/image/" + name + ".jpg";
            File myCaptureFile = new File(srcPath);
            try {
                // The file is written only when external storage is mounted. Missing parent
                // directories are created first.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!myCaptureFile.getParentFile().exists()) {
                        myCaptureFile.getParentFile().mkdirs();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                    // Saves the picture as JPEG at quality 80 through the buffered stream.
                    b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();

                    // Camera pictures are appended, not substituted. They carry no marker, so the
                    // next submit uploads them.
                    PicItem picItem = new PicItem(name,srcPath);
                    miniPicItem.add(picItem);
                    mPhotoMiniAdapter.notifyDataSetChanged();
                }else {
                    // When storage is not mounted the picture is discarded and only a toast is
                    // shown.
                    showToastInUI("保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                // On a write error the stack trace is printed and the picture is not added to the
                // list.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //预览返回
        else if(resultCode == RESULT_OK && requestCode == PREVIEW_REQUEST_CODE) {
            // A preview result replaces the list with whatever the preview returns.
            ArrayList<PicItem> mSelItems = data.getParcelableArrayListExtra("miniPicItem");
            miniPicItem.clear();
            miniPicItem.addAll(mSelItems);
            mPhotoMiniAdapter.notifyDataSetChanged();//刷新adapter
        }
    }

    @Click
    void submit() {
        // Trimmed before submitting. An empty field still sends an empty phone.
        phone = telephone.getText().toString().trim();
        showProgressDialog(R.string.please_wait, R.string.submiting);
        if(!miniPicItem.isEmpty()) {//有图片需要提交
            // Only the first item is checked. Example: an unchanged server photo carries the
            // marker, so only the form is sent. A newly picked picture lacks it, so everything is
            // uploaded first.
            if(miniPicItem.get(0).getFileId() != fileId) {
                addPicToServer();
            } else {
                addFormToServer();
            }
        } else {
            addFormToServer();
        }
    }

    @Background(id = "addPicToServer")
    protected void addPicToServer() {
        // Items with an empty path are skipped, so only real local files are sent.
        List<File> files = new MSaveList<>();
        for(PicItem picItem : miniPicItem) {
            if(!TextUtils.isEmpty(picItem.getPath())) {
                files.add(new File(picItem.getPath()));
            }
        }

        RetrofitUtil retrofitUtil = getRetrofitUtil();
        // Longer timeouts are set on this RetrofitUtil only for the multi-file upload.
        retrofitUtil.setReadTimeout(2000000);
        retrofitUtil.setConnectTimeout(2000000);
        String picCaseType = "PartyMemberBasicInfo";
        // The picCaseType value is sent with the files in the multipart upload.
        String servData = NetHelper.postMultiPic("http://partybuild.example:8000/mobile/fileUpload/uploadFile", retrofitUtil.setRetrofit(), files, picCaseType);

        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            // This direct call runs parseAddPic on the same background thread.
            parseAddPic(servData);
        }
    }

    /**
     * Runs on the background thread, so it shows toasts only through showToastInUI. On success it
     * chains to addFormToServer, which starts another background task.
     */
    private void parseAddPic(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                // optString gives "" for a missing data field, and new JSONArray("") then throws.
                // That case goes to the upload-failed branch.
                String data = jsonObject.optString("data");
                if (data != null) {
                    JSONArray jsonArray = new JSONArray(data);
                    // Reset so ids from an earlier upload do not pile up.
                    fileIds.setLength(0);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        fileIds.append(jo.optLong("fileId"));
                        fileIds.append(",");//分隔符:  ,
                    }
                    // Removes the trailing separator. Example: ids 7 and 9 build "7,9," and end as
                    // "7,9"; an empty array leaves the builder empty.
                    if (fileIds.length() > 0) {
                        fileIds.deleteCharAt(fileIds.length() - 1);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
                dismissProgressDialog();
                // On a server error the flow stops here and the form is not sent.
                return;
            }
        } catch (JSONException je) {
            Loger.e("json parse error-->>" + je.getMessage());
            showToastInUI("图片上传失败！");
            dismissProgressDialog();
            // A parse error also stops the flow, so the form is never sent without the pictures'
            // ids.
            return;
        }
        // Reached only after a successful status and parse.
        addFormToServer();
    }

    @Background(id = "addFormToServer")
    protected void addFormToServer() {
        Map<String,Object> map = new HashMap<>();
        map.put("partyMemberId", partyMemberId);
        // Sent only after some upload has filled the builder, whether from this submit or an
        // earlier one.
        if (fileIds.length() > 0) {//存在上传图片
            map.put("fileIds", fileIds.toString());
        }
        // phone stays null only if this runs before submit has set it.
        if(phone != null)
            map.put("phone", phone);

        Loger.d(map);
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000//mobile/uc/updateUserInfo", getRetrofit(), map);
        // An empty reply counts as a failure and goes to loadError.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseResult(servData);
        }
    }

    @UiThread
    void parseResult(String servData) {
        // Dismisses the dialog opened in submit on every outcome, including JSON errors.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                // Any status except 0 is success: a toast is shown, any returned photoUri is
                // saved, and the screen closes.
                showToastInUI("操作成功！");
                String data = jsonObject.optString("data");
                if (StringUtil.isNotNull(data)) {
                    JSONObject object = new JSONObject(data);
                    // Passes the returned photoUri to the stored user under "setImgUrl". This runs
                    // only when data holds text.
                    mUserServer.updateUser("setImgUrl", object.optString("photoUri"), String.class, new HashMap<String,Object>());
                }
                finish();
            } else {
                // On failure the screen stays open with the entered values, so the user can submit
                // again.
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException je) {
            Loger.e("json parse error-->>" + je.getMessage());
        }
    }

}
