/*
 * Shows a paged list of items in one of three categories, chosen from the _title extra. loadData
 * runs in the background and requests the page held by mPageManager, along with the category code.
 * It hands the reply to parseMessages on the UI thread, which merges the items into mHelpOthers.
 * Tapping an item opens its detail URL in a web view, and the add button opens
 * AddHelpOtherActivity with the same title and code.
 */
package cn.brilelix.partybuild.activity.help;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.help.HelpOthersAdapter;
import cn.brilelix.partybuild.data.help.HelpOther;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_helf_other)
public class HelpOtherActivity extends XrecycleviewActivity {
    @Extra
    String _title;
    /**
     * This is the list the adapter shows; parseMessages replaces or extends its contents.
     */
    private List<HelpOther> mHelpOthers = new ArrayList<>();
    private String _model;

    @Override
    protected void setUpViews() {
        setBarTitle(_title, Gravity.CENTER);
        // Any title other than the two matched here maps to "WTFK", including a null title.
        if ("帮扶轶事".equals(_title)) {
            _model = "BFYS";
        } else if ("脱贫感言".equals(_title)) {
            _model = "TPGY";
        } else {
            _model = "WTFK";
        }
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HelpOthersAdapter(this, mHelpOthers);
    }

    @Override
    @Background(id = "HelpOtherActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Page index and size come from the shared page manager, so whatever moves it before
        // loadData decides which page is fetched.
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("model", _model);
        String servData = NetHelper.getByFieldMap("http://demo-server.example:8000//mobile/anecdote/getPage", mRetrofit, map);
        // An "interrupted" reply returns quietly, with no error and no refresh.
        if ("interrupted".equals(servData))
            return;
        if (TextUtils.isEmpty(servData))
            loadError();
        else {
            // parseMessages is posted to the UI thread, so mHelpOthers changes there and not on
            // this background thread.
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<HelpOther> list = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(servData);
            // A nonzero status is treated as success; a missing status reads as 0 and shows desc.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    // The page count comes from the inner data object, and the items are the JSON
                    // array string under its own "data" key.
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<HelpOther>>() {
                    }.getType();
                    List<HelpOther> helpOthers = gson.fromJson(data, listType);
                    // Gson returns null for empty input, and this null check leaves list empty in
                    // that case.
                    if (helpOthers != null)
                        list.addAll(helpOthers);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a fresh load, so old items are dropped first, even after a failure
        // status or a parse error; later pages append.
        if (mPageManager.getPageIndex() == 0)
            mHelpOthers.clear();
        mHelpOthers.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        super.onAdapterItemClickListen(item);
        // The cast relies on the adapter holding HelpOther items, as set up in setBaAdapter.
        HelpOther helpRecord = (HelpOther) item;
        Map<String, Object> map = new HashMap<>();
        // openActivity passes the title and detail URL to the web view screen under the keys
        // "_title" and "_url".
        map.put("_title", helpRecord.getTitle());
        map.put("_url", helpRecord.getDetailUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Drops queued loads and interrupts a running one, using the id declared on loadData.
        BackgroundExecutor.cancelAll("HelpOtherActivity_loadData", true);
        super.onDestroy();
    }

    @Click
    void add() {
        // Passes _title and the derived _model, so the add screen titles itself from _title and
        // tags the submission with the same category.
        Map<String, Object> map = new HashMap<>();
        map.put("_title", _title);
        map.put("_model", _model);
        openActivity(AddHelpOtherActivity_.class, map);
    }
}
