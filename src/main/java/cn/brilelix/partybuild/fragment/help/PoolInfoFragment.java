/*
 * Shows one help target's household record, fetched by helpObjectId, and lets the user replace its
 * photo from the gallery or the camera, upload it and link the returned file ids to the record.
 * setUpView starts the chain. loadData runs off the UI thread and hands the reply to parseMessages
 * on it, which fills the text views and the photo grid backed by miniPicItem. A picked or captured
 * image goes through onActivityResult into miniPicItem; then addPicToServer uploads it,
 * parseAddPic collects the file ids into fileIds, addFormToServer posts them with the record id,
 * and parseHelpRecord reloads the record on success.
 */
package cn.brilelix.partybuild.fragment.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated views, argument and thread-switching methods only take effect through the
 * PoolInfoFragment_ subclass, whose onViewChanged is the only caller of setUpView, so a plain
 * PoolInfoFragment would never bind its views or load.
 */
@EFragment(R.layout.fragment_pool_info)
public class PoolInfoFragment extends BaseFragment implements BaseAdapter.AdapterItemClickListen {

    //选择本地图片
    private final static int IMAGE_REQUEST_CODE = 0;
    //拍照
    private final static int CAMERA_REQUEST_CODE = 1;
    //预览
    private final static int PREVIEW_REQUEST_CODE = 2;
    /**
     * Each view field is cleared in onDestroyView, which is why parseMessages checks every one for
     * null before writing to it.
     */
    @ViewById
    TextView name;
    @ViewById(R.id.household_number)
    TextView householdNum;
    @ViewById
    TextView telephone;
    @ViewById
    TextView address;
    @ViewById
    TextView certificateNo;
    @ViewById
    TextView sex;
    @ViewById
    TextView birthday;
    @ViewById(R.id.is_difficult)
    TextView isDifficult;
    @ViewById(R.id.difficult_type)
    TextView difficultType;
    @ViewById
    TextView population;
    @ViewById(R.id.photo_recy)
    RecyclerView photoRecy;
    @ViewById(R.id.annual_income)
    TextView annualIncome;
    @ViewById(R.id.low_insurance)
    TextView lowInsurance;
    @ViewById(R.id.relief_year)
    TextView reliefYear;
    @ViewById(R.id.poverty_reason)
    TextView povertyReason;
    @ViewById(R.id.low_guarantee_number)
    TextView lowGuaranteeNum;
    /**
     * Read from the arguments under key helpObjectId and left at 0 when absent; it is sent both
     * when loading the record and when updating it.
     */
    @FragmentArg
    int helpObjectId;
    private PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * Never changed from true in this class, so each new pick or capture replaces the whole list
     * instead of appending to it.
     */
    private boolean singleChiose = true;
    /**
     * The adapter is built on this same list, so it is always changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();
    /**
     * Comma-joined ids from the last upload, such as 12,15 for ids 12 and 15; written by
     * parseAddPic and read by addFormToServer, both on background threads.
     */
    private StringBuilder fileIds = new StringBuilder();
    /**
     * The grid must be set up before loadData, because parseMessages notifies mPhotoMiniAdapter;
     * the progress dialog shown here is closed in parseMessages.
     */
    @AfterViews
    void setUpView() {
        showProgressDialog(getActivity(), R.string.please_wait, R.string.loding);
        setPhotoRecy();
        loadData();
    }

    private void setDefaultSelector() {
        PicItem picItem = new PicItem();
        picItem.setName("default_selector010");
        miniPicItem.add(picItem);
    }

