/*
 * Shows a paged list of volunteer-service entries from the url passed in as an extra, under the
 * title passed with it. The base XrecycleviewActivity drives paging through mPageManager. loadData
 * fetches the current page off the UI thread. parseMessages then replaces the rows on page 0,
 * appends them on later pages and refreshes the view. Tapping an entry opens its url in
 * WebViewActivity_ with its activity title.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.VoluServiceChildAdapter;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class MoreVoluInfoActivity extends XrecycleviewActivity {

    @Extra
    String title;
    @Extra
    String url;

    /**
     * Backs the adapter made in setBaAdapter; parseMessages changes it in place so the adapter
     * sees the new rows.
     */
    List<VoluService.DataBean> mVoluServiceDataBeans = new MSaveList<>();

    UserServer mUserServer = new UserServer();
    int userId;
    int partyMemberId;

    @Override
    protected void setUpViews() {
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle(title, 17);
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VoluServiceChildAdapter(this, mVoluServiceDataBeans);
    }

    @Background(id = "MoreVoluInfoActivity_loadData")
    @Override
    protected void loadData() {
        Loger.d(Integer.valueOf(mPageManager.getPageIndex()));
        // Page size and index come from mPageManager; a reply of "interrupted" is dropped with no
        // error and no refresh.
        String servData = NetHelper.getNoFieldPages(url, getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData))
                loadError();
            else
                parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<VoluService.DataBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Expected shape is status, desc, and a data object holding pageCount and an inner
            // data array; optInt gives 0 for a missing status.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    // optString turns the inner array into its JSON text for Gson, and gives an
                    // empty string when it is missing.
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<VoluService.DataBean>>() {
                    }.getType();
                    List<VoluService.DataBean> infoListByColumnList = gson.fromJson(data, type);
                    if (infoListByColumnList != null)
                        list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        } catch (JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the rows, later pages append: 10 rows at index 0 then 10 at index 1 give
        // 20.
        if(mPageManager.getPageIndex() == 0)
        mVoluServiceDataBeans.clear();
        mVoluServiceDataBeans.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        VoluService.DataBean dataBean = (VoluService.DataBean) object;
        Map<String, Object> map = new HashMap<>();
        // The _title and _url keys go through openActivity to WebViewActivity_.
        map.put("_title", dataBean.getActiTitle()); //title设为详情里面的标题
        map.put("_url", dataBean.getUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Passing true also interrupts a page load that is already running.
        BackgroundExecutor.cancelAll("MoreVoluInfoActivity_loadData", true);
        super.onDestroy();
    }
}
