/*
 * Pages through the approval records of the item chosen by the "id" extra and shows them in the
 * base class's recycler view. loadData runs in the background and fetches one page using the page
 * manager's index and size plus the id. It then either reports an error or parses the data and
 * refreshes the view. parseMessages fills mRuralCadreChecks, the list shared with the adapter, and
 * onDestroy cancels pending loads by their task id.
 */
package cn.brilelix.partybuild.admin.activity.ruralcadre;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.ruralcadre.RuralCadreCheckAdapter;
import cn.brilelix.partybuild.admin.data.RuralCadreCheck;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class SysRuralCadreCheckListActivity extends XrecycleviewActivity {
    @Extra
    int id;
    /**
     * The same list instance is handed to the adapter in setBaAdapter, so it is only ever cleared
     * and refilled in place, never replaced.
     */
    private List<RuralCadreCheck> mRuralCadreChecks = new ArrayList<>();
    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("审核记录", 17);
    }
    @Override
    protected BaseAdapter setBaAdapter() {
        return new RuralCadreCheckAdapter(this, mRuralCadreChecks);
    }
    @Override
    @Background(id = "SysRuralCadreCheckListActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // The server expects the key "Id" with a capital I.
        map.put("Id", id);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/rescader/getApprovePage",
                mRetrofit, map);
        // A null or empty response goes to loadError, and no parsing or refresh happens.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        }else {
            parseMessages(servData);
            refreshView();
        }
    }
    @UiThread
    void parseMessages(String servData) {
        List<RuralCadreCheck> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status of 0 is treated as a failure and its desc is toasted; any other value takes
            // the data branch.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<RuralCadreCheck>>() {
                    }.getType();
                    // If "data" is missing, optString gives "", fromJson returns null, and nothing
                    // is added.
                    List<RuralCadreCheck> ts = gson.fromJson(data, listType);
                    if (ts != null)
                        list.addAll(ts);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 replaces the rows and later pages append. For example, index 0 returning 10
        // rows leaves 10, and index 1 returning 10 more leaves 20. A JSON error still reaches here
        // with an empty list, so a failed first page empties the screen.
        if (mPageManager.getPageIndex() == 0)
            mRuralCadreChecks.clear();
        mRuralCadreChecks.addAll(list);
    }

    @Override
    protected void onDestroy() {
        // The id matches the @Background id on loadData; true also interrupts a load already
        // running.
        BackgroundExecutor.cancelAll("SysRuralCadreCheckListActivity_loadData", true);
        super.onDestroy();
    }
}
