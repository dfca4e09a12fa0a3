/*
 * Lists the guidance records for one guidance target chosen on the previous screen and opens a
 * tapped record as a web page. setUpViews shows the target's name from the extras and reads the
 * member id. loadData requests the records for that target and member on a background thread, and
 * parseMessages replaces mGuideInfoList, which the adapter shares, with the parsed page. Unlike
 * the target list, this response wraps a page object that carries pageCount and an inner data
 * array, and the page count is handed to the page manager.
 */
package cn.brilelix.partybuild.activity.instructor;

import org.androidannotations.annotations.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.instructor.GuideInfoAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.instructor.GuideInfo;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_instructor_record_info)
public class InstructorRecordInfoActivity extends XrecycleviewActivity {
    @ViewById
    TextView companyName;

    @Extra String accreditEnterpriseName; // 指导对象的名称
    /**
     * Together with partyMemberId, this selects which records the server returns.
     */
    @Extra int guideObjectId; // 通过指导对象id，获取指导记录列表
    @Extra int objectYearGuides;    // 今年指导对象的发生指导的次数

    UserServer mUserServer = new UserServer();

    /**
     * Shared with GuideInfoAdapter; parseMessages clears and refills it.
     */
    List<GuideInfo> mGuideInfoList = new ArrayList<>();
    private int partyMemberId;

    @Override
    protected void setUpViews() {

        setBarTitle("指导记录", Gravity.CENTER);

        companyName.setText(accreditEnterpriseName);

        User user = mUserServer.queryUserFromRealm();
        // Read before the base setup call so later requests carry the member id.
        partyMemberId = user.getPartyMemberId();

        setNoMoreFooter();

        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new GuideInfoAdapter(this, mGuideInfoList);
    }

    @Background(id="InstructorRecordInfoActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The request carries only the target id and the member id; no page number is added here.
        map.put("guideObjectId", guideObjectId);
        map.put("partyMemberId", partyMemberId);

        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/partyGuide/getPartyGuideRecordPage", getRetrofit(), map);
        // "interrupted" ends the task silently, and an empty reply shows the error view.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)){
            loadError();
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<GuideInfo> list = new ArrayList<>();

        try {
            JSONObject jsonObject  = new JSONObject(servData);

            // A status of 0, or a missing status, only toasts desc and leaves the list empty.
            if("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                // Here data is an object rather than the list itself, holding pageCount and an
                // inner data string with the records.
                jsonObject = jsonObject.optJSONObject("data");
                if(jsonObject!= null) {

                    // A missing pageCount gives 0 from optInt.
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));

                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GuideInfo>>() {
                    }.getType();
                    List<GuideInfo> infoListByColumnList = gson.fromJson(data, listType);

                    // Gson yields null for an empty inner data string, so nothing is added then.
                    if (infoListByColumnList != null) {
                        list.addAll(infoListByColumnList);
                    }
                }
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }

        // 显示数据
        mGuideInfoList.clear();
        // The list is replaced, not appended to, so each successful load shows only that
        // response's records.
        mGuideInfoList.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        super.onAdapterItemClickListen(item);

        // 跳转到具体的指导记录的网页
        GuideInfo guideInfo = (GuideInfo) item;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("_title", guideInfo.getGuideTitle());
        // The record id selects the detail page, and the record's title becomes the web screen's
        // title.
        map.put("_url", "http://partybuild.example:8000/mobile/partyGuide/partyGuideDetail?id=" + guideInfo.getId());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // Cancels the load by the id given in its @Background annotation and allows interruption.
        BackgroundExecutor.cancelAll("InstructorRecordInfoActivity_loadData", true);
        super.onDestroy();
    }
}
