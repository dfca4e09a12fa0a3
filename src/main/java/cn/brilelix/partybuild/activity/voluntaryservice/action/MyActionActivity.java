/*
 * Lists the activities the current party member has signed up for, page by page, filtered by title
 * text, activity status and sign-up review state. The member id is read from the locally stored
 * user during setup and sent with every query. loadData runs in the background, and parseMessages
 * fills mMicroActions on the UI thread. Filter popups offer fixed option lists; picking one stores
 * its code, relabels the clicked view and reloads, and the search button does the same with the
 * title text. Destroying the activity closes mUserServer's Realm and cancels the pending load.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.action;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MicroActionConditionAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MyActionAdapter;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.ActionConditon;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

/**
 * Desc 我报名的活动
 */
@EActivity(R.layout.activity_myaction)
public class MyActionActivity extends XrecycleviewActivity {

    /**
     * Overlay shown while a filter popup is open and hidden when it is dismissed.
     */
    @ViewById
    View blank;
    /**
     * Source of the title filter; it is read only when the search button is clicked.
     */
    @ViewById
    EditText edit;
    @ViewById
    TextView state;

    /**
     * Party member id sent as "memId" with every page request.
     */
    int memId;
    /**
     * Title text plus the chosen status codes; actState and checkState are left out of the query
     * while empty.
     */
    private String actiTitle, actState, checkState;//查询条件
    private List<MicroAction> mMicroActions = new ArrayList<>();

    private ViewPopupWindow mPop;
    /**
     * Used to read the stored user; its Realm is closed in onDestroy.
     */
    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        // memId is read before the base setup runs, so it is already set if that setup starts a
        // load.
        memId = mUserServer.queryUserFromRealm().getPartyMemberId();
        super.setUpViews();
        setBarTitle("我报名的活动", 17);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MyActionAdapter(this, mMicroActions);
    }

    @Background(id = "MyActionActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("memId", memId);
        // Unlike the other filters, actiTitle is always put in the map, even while it is still
        // null before the first search.
        map.put("actiTitle", actiTitle);
        if (!TextUtils.isEmpty(actState)) {
            map.put("actiStatus", actState);
        }
        if (!TextUtils.isEmpty(checkState)) {
            // checkState holds "0" or "1" from the review popup and is sent as "isRecruit".
            map.put("isRecruit", checkState);
        }
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/volActivity/getVolActivityPage", mRetrofit, map);
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
        refreshView();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        if(mMicroActions.isEmpty()){
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroAction> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Only a nonzero status counts as success, and optInt gives 0 when "status" is
            // missing, so that case shows the "desc" toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MicroAction>>() {
                    }.getType();
                    List<MicroAction> ts = gson.fromJson(data, listType);
                    if (ts != null) {
                        list.addAll(ts);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        } catch (JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the shown rows and later pages append. A failed first page still clears
        // the list.
        if (mPageManager.getPageIndex() == 0) {
            mMicroActions.clear();
        }
        mMicroActions.addAll(list);
    }

    /**
     * 查询条件
     */
    @Click({R.id.state, R.id.ck_state})
    void condition(TextView view) {
        // Nothing is fetched here; the options are built in place every time the popup opens.
        showViewPopupWindow(view);
    }

    /**
     * 条件选择pop
     */
    private void showViewPopupWindow(final TextView view) {
        View popView = getLayoutInflater().inflate(R.layout.popup_action, null);
        mPop = new ViewPopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(view, 10, 0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });

        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL)
                .setSpace(1).setDividerColor(ContextCompat.getColor(this, R.color.colorEee));
        recyclerView.addItemDecoration(myDividerItemDecoration);
        final List<ActionConditon> showConditions = new ArrayList<>();
        final MicroActionConditionAdapter microActionConditionAdapter = new MicroActionConditionAdapter(this, showConditions);
        recyclerView.setAdapter(microActionConditionAdapter);

        showConditions.clear();
        if (view.getId() == R.id.state) {
            // The header-only entry acts as a reset: picking it puts the header name back on the
            // label and stores its code as the filter.
            showConditions.add(new ActionConditon("活动状态"));
            showConditions.add(new ActionConditon("未开始", "NotStart"));
            showConditions.add(new ActionConditon("活动中", "Starting"));
            showConditions.add(new ActionConditon("已结束", "Finish"));
        } else if (view.getId() == R.id.ck_state) {
            showConditions.add(new ActionConditon("报名审核"));
            // These codes are sent as "isRecruit": "0" for not passed, "1" for passed.
            showConditions.add(new ActionConditon("未通过", "0"));
            showConditions.add(new ActionConditon("已通过", "1"));
        }

        microActionConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object o) {
                // The clicked view's id decides whether the code goes to actState or checkState.
                // The label is updated before the list reloads.
                if (view.getId() == R.id.state) {
                    actState = ((ActionConditon) o).getCode();
                } else if (view.getId() == R.id.ck_state) {
                    checkState = ((ActionConditon) o).getCode();
                }
                view.setText(((ActionConditon) o).getName());
                reload();
                mPop.dismiss();
            }
        });
        microActionConditionAdapter.notifyDataSetChanged();

        showView(blank, View.VISIBLE);
    }

    @Click
    void search() {
        // The text is trimmed, so whitespace-only input searches with an empty title.
        actiTitle = edit.getText().toString().trim();
        reload();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        MicroAction micro = (MicroAction) o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", micro.getActiTitle());
        map.put("_url", micro.getUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened through mUserServer and cancels the load by the id used in its
        // @Background annotation.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("MyActionActivity_loadData", true);
        super.onDestroy();
    }
}
