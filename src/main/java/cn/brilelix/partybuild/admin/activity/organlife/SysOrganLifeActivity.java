/*
 * Shows an organization's organizational-life records as three tabs (全程纪实, 待办任务, 已办任务), each a
 * SysOrganLifeFragment filtered by the currently chosen activity type, and loads pending-task and
 * warning counts for the header. setUpViews copies the signed-in user's organ id, parent link ids
 * and short name from Realm, fills the type and tab tables, builds the tabs and starts loadData on
 * a background thread, whose reply parseData applies on the UI thread. The type popup changes the
 * shared type field and rebuilds every tab, while the add popup opens a new-meeting screen for the
 * picked type. onDestroy cancels the pending load, closes the Realm and dismisses the latest
 * popup.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.admin.fragment.organlife.SysOrganLifeFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.SysOrganLifeFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织生活-->>党组织的组织生活
 */
@EActivity(R.layout.activity_sys_organ_life)
public class SysOrganLifeActivity extends BaseTabActivity {

    @Extra
    String _title;

    /**
     * Realm-backed user lookup; its Realm is closed in onDestroy, so it must not be used after
     * that.
     */
    UserServer mUserServer = new UserServer();

    @ViewById(R.id.top_title)
    TextView tvTopTitle;
    @ViewById(R.id.type)
    TextView tvType;
    @ViewById(R.id.time)
    TextView tvTime;

    @ViewById(R.id.pending_task_count)
    TextView pendingTaskCount;
    @ViewById(R.id.warning_information_count)
    TextView warningInformationCount;

    /**
     * Maps each display name to its server type code; a LinkedHashMap keeps insertion order, so
     * both popups list the five types in the order they are added in setUpViews.
     */
    Map<String, String> types = new LinkedHashMap<>();
    /**
     * Tab titles, one fragment per entry; each entry is also passed to its fragment as the state
     * argument.
     */
    List<String> states = new MSaveList<>();
    /**
     * Code of the selected type, shared by all tabs; starts as SHYK and is replaced from the type
     * popup.
     */
    String type;

    @ViewById
    View blank;

    /**
     * Most recently created popup; type and add each overwrite it, and onDestroy dismisses only
     * this one.
     */
    ViewPopupWindow mPop;
    /**
     * Copied from the stored user in setUpViews; loadData sends organId, and the add popup passes
     * organId and parentLinkIds on to the new-meeting screen.
     */
    int organId;
    String parentLinkIds;
    String topTitle;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // The user fields are copied before loadData starts because the background request reads
        // organId.
        User user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
        topTitle = user.getShortName();
        if (topTitle != null) {
            tvTopTitle.setText(topTitle);
        }
        setBarTitle(_title, Gravity.CENTER);
        types.put("三会一课", "SHYK");
        types.put("组织生活会", "SCZZSH");
        types.put("民主生活会", "MZZZSHH");
        types.put("民主评议党员", "MZPYDY");
        types.put("固定党日", "DYHDR");
        // The default code is that of the first entry, 三会一课.
        type = "SHYK";

        states.add("全程纪实");
        states.add("待办任务");
        states.add("已办任务");

        setTabFragment();

        loadData();
    }

    /**
     * The id lets onDestroy cancel this request; an empty reply goes to loadError and anything
     * else to parseData.
     */
    @Background(id = "SysOrganLifeActivity_loadData")
    void loadData() {
        String url = "http://partybuild.example:8000/mobile/organConference/getStatics";
        Map<String, Object> map = new HashMap<>();
        map.put("organId", organId);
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
            // Status is compared as text after optInt, which yields 0 when the key is missing or
            // not numeric, so any non-zero status shows the counts while 0 or a missing status
            // shows desc as a toast. Example: {"status":1,"data":{"count":3}} shows 3 pending and
            // 0 warnings, since the missing warningCount also reads as 0.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    int count = data.optInt("count");
                    pendingTaskCount.setText("" + count);
                    int warningCount = data.optInt("warningCount");
                    warningInformationCount.setText("" + warningCount);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the counts keep their current text.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Rebuilds the pager from states with the current type, so every tab follows a new selection;
     * does nothing while mTabPageAdapter is null. typeName is read from tvType, so callers must
     * update tvType first.
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            if (states.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String state : states) {
                SysOrganLifeFragment fragment = new SysOrganLifeFragment_();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("typeName", tvType.getText().toString());
                bundle.putString("state", state);
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, state);
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the queued or running loadData by the id it was started with, before the Realm
        // is closed.
        BackgroundExecutor.cancelAll("SysOrganLifeActivity_loadData", true);
        mUserServer.closeRealm();
        if(mPop != null){
            mPop.dismiss();
        }
        super.onDestroy();
    }

    @Click(R.id.type)
    void type(View view) {
        View popView = getLayoutInflater().inflate(R.layout.popup_action, null);
        // Drops down just below the type label, 2 pixels lower; the blank overlay is shown while
        // it is open and hidden again by the dismiss listener.
        mPop = new ViewPopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(view, 0, 2);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL).setSpace(1).setDividerColor(ContextCompat.getColor(this, R.color.colorEee));
        recyclerView.addItemDecoration(myDividerItemDecoration);
        List<String> showConditions = new ArrayList<>(types.keySet());
        OrganLifeConditionAdapter organLifeConditionAdapter = new OrganLifeConditionAdapter(this, showConditions, "type");
        recyclerView.setAdapter(organLifeConditionAdapter);
        organLifeConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object item) {
                // Maps the picked name back to its code; tvType is set before setTabFragment
                // because that method copies tvType's text into each fragment's typeName argument.
                type = types.get(item);
                tvType.setText((String) item);
                mPop.dismiss();
                setTabFragment();
            }
        });
        organLifeConditionAdapter.notifyDataSetChanged();
        showView(blank, View.VISIBLE);
    }

    @Click({R.id.add})
    void add(View view) {
        View popView = getLayoutInflater().inflate(R.layout.popup_sys_organ_seltype, null);
        // Full-screen popup centered over the window; tapping its blank area dismisses it.
        mPop = new ViewPopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<String> showConditions = new ArrayList<>(types.keySet());
        OrganLifeConditionAdapter organLifeConditionAdapter = new OrganLifeConditionAdapter(this, showConditions, "add");
        recyclerView.setAdapter(organLifeConditionAdapter);
        organLifeConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object item) {
                Map<String, Object> param = new HashMap<>();
                param.put("typeName", item); // 新建类型
                param.put("organId", organId);
                param.put("parentLinkIds", parentLinkIds);
                param.put("typeCode", types.get(item));
                // 民主评议党员 has its own form, NewMeeting2Activity_, and the other four types share
                // NewMeetingActivity_; each receives the type name, its code, organId and
                // parentLinkIds.
                if ("民主评议党员".equals(item)) {
                    openActivity(NewMeeting2Activity_.class, param);
                } else {
                    openActivity(NewMeetingActivity_.class, param);
                }
                mPop.dismiss();
            }
        });
        popView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

}
