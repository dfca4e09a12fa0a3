/*
 * Shows the details of one organizational-life meeting, picked by the meetingId extra, and
 * switches layout on typeCode: MZPYDY (民主评议党员) shows member rating counts and a photo grid in
 * place of the meeting place. setViews arranges the layout, then loadData fetches the record on a
 * background thread and parseData fills the views on the UI thread; for MZPYDY it also refills
 * miniPicItem, the list the photo adapter draws from. Tapping a photo opens a preview of all
 * photos starting at the tapped one, and onDestroy cancels any pending load.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter click listener so the photo grid reports taps straight to this activity.
 */
@EActivity(R.layout.activity_sys_organ_life_detail)
public class SysOrganLifeDetailActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen{


    /**
     * Display name of the type, shown as given in typeName.
     */
    @Extra
    String type;

    /**
     * Server type code; MZPYDY selects both the rating layout here and the matching branch in
     * parseData.
     */
    @Extra
    String typeCode;

    /**
     * Id of the meeting whose record loadData requests from getEO.
     */
    @Extra
    int   meetingId;

    @ViewById
    TextView meetTheme; //会议主题
    @ViewById
    TextView meetType;  //会议类型
    @ViewById
    TextView typeName;  //类型名称
    @ViewById
    TextView addTime;   //会议时间
    @ViewById
    TextView address;   //会议地点
    @ViewById
    TextView mainText;  //会议内容
    @ViewById
    TextView mainTextLabel;  //会议内容的标题
    @ViewById
    TextView excellentMember;  //优秀
    @ViewById
    TextView qualifiedMember;  //合格
    @ViewById
    TextView basicallyQualifiedMember;  //基本合格
    @ViewById
    TextView unqualifiedMember;  //不合格

    @ViewById
    LinearLayout meetTypeLy; //会议类型布局
    @ViewById
    LinearLayout memberLy; //优秀、合格、基本合格、不合格布局
    @ViewById
    LinearLayout addressLy; //会议地点布局

    @ViewById(R.id.photo_recy)
    RecyclerView photoRecy;  //照片展示视图
    /**
     * Created only in setPhotoRecy, which runs only for MZPYDY; notifyDataChanged is reached only
     * from the MZPYDY branch of parseData, so the adapter exists whenever it is used.
     */
    PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * Backing list of the photo adapter; parseData clears and refills this same list in place, so
     * the adapter only needs a notify afterwards.
     */
    ArrayList<PicItem> miniPicItem    = new ArrayList<>();


    @AfterViews
    void setViews() {
        setBarTitle("会议详情", Gravity.CENTER);
        typeName.setText(type);

        // For MZPYDY the rating counts and photos replace the meeting place, and the content label
        // changes to the handling of unqualified members.
        if ("MZPYDY".equals(typeCode)) {
            showView(memberLy, View.VISIBLE);
            showView(photoRecy, View.VISIBLE);
            showView(addressLy, View.GONE);
            mainTextLabel.setText("对不合格党员做出组织处置情况");
            // The adapter is set up here, before loadData, so it exists when photo data arrives.
            setPhotoRecy();
        } else {
            showView(addressLy, View.VISIBLE);
            showView(memberLy, View.GONE);
            showView(photoRecy, View.GONE);
            mainTextLabel.setText("会议内容");
        }

        loadData();
    }

