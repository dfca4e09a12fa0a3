/*
 * Shows one year's help records for a party member. The first row is a made-up summary item (id
 * -150) that carries the year's statistics, and the helped objects from the server follow it. If
 * no member is passed in, the user stored in Realm is used, and if no year is passed, the current
 * year is used. loadData makes two requests on a background thread, parseMessages rebuilds the
 * whole list on the UI thread, and tapping a row opens HelpRecordsPoolActivity_ with that row's
 * details.
 */
package cn.brilelix.partybuild.activity.help;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.help.RecordHelpAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.help.Helpor;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮扶记录：一年的帮扶对象，首行（id -150）为该年度的统计
 */
@EActivity(R.layout.activity_xrecycleview)
public class RecordHelpActivity extends XrecycleviewActivity {
    /**
     * 0 when not supplied; setUpViews replaces it with the current calendar year.
     */
    @Extra
    int year;
    /**
     * 0 when not supplied, which means the records of the current user.
     */
    @Extra
    int partyMemberId;
    @Extra
    String personName;
    /**
     * Only the exact value "system" switches the adapter and the options menu to system mode.
     */
    @Extra
    String system;

    /**
     * Realm-backed user store; it is closed in onDestroy.
     */
    UserServer mUserServer = new UserServer();
    private List<Helpor> mHelpors = new ArrayList<>();

    @Override
    protected void setUpViews() {
        setBarTitle("帮扶记录", Gravity.CENTER);
        // 管理员查看时带入帮扶人，否则为当前用户
        if (partyMemberId == 0) {
            User user = mUserServer.queryUserFromRealm();
            partyMemberId = user.getPartyMemberId();
            personName = user.getPersonName();
        }
        if (year == 0) year = Calendar.getInstance().get(Calendar.YEAR);
        // The footer and the member/year fields are set before super.setUpViews wires the adapter
        // and starts loading.
        setNoMoreFooter();
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        RecordHelpAdapter adapter = new RecordHelpAdapter(this, mHelpors);
        adapter.setSystem("system".equals(system));
        return adapter;
    }

    @Background(id = "RecordHelpActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", partyMemberId);
        map.put("year", year);
        // Both requests send the same memberId and year. An empty summary reply does not stop the
        // list from showing; only the summary row's statistics are missing.
        String baseInfo = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/help/getHelpBaseInfo", getRetrofit(), map);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/help/getPatryHelpObjects", getRetrofit(), map);
        // If either request was interrupted, the load is abandoned with no change to the screen.
        if ("interrupted".equals(baseInfo) || "interrupted".equals(servData)) return;
        // Only an empty object-list reply counts as a failure.
        if (TextUtils.isEmpty(servData)) loadError();
        else {
            parseMessages(baseInfo, servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String baseInfo, String servData) {
        // A new summary row is built on every load; -150 is the id that marks it, and its name
        // combines the year and personName.
        Helpor header = new Helpor();
        header.setId(-150);
        header.setHelpObjectName(year + "年度  党员" + personName);
        List<Helpor> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                List<Helpor> helpors = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<Helpor>>() {
                }.getType());
                list.addAll(helpors);
            }
            // 统计数据以JSON字符串放在首行的partyMemberName中
            if (!TextUtils.isEmpty(baseInfo)) header.setPartyMemberName(new JSONObject(baseInfo).optString("data"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // There is no paging: the list is cleared and rebuilt each time, always starting with the
        // summary row, even when parsing failed.
        mHelpors.clear();
        mHelpors.add(header);
        mHelpors.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        Helpor helpor = (Helpor) o;
        Map<String, Object> map = new HashMap<>();
        map.put("helpObjectName", helpor.getHelpObjectName());
        map.put("helps", helpor.getHelps());
        map.put("partyHelpId", helpor.getId());
        map.put("helpObjectId", helpor.getHelpObjectId());
        map.put("system", system);
        // The system value is passed on, so the records screen opens in the same mode.
        openActivity(HelpRecordsPoolActivity_.class, map);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add-help menu appears only outside system mode; returning true still lets the menu
        // be shown.
        if (!"system".equals(system)) getMenuInflater().inflate(R.menu.add_help, menu);
        return true;
    }

    /**
     * 近五年的帮扶情况（HelpActivity 的年度标签页）
     */
    @OptionsItem(R.id.help_years)
    void years() {
        // Opens the year-tab screen on top of this one, which stays on the back stack.
        openActivity(HelpActivity_.class, "_title", "结对帮扶");
    }

    @Override
    protected void onDestroy() {
        // Releases mUserServer's Realm and interrupts any load still running before the activity
        // goes away.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("RecordHelpActivity_loadData", true);
        super.onDestroy();
    }
}
