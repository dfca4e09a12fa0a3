/*
 * Lists online classes for the logged-in party member, page by page from the server. setUpViews
 * reads the member id of the stored user. loadData runs off the UI thread under a fixed task id
 * and sends the page index, the page size and that id. parseMessages, on the UI thread, turns the
 * reply into OnlineStudy items, replaces or extends the shared list and calls refreshView. An item
 * tap opens its page in the web view activity, and onDestroy closes Realm and cancels the
 * background load.
 */
package cn.brilelix.partybuild.fragment.education;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.OnlineStudyAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.education.OnlineStudy;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育培训——>在线学习
 */
@EFragment(R.layout.xrecycleview)
public class OnlineStudyFragment extends BaseRecycleFragment {

    /**
     * 主适配器
     */
    OnlineStudyAdapter mOnlineStudyAdapter;

    /**
     * 培训列表——>在线学习
     */
    List<OnlineStudy> mOnlineStudys = new MSaveList<>();

    /**
     * 党员id
     */
    int partyMemberId;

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
        // If no user is stored, partyMemberId keeps its default of 0, which the server then
        // receives.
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
        // mOnlineStudys is handed to the adapter by reference, so later additions show after
        // notifyDataSetChanged.
        mOnlineStudyAdapter = new OnlineStudyAdapter(getActivity() , mOnlineStudys);
        return mOnlineStudyAdapter;
    }

    /**************************************load Server**************************************/

    /**
     * 从网络加载数据
     */
    @Override
    @Background(id = "OnlineStudyFragment_loadData")
    protected void loadData() {

        Map<String,Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // Unlike the education list, no type filter is sent; the query has only paging and the
        // member id.
        map.put("partyMemberId" , partyMemberId);
        //调用网络请求
        String data = NetHelper.getByFieldMap("http://app.example:8000/mobile/partyMemberEducation/getOnlineClassList", ((BaseActivity)getActivity()).getRetrofit(), map);

        // A result equal to "interrupted" is ignored; an empty one calls loadError, which closes
        // the refresh or load-more and shows the error toast.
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

        List<OnlineStudy> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);

            // optInt yields 0 for a missing or non-numeric status, which leads to the toast with
            // "desc"; any non-zero status is parsed as data.
            if (!"0".equals(jsonObject.optInt("status")+"")){
                jsonObject = jsonObject.getJSONObject("data");
                // A missing "data" object throws a JSONException, which the catch below handles.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                // The item array arrives as a string inside the inner "data" object and is mapped
                // by Gson into OnlineStudy objects.
                String dataStr = jsonObject.optString("data");
                Gson gson=new Gson();
                Type type=new TypeToken<List<OnlineStudy>>(){}.getType();
                // An empty dataStr makes Gson return null, so nothing is added then.
                List<OnlineStudy> dataList=gson.fromJson(dataStr,type);
                if (dataList != null) {
                    list.addAll(dataList);
                }
            }else{
                showToastInUI(getActivity() , jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // On page 0 the old items are cleared first; on later pages the new items are appended. A
        // failed parse on page 0 therefore leaves the list empty.
        if (mPageManager.getPageIndex()==0){
            mOnlineStudys.clear();
        }
        mOnlineStudys.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);

        OnlineStudy mOnlineStudy = (OnlineStudy) data;
        Map<String , Object> map = new HashMap<>();
        // The item's title and address are passed under "_title" and "_url" to the web view
        // activity.
        map.put("_title" , mOnlineStudy.getTitle());
        map.put("_url" , mOnlineStudy.getUrl());
        openActivity(WebViewActivity_.class , getActivity(), map);
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // The id must match the @Background id of loadData; true interrupts a request already in
        // progress.
        BackgroundExecutor.cancelAll("OnlineStudyFragment_loadData" , true);
        super.onDestroy();
    }
}