    private void setPhotoRecy() {
        // Four thumbnails per row; the padding is given in pixels.
        photoRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        photoRecy.setAdapter(mPhotoMiniAdapter);
        photoRecy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    /**
     * The id lets onDestroy cancel this request; an empty reply goes to loadError and anything
     * else to parseData.
     */
    @Background(id = "SysOrganLifeDetailActivity_loadData")
    void loadData() {
        String url = "http://partybuild.example:8000/mobile/organConference/getEO";
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", meetingId);
        String servData = NetHelper.getByFieldMap(url, getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseData(servData);
        }
    }

    @UiThread
    void parseData(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // As in the list screen, optInt gives 0 for a missing status, so only a non-zero
            // status fills the views and 0 shows desc as a toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // The branches read different keys for the type: meetingTypeName here,
                    // meetingType for MZPYDY. A value failing StringUtil.isNotNull leaves the
                    // view's layout text, except the meeting type, whose whole row is hidden.
                    if (!"MZPYDY".equals(typeCode)) {
                        String meetingName = data.optString("meetingName");
                        if (StringUtil.isNotNull(meetingName)) {
                            meetTheme.setText(meetingName);
                        }

                        String meetingTypeName = data.optString("meetingTypeName");
                        if (StringUtil.isNotNull(meetingTypeName)) {
                            meetType.setText(meetingTypeName);
                        } else {
                            showView(meetTypeLy, View.GONE);
                        }

                        String meetingTime = data.optString("meetingTime");
                        if (StringUtil.isNotNull(meetingTime)) {
                            addTime.setText(meetingTime);
                        }

                        String meetingPlace = data.optString("meetingPlace");
                        if (StringUtil.isNotNull(meetingPlace)) {
                            address.setText(meetingPlace);
                        }

                        String meetingContent = data.optString("meetingContent");
                        if (StringUtil.isNotNull(meetingContent)) {
                            mainText.setText(meetingContent);
                        }
                    } else { // 民主评议党员需要多填上几项
                        String meetingName = data.optString("meetingName");
                        if (StringUtil.isNotNull(meetingName)) {
                            meetTheme.setText(meetingName);
                        }

                        String meetingType = data.optString("meetingType");
                        if (StringUtil.isNotNull(meetingType)) {
                            meetType.setText(meetingType);
                        } else {
                            showView(meetTypeLy, View.GONE);
                        }

                        String meetingTime = data.optString("meetingTime");
                        if (StringUtil.isNotNull(meetingTime)) {
                            addTime.setText(meetingTime);
                        }

                        String meetingContent = data.optString("meetingContent");
                        if (StringUtil.isNotNull(meetingContent)) {
                            mainText.setText(meetingContent);
                        }

                        String excellent = data.optString("excellent");
                        if (StringUtil.isNotNull(excellent)) {
                            excellentMember.setText(excellent);
                        }

                        String qualified = data.optString("qualified");
                        if (StringUtil.isNotNull(qualified)) {
                            qualifiedMember.setText(qualified);
                        }

                        String basicallyQualified = data.optString("basicallyQualified");
                        if (StringUtil.isNotNull(basicallyQualified)) {
                            basicallyQualifiedMember.setText(basicallyQualified);
                        }

                        String unqualified = data.optString("unqualified");
                        if (StringUtil.isNotNull(unqualified)) {
                            unqualifiedMember.setText(unqualified);
                        }

                        // 文件的处理
                        JSONArray jsonArray = data.optJSONArray("files");
                        // The photo list is replaced only when files is present; without it the
                        // grid keeps what it had.
                        if (jsonArray != null) {
                            miniPicItem.clear();
                            // getJSONObject throws if an element is not an object; the catch below
                            // then logs, the items added so far stay in the list, and
                            // notifyDataChanged is skipped.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String pathUrl = jsonArray.getJSONObject(j).optString("uri");
                                String name = jsonArray.getJSONObject(j).optString("fileName");
                                int fileId = jsonArray.getJSONObject(j).optInt("fileId");
                                // Relative paths get the server base address in front, so uri
                                // upload/a.jpg becomes that base followed by upload/a.jpg; values
                                // already starting with http, which includes https, and values
                                // failing StringUtil.isNotNull are kept as given.
                                if (StringUtil.isNotNull(pathUrl) && !pathUrl.startsWith("http")) {
                                    pathUrl = "http://partybuild.example:8000/" + pathUrl;
                                }
                                PicItem picItem = new PicItem(name, pathUrl);
                                picItem.setFileId(fileId);
                                miniPicItem.add(picItem);

                            }
                            notifyDataChanged();
                        }

                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Refreshes the grid on the UI thread once miniPicItem has been refilled.
     */
    @UiThread
    void  notifyDataChanged() {
        mPhotoMiniAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("SysOrganLifeDetailActivity_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        // Passes a new list holding the same items, so the preview's list is separate from the
        // adapter's, together with the tapped item's position from indexOf and authority readable.
        PicItem picItem = (PicItem) item;
        ArrayList<PicItem> selItems = new ArrayList<>();
        selItems.addAll(miniPicItem);
        Map<String, Object> param = new HashMap<>();
        param.put("authority", "readable");
        param.put("miniPicItem", selItems);
        param.put("index", selItems.indexOf(picItem));
        openActivity(SelectPreviewActivity_.class, param);
    }
}