    /**
     * 显示图片
     */
    private void setPhotoRecy() {
        // Three columns per row.
        photoRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mPhotoMiniAdapter = new PhotoMiniAdapter(getActivity(), miniPicItem);
        mPhotoMiniAdapter.setDefResId(R.drawable.default_header);
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    /**
     * Runs under this id so onDestroy can cancel it. A reply equal to interrupted is dropped with
     * nothing shown, an empty reply goes to loadError, and anything else goes to parseMessages on
     * the UI thread.
     */
    @Background(id = "PoolInfoFragment_loadData")
    void loadData() {
        String url = "http://partybuild.example:8000/mobile/help/getVisitObjectById";
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("id", helpObjectId);
        String getData = NetHelper.getByFieldMap(url,
                ((BaseActivity) getActivity()).getRetrofit(), fieldMap);
        if (!"interrupted".equals(getData)) {
            if (TextUtils.isEmpty(getData)) {
                loadError();
            } else {
                parseMessages(getData);
            }
        }
    }

    @UiThread
    void parseMessages(String result) {
        dismissProgressDialog(getActivity());
        try {
            JSONObject json = new JSONObject(result);
            String status = json.optInt("status") + "";
            if (!"0".equals(status)) {
                JSONObject jsonObj = json.getJSONObject("data");
                if (StringUtil.isNotNull(jsonObj.optString("houseNumber")) && householdNum != null)
                    householdNum.setText(jsonObj.optString("houseNumber"));
                if (StringUtil.isNotNull(jsonObj.optString("idCard")) && certificateNo != null)
                    certificateNo.setText(jsonObj.optString("idCard"));
                if (StringUtil.isNotNull(jsonObj.optString("name")) && this.name != null)
                    this.name.setText(jsonObj.optString("name"));
                if (StringUtil.isNotNull(jsonObj.optString("sex")) && sex != null)
                    sex.setText("male".equals(jsonObj.optString("sex")) ? "男" : "女");
                if (StringUtil.isNotNull(jsonObj.optString("address")) && address != null)
                    address.setText(jsonObj.optString("address"));
                if (StringUtil.isNotNull(jsonObj.optString("birthday")) && birthday != null)
                    birthday.setText(jsonObj.optString("birthday"));
                if (population != null)
                    population.setText(jsonObj.optInt("familyNum") + "");
                if (StringUtil.isNotNull(jsonObj.optString("yearIncome")) && annualIncome != null)
                    annualIncome.setText(jsonObj.optString("yearIncome"));
                if (StringUtil.isNotNull(jsonObj.optString("difficultTypeName")) && difficultType != null)
                    difficultType.setText(jsonObj.optString("difficultTypeName"));
                if (isDifficult != null)
                    isDifficult.setText(jsonObj.optInt("isDifficult") == 1 ? "是" : "否");
                if (reliefYear != null)
                    reliefYear.setText(jsonObj.optInt("outYear") + "");
                if (lowInsurance != null)
                    lowInsurance.setText(jsonObj.optInt("isAllowances") == 1 ? "是" : "否");
                if (StringUtil.isNotNull(jsonObj.optString("phone")) && telephone != null)
                    telephone.setText(jsonObj.optString("phone"));
                if (StringUtil.isNotNull(jsonObj.optString("poorReason")) && povertyReason != null)
                    povertyReason.setText(jsonObj.optString("poorReason"));
                if (StringUtil.isNotNull(jsonObj.optString("allowancesNo")) && lowGuaranteeNum != null)
                    lowGuaranteeNum.setText(jsonObj.optString("allowancesNo"));
                // The list is rebuilt only when a files array is present. A uri not starting with
                // http: is prefixed with the server root, so a relative path becomes an absolute
                // address, and each item keeps its server fileId.
                JSONArray fileArray = jsonObj.optJSONArray("files");
                if (fileArray != null) {
                    miniPicItem.clear();
                    for (int i = 0; i < fileArray.length(); i++) {
                        String uri = fileArray.getJSONObject(i).optString("uri");
                        if (uri != null && !uri.startsWith("http:"))
                            uri = "http://partybuild.example:8000/" + uri;
                        String fileName = fileArray.getJSONObject(i).optString("fileName");
                        int fileId = fileArray.getJSONObject(i).optInt("fileId");
                        PicItem miniPic = new PicItem(fileName, uri);
                        miniPic.setFileId(fileId);
                        miniPicItem.add(miniPic);
                    }
                    mPhotoMiniAdapter.notifyDataSetChanged();
                }
                if (miniPicItem.isEmpty()) {
                    setDefaultSelector();
                    mPhotoMiniAdapter.notifyDataSetChanged();
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            // Parse errors are only logged; the dialog was already closed at the top.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_REQUEST_CODE) {
            ArrayList<PicItem> selItems = data.getParcelableArrayListExtra("mSelItems");
            if (singleChiose) {
                miniPicItem.clear();
            }
            if (selItems.isEmpty()) {
                setDefaultSelector();
            }
            miniPicItem.addAll(selItems);
            addPicToServer();
        } else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // The capture intent carries no output location, so the camera returns a bitmap under
            // the extra data. It is saved as a JPEG at quality 80 in partybuild/image on external
            // storage, named by the current time, so it can be uploaded from a file path like a
            // picked image.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddhhmmss");
            String fileName = sf.format(new Date());
            String srcPath = Environment.getExternalStorageDirectory().toString() + File.separator + "partybuild/image/" + fileName + ".jpg";
            File myCaptureFile = new File(srcPath);
            BufferedOutputStream bos;
            try {
                // Without mounted storage nothing is written, the list is unchanged and a toast is
                // shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!myCaptureFile.getParentFile().exists()) {
                        myCaptureFile.getParentFile().mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    // The item is added only after the file is flushed and closed, because the
                    // upload reads it back from this path.
                    PicItem miniPic = new PicItem(fileName, srcPath);
                    if (singleChiose) {
                        miniPicItem.clear();
                    }
                    miniPicItem.add(miniPic);
                    addPicToServer();
                } else {
                    showToastInUI(getActivity(), "保存失败，SD卡无效");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        if (object instanceof PicItem) {
            final PicItem selItem = (PicItem) object;
            MSaveList<String> options = new MSaveList<>();
            options.add("选择本地图片");
            options.add("拍照");
            if (!"default_selector010".equals(selItem.getName())) {
                options.add("查看");
            }
            final String[] arr = new String[options.size()];
            options.toArray(arr);
            new AlertDialog.Builder(getActivity()).setItems(arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent _Intent = new Intent();
                            _Intent.setClass(getActivity(), PhotoFolderSelectActivity_.class);
                            startActivityForResult(_Intent, IMAGE_REQUEST_CODE);
                            break;
                        case 1:
                            Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE");
                            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                            break;
                        case 2:
                            // The preview gets a copy of the whole list, the tapped item's
                            // position in it and the authority value readable.
                            ArrayList<PicItem> selItems = new ArrayList<PicItem>();
                            selItems.addAll(miniPicItem);
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("miniPicItem", selItems);
                            intent.putExtra("index", selItems.indexOf(selItem));
                            intent.putExtra("authority", "readable");
                            intent.setClass(getActivity(), SelectPreviewActivity_.class);
                            startActivityForResult(intent, PREVIEW_REQUEST_CODE);
                            break;
                    }
                }
            }).show();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels all three task ids and interrupts any that are running, so loads and uploads
        // stop once the fragment goes away.
        BackgroundExecutor.cancelAll("PoolInfoFragment_loadData", true);
        BackgroundExecutor.cancelAll("PoolInfoFragment_addPicToServer", true);
        BackgroundExecutor.cancelAll("PoolInfoFragment_addFormToServer", true);
        super.onDestroy();
    }

    /**
     * 上传图片和表单
     */
    @Background(id = "PoolInfoFragment_addPicToServer")
    protected void addPicToServer() {
        List<File> files = new MSaveList<>();
        for (PicItem miniPic : miniPicItem) {
            if (!TextUtils.isEmpty(miniPic.getPath())) {
                files.add(new File(miniPic.getPath()));
            }
        }
        if (!files.isEmpty()) {
            RetrofitUtil retrofit = ((BaseActivity) getActivity()).getRetrofitUtil();
            // Timeouts are raised on the shared RetrofitUtil before setRetrofit builds the client
            // used for this upload.
            retrofit.setReadTimeout(2000000);
            retrofit.setConnectTimeout(2000000);
            // Only the first entry is used as the upload type.
            String[] receiveType = getReceiveType();
            String picType = receiveType[0];
            String url = "http://partybuild.example:8000/mobile/fileUpload/uploadFile";
            String postData = NetHelper.postMultiPic(url, retrofit.setRetrofit(),
                    files, picType);
            // Still on the background thread, so parseAddPic and the start of addFormToServer run
            // there too.
            if (TextUtils.isEmpty(postData)) {
                loadError();
            } else {
                parseAddPic(postData);
            }
        }
    }

    /**
     * 解析图片
     *
     * @param result
     */
    private void parseAddPic(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String status = json.optInt("status") + "";
            if (!"0".equals(status)) {
                String data = json.optString("data");
                if (data != null) {
                    JSONArray jsonArray = new JSONArray(data);
                    // ids of the current upload replace those of earlier uploads
                    fileIds.setLength(0);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        fileIds.append(jo.optLong("fileId"));
                        fileIds.append(",");
                    }
                    // An empty array adds no ids and so leaves no trailing comma to remove.
                    if (fileIds.length() > 0)
                        fileIds.deleteCharAt(fileIds.length() - 1);
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
                ((BaseActivity) getActivity()).dismissProgressDialog();
                return;
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(getActivity(), "图片上传失败！");
            ((BaseActivity) getActivity()).dismissProgressDialog();
            return;
        }
        addFormToServer();
    }

    /**
     * 上传表单
     */
    @Background(id = "PoolInfoFragment_addFormToServer")
    protected void addFormToServer() {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("fileIds", fileIds.toString());
        addOtherData(fieldMap);
    }

    /**
     * 图片类型
     */
    public String[] getReceiveType() {
        return new String[]{"PartyHelp", "PartyHelp"};
    }

    /**
     * Runs on addFormToServer's background thread. An empty reply goes to loadError, anything else
     * to parseHelpRecord on the UI thread.
     */
    protected void addOtherData(Map<String, Object> fieldMap) {
        fieldMap.put("id", helpObjectId);
        String url = "http://partybuild.example:8000//mobile/visit/updateVisitObject";
        Loger.d(fieldMap);
        String postData = NetHelper.postByFieldMap(url,
                ((BaseActivity) getActivity()).getRetrofit(), fieldMap);
        if (TextUtils.isEmpty(postData)) {
            loadError();
        } else {
            parseHelpRecord(postData);
        }
    }

    @UiThread
    void parseHelpRecord(String result) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(result);
            String status = json.optInt("status") + "";
            if (!"0".equals(status)) {
                showToastInUI(getActivity(), R.string.modify_success);
                loadData();
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
