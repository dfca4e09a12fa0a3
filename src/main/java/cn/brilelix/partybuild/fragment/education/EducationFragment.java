/*
 * Lists the education items of the category given by the "type" fragment argument, page by page
 * from the server. setUpViews reads the party member id of the stored user. loadData then runs off
 * the UI thread under a fixed task id and sends the page index, the page size, the optional type
 * and the member id. Its raw response goes to parseMessages on the UI thread, which replaces or
 * extends the shared list before calling refreshView. Tapping an item opens the web view activity,
 * and onDestroy closes Realm and cancels the pending load.
 */
package cn.brilelix.partybuild.fragment.education;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.EducationAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.education.Education;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育培训——>两学一做、党内教育
 */
@EFragment(R.layout.xrecycleview)
public class EducationFragment extends BaseRecycleFragment {

    /**
     * 主适配器
     */
    EducationAdapter mEducationAdapter;

    /**
     * 培训列表
     */
    List<Education> mEducations = new MSaveList<>();

    /**
     * 党员id
     */
    int partyMemberId;

    /**
     * 类型
     */
    @FragmentArg
    String type;

    /***************************************Server***************************************/

    /**
     * 用户信息获取
     */
    UserServer mUserServer = new UserServer();

    /***************************************generate***************************************/

    @Override
    protected void setUpViews() {
        super.setUpViews();
        //登录用户ID
        User mUser = mUserServer.queryUserFromRealm();
        // With no stored user, partyMemberId stays 0, and that 0 is sent with every request.
        if(mUser != null){
            partyMemberId = mUser.getPartyMemberId();
        }
    }

    /**
     * 设置AdapterView
     * @return
     */
    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter gets the same list object that parseMessages fills, so changes appear once
        // refreshView calls notifyDataSetChanged.
        mEducationAdapter = new EducationAdapter(getActivity() , mEducations);
        return mEducationAdapter;
    }

    /**************************************load Server**************************************/

    /**
     * 从网络加载数据
     */
    @Override
    @Background(id = "EducationFragment_loadData")
    protected void loadData() {

        Map<String,Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // type is left out of the query when it is null or empty, rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(type)){
            map.put("type" , type);
        }
        map.put("partyMemberId" , partyMemberId);

        //调用网络请求
        String data = NetHelper.getByFieldMap("http://app.example:8000/mobile/partyMemberEducation/getEducationInfoList", ((BaseActivity)getActivity()).getRetrofit(), map);

        // The literal result "interrupted" is dropped with no UI update. An empty result goes to
        // loadError, which also steps back the page index of a failed load-more.
        if (!"interrupted".equals(data)) {
            if(TextUtils.isEmpty(data)){
                loadError();
            }else{

                parseMessages(data);
            }
        }
    }

    /**
     * 解析返回的数据
     * @param data
     */
    @UiThread
    void parseMessages(String data) {

        List<Education> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);

            // status is read with optInt, so a missing or non-numeric status counts as 0 and takes
            // the toast branch; any other value is treated as a reply carrying a "data" object.
            if (!"0".equals(jsonObject.optInt("status")+"")){
                jsonObject = jsonObject.getJSONObject("data");
                // A missing "data" object throws a JSONException, which the catch below handles.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                // The inner "data" field holds the item array as a JSON string, which Gson maps to
                // Education objects.
                String dataStr = jsonObject.optString("data");
                Gson gson=new Gson();
                Type type=new TypeToken<List<Education>>(){}.getType();
                // Gson returns null for an empty string, so nothing is added then.
                List<Education> dataList=gson.fromJson(dataStr,type);
                if (dataList != null)
                    list.addAll(dataList);
            }else{
                showToastInUI(getActivity() , jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 replaces the list and later pages append to it. After a parse error or a status
        // of 0 the added list is empty, so page 0 ends empty and refreshView shows the empty view.
        if (mPageManager.getPageIndex()==0){
            mEducations.clear();
        }
        mEducations.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        Education mEducation = (Education) data;

        Map<String,Object> map = new HashMap<>();
        // The web view activity receives the item's title and address under the "_title" and
        // "_url" keys.
        map.put("_title" , mEducation.getTitle());
        map.put("_url" , mEducation.getUrl());
        openActivity(WebViewActivity_.class , getActivity() ,map);
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // true interrupts a loadData still running under this id; the id string must match the one
        // in the @Background annotation above.
        BackgroundExecutor.cancelAll("EducationFragment_loadData" , true);
        super.onDestroy();
    }
}
