/*
 * Shows a paged list of micro activities with three drop-down filters for type, recruitment state
 * and activity state. loadData runs in the background, builds the page and filter parameters, and
 * hands the response to parseMessages on the UI thread, which fills mMicroActions, the list the
 * adapter shares. The first tap on a filter header loads the filter options into mStringListMap,
 * and every tap then opens a popup built from that cache. Choosing an option stores its code in
 * the matching field and reloads. Tapping a list row opens that activity's page in a web view.
 */
package cn.brilelix.partybuild.admin.activity.volun;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MicroActionAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MicroActionConditionAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ActionConditon;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_micro_action)
public class SysMicroActionActivity extends XrecycleviewActivity {
    /**
     * Backing list handed to MicroActionAdapter. It is changed in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<MicroAction> mMicroActions = new ArrayList<>();

    /**
     * Filter option lists keyed by the server's field names. It stays empty until a condition load
     * succeeds, and that emptiness alone decides whether the next header tap fetches again.
     */
    Map<String, List<ActionConditon>> mStringListMap = new HashMap<>();
    @ViewById
    View blank;
    /**
     * Holds the most recently opened popup, so onDestroy can dismiss it.
     */
    private ViewPopupWindow mPop;
    /**
     * Selected filter codes. When one is null or empty, its request parameter is left out.
     */
    private String actType;
    private String recState;
    private String actState;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.colorF5));
        setBarTitle("微活动", 17);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MicroActionAdapter(this, mMicroActions);
    }

    @Override
    @Background(id = "SysMicroActionActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // Each filter is sent only when set, so an option whose code is empty or null drops that
        // filter from the query.
        if (!TextUtils.isEmpty(recState)) {
            map.put("recStatus", recState);
        }
        if (!TextUtils.isEmpty(actState)) {
            map.put("actiStatus", actState);
        }
        if (!TextUtils.isEmpty(actType)) {
            map.put("serviceType1", actType);
        }
        String servData = NetHelper.getByFieldMap("http://zhdj.example:8000/mobile/volActivity/getVolActivityPage",
                mRetrofit, map);
        // An empty body counts as a failed request, and the current rows are kept.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroAction> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any non-zero status means success. optInt gives 0 for a missing status, so status 1
            // parses the page, while 0 or no status only toasts the server's desc.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MicroAction>>() {
                    }.getType();
                    List<MicroAction> ts = gson.fromJson(data, listType);
                    // fromJson returns null for an empty data string, so this guard keeps addAll
                    // from being handed null.
                    if (ts != null)
                        list.addAll(ts);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a first load or reload, so old rows are dropped and later pages
        // append. A failed parse on page 0 therefore leaves the list empty.
        if (mPageManager.getPageIndex() == 0) {
            mMicroActions.clear();
        }
        mMicroActions.addAll(list);
    }

    @Click({R.id.type, R.id.rec_state, R.id.act_state})
    void conditionQuery(TextView view) {
        // Options are fetched only while the cache is empty, and later taps reuse it.
        if (mStringListMap.isEmpty()) {
            loadConditionData(view);
        } else {
            showViewPopupWindow(view);
        }
    }

    @Background(id = "SysMicroActionActivity_loadConditionData")
    void loadConditionData(TextView view) {
        String servData = NetHelper.getNoField("http://zhdj.example:8000/mobile/volActivity/getVolSearchCode",
                mRetrofit);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            // The tapped header is passed along so the popup can open under it once the options
            // are parsed.
            parseCondition(servData, view);
        }
    }

    @UiThread
    void parseCondition(String servData, TextView view) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ActionConditon>>() {
                    }.getType();
                    String volSearchCodeApprove = jsonObject.optString("volSearchCodeApprove");
                    List<ActionConditon> volSearchCodeApproveLs = gson.fromJson(volSearchCodeApprove, listType);
                    // Stored, but the popup reads only type, recStatus and actiStatus.
                    mStringListMap.put("volSearchCodeApprove", volSearchCodeApproveLs);
                    String actiStatus = jsonObject.optString("actiStatus");
                    List<ActionConditon> actiStatusLs = gson.fromJson(actiStatus, listType);
                    // A 全部 entry is put first in each list the popup shows, ahead of the server's
                    // options.
                    actiStatusLs.add(0, new ActionConditon("全部"));
                    mStringListMap.put("actiStatus", actiStatusLs);
                    String type = jsonObject.optString("type");
                    List<ActionConditon> typeLs = gson.fromJson(type, listType);
                    typeLs.add(0, new ActionConditon("全部"));
                    mStringListMap.put("type", typeLs);
                    String recStatus = jsonObject.optString("recStatus");
                    List<ActionConditon> recStatusLs = gson.fromJson(recStatus, listType);
                    recStatusLs.add(0, new ActionConditon("全部"));
                    mStringListMap.put("recStatus", recStatusLs);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The popup opens only when something was cached. An error status leaves the map empty, so
        // the next tap fetches again.
        if (!mStringListMap.isEmpty()) {
            showViewPopupWindow(view);
        }
    }


    private void showViewPopupWindow(TextView view) {
        View popView = getLayoutInflater().inflate(R.layout.popup_action, null);
        // -2 is WRAP_CONTENT for width and height. Every tap builds a new popup and replaces mPop.
        mPop = new ViewPopupWindow(popView, -2, -2);
        mPop.showAsDropDown(view, 10, 0);
        // The blank overlay is visible only while a popup is open, and it is hidden however the
        // popup is dismissed.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });

        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(this, 1);
        myDividerItemDecoration.setSpace(1).setDividerColor(ContextCompat.getColor(this, R.color.colorEee));
        recyclerView.addItemDecoration(myDividerItemDecoration);

        List<ActionConditon> showConditions = new ArrayList<>();
        final MicroActionConditionAdapter microActionConditionAdapter = new MicroActionConditionAdapter(this, showConditions);
        recyclerView.setAdapter(microActionConditionAdapter);
        showConditions.clear();
        // The header's id picks which cached list is shown. Any other id leaves the list empty.
        if (view.getId() == R.id.type) {
            showConditions.addAll(mStringListMap.get("type"));
        } else if (view.getId() == R.id.rec_state) {
            showConditions.addAll(mStringListMap.get("recStatus"));
        } else if (view.getId() == R.id.act_state) {
            showConditions.addAll(mStringListMap.get("actiStatus"));
        }
        microActionConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object o) {
                // The same id test routes the picked code to actType, recState or actState. The
                // header then shows the picked name, and reload fetches again with the new filters
                // before the popup closes.
                if (view.getId() == R.id.type) {
                    actType = ((ActionConditon) o).getCode();
                } else if (view.getId() == R.id.rec_state) {
                    recState = ((ActionConditon) o).getCode();
                } else if (view.getId() == R.id.act_state) {
                    actState = ((ActionConditon) o).getCode();
                }
                view.setText(((ActionConditon) o).getName());
                reload();
                mPop.dismiss();
            }
        });
        microActionConditionAdapter.notifyDataSetChanged();
        showView(blank, View.VISIBLE);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Rows are MicroAction items, and their title and url go to the web view as the _title and
        // _url extras.
        MicroAction microWish = (MicroAction) o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", microWish.getActiTitle());
        map.put("_url", microWish.getUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // An open popup is dismissed so its window does not outlive the activity.
        if (mPop != null) {
            mPop.dismiss();
        }
        // These ids must match the @Background ids above. true also interrupts tasks that are
        // already running.
        BackgroundExecutor.cancelAll("SysMicroActionActivity_loadData", true);
        BackgroundExecutor.cancelAll("SysMicroActionActivity_loadConditionData", true);
        super.onDestroy();
    }
}
