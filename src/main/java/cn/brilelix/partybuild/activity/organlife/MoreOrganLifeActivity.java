/*
 * Pages through a list of "MZPYDY" records for the logged-in user and opens a detail screen for
 * the record that is tapped. setUpViews reads the user's ids before the base setup, and loadData
 * sends them on a background thread together with the page index and size from mPageManager.
 * parseMessages runs on the UI thread, stores the page count, and then replaces mOrganLifes on
 * page 0 or appends to it on later pages before refreshing. onDestroy cancels the background task
 * by its id.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeAdapter;
import cn.brilelix.partybuild.data.organlife.OrganLife;
import cn.brilelix.partybuild.data.server.UserServer;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class MoreOrganLifeActivity extends XrecycleviewActivity {
    @Extra
    String _title;
    /**
     * userId and partyMemberId are set only in setUpViews, which must run before loadData sends
     * them.
     */
    int userId;
    int partyMemberId;
    List<OrganLife> mOrganLifes = new MSaveList<>();
    UserServer mUserServer = new UserServer();
    @Override
    protected void setUpViews() {
        // The stored user is queried twice, and each query must return a non-null user.
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle(_title, 17);
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        OrganLifeAdapter organLifeAdapter = new OrganLifeAdapter(this, mOrganLifes);
        // The adapter's default type string is the same one passed to the detail screen on a tap.
        organLifeAdapter.setDefaultTypes("民主评议党员");
        return organLifeAdapter;
    }

    @Override
    @Background(id = "MoreOrganLifeActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put ("type", "MZPYDY");
        map.put ("userId", userId);
        map.put ("pmemberId", partyMemberId);
        String url = "http://partybuild.example:8000/mobile/organConference/getPage2";
        String servData = NetHelper.getByFieldMap(url, getRetrofit(), map);
        if ("interrupted".equals(servData)) return;
        // A response equal to "interrupted" returns with no error and no refresh; a null or empty
        // response goes to loadError instead.
        if (TextUtils.isEmpty(servData)) loadError();
        else parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<OrganLife> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // The payload is nested: an object under "data" holds pageCount and an inner
                // "data" array. If that object is missing, getJSONObject throws and the catch
                // leaves list empty.
                jsonObject = jsonObject.getJSONObject("data");
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<OrganLife>>() {
                }.getType();
                List<OrganLife> organLifes = gson.fromJson(data, listType);
                if (organLifes != null)
                    list.addAll(organLifes);
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // For example, page 0 returning 10 records replaces the list with those 10, and page 1
        // returning 10 more appends them for a total of 20. A failed parse on page 0 still clears
        // the list.
        if (mPageManager.getPageIndex() == 0) mOrganLifes.clear();
        mOrganLifes.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        OrganLife organLife = (OrganLife) o;
        Map<String,Object> map = new HashMap<>();
        // The detail screen receives the record id as "meetingId" and the fixed type string as
        // "type".
        map.put("meetingId", organLife.getId());
        map.put("type", "民主评议党员");
        openActivity(OrganLifeCommentDetailActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Cancels the load by its annotation's id, allowing interruption, before super.onDestroy
        // runs.
        BackgroundExecutor.cancelAll("MoreOrganLifeActivity_loadData", true);
        super.onDestroy();
    }
}
