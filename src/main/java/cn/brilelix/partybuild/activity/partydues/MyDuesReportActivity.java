/*
 * Shows the signed-in member's party dues report as a vertical list. onCreate reads the stored
 * user to get partyMemberId. setUp binds dataBeans to the adapter and starts loadData on a
 * background thread. loadData requests the report for that id and hands the raw reply to
 * parseDuesReport on the UI thread, which refills the list and tells the adapter to redraw.
 */
package cn.brilelix.partybuild.activity.partydues;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.partydues.MyDuesReportAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.partydues.MyDuesReport;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_my_dues_report)
public class MyDuesReportActivity extends ToolBarBaseActivity {

    @Extra
    String _title;
    @ViewById
    RecyclerView recyclerview;
    MyDuesReportAdapter myDuesReportAdapter;
    /**
     * Refilled in place by parseDuesReport and never reassigned, because this is the list handed
     * to the adapter in setUp.
     */
    List<MyDuesReport.DataBean>  dataBeans = new ArrayList<>();

    private User user;
    private UserServer mUserServer;
    /**
     * Stays 0 when no user is stored, and loadData then sends 0 as the member id.
     */
    private int partyMemberId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserServer = new UserServer();
        user = mUserServer.queryUserFromRealm();
        if (user != null) {
            partyMemberId = user.getPartyMemberId();
        }
    }

    @AfterViews
    void setUp() {
        setBarTitle(_title, 17);

        myDuesReportAdapter = new MyDuesReportAdapter(this, dataBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(myDuesReportAdapter);

        loadData();
    }

    @Background
    void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("partyMemberId", partyMemberId);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/partyfee/getMemReportPage", getRetrofit(), map);
        Loger.d(servData);
        // A reply of "interrupted" is dropped with no error shown. An empty reply goes to
        // loadError, and anything else is parsed.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseDuesReport(servData);
            }
        }
    }

    @UiThread
    void parseDuesReport(String detail) {
        try {
            JSONObject jsonObject = new JSONObject(detail);
            // Any status other than 0 counts as success. A missing status reads as 0 through
            // optInt and counts as failure. For example, status 1 becomes "1" and takes this
            // branch.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                Gson gson=new Gson();
                Type listType=new TypeToken<List<MyDuesReport.DataBean>>(){}.getType();
                // Cleared before parsing so a reload replaces the old rows. A null parse result
                // leaves the list empty.
                dataBeans.clear();
                List<MyDuesReport.DataBean>  ts = gson.fromJson(jsonObject.optString("data"), listType);
                if (ts != null) {
                    dataBeans.addAll(ts);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException je) {
            Loger.e("json parse error-->>" + je.getMessage());
        }
        // Runs on every path, including the server-error and JSON-failure cases, so the list
        // always redraws from dataBeans.
        myDuesReportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm that queryUserFromRealm used in onCreate.
        mUserServer.closeRealm();
    }
}
