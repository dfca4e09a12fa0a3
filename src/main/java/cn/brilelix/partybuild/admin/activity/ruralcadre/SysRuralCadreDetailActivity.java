/*
 * Read-only detail screen for one record chosen by the "id" extra. After views are bound, setViews
 * titles the bar, sets up the resume list and starts loadData. loadData fetches the record in the
 * background and passes the body to parseData on the UI thread. parseData copies each present
 * field into its TextView, maps the political-outlook code to a label and fills mWorkResumes for
 * the adapter. Tapping a resume row opens WorkResumeFragment in containerResume in "read" mode,
 * and touches on the list header are forwarded to its horizontal scroll view.
 */
package cn.brilelix.partybuild.admin.activity.ruralcadre;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.ruralcadre.WorkResumeAdapter;
import cn.brilelix.partybuild.admin.data.WorkResume;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.WorkResumeFragment;
import cn.brilelix.partybuild.admin.fragment.ruralcadre.WorkResumeFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_sys_rural_cadre_datail)
public class SysRuralCadreDetailActivity extends ToolBarBaseActivity implements View.OnTouchListener,
        BaseAdapter.AdapterItemClickListen {
    @Extra
    int id;
    @ViewById
    TextView dateOfBirth;
    @ViewById
    TextView sexTv;
    @ViewById
    TextView politicalOutlookTv;
    @ViewById
    TextView resignationTask;
    @ViewById
    TextView joiner;
    @ViewById
    TextView ID;
    @ViewById
    TextView departureTime;
    @ViewById
    TextView presentAddress;
    @ViewById
    TextView phone;

    @ViewById
    FrameLayout containerResume;
    @ViewById
    LinearLayout resumeRoot;
    @ViewById(R.id.recy_root)
    LinearLayout recyRoot;
    @ViewById(R.id.recy_head)
    LinearLayout recyHead;
    @ViewById
    RecyclerView recy;

    /**
     * Shared with the adapter: parseData clears and refills this list in place, then notifies the
     * adapter.
     */
    WorkResumeAdapter mWorkResumeAdapter;
    List<WorkResume> mWorkResumes = new ArrayList<>();

    @AfterViews
    void setViews() {
        setBarTitle("查看详情", 17);
        setRecy();
        // loadData comes last so recy and mWorkResumeAdapter exist before parseData can notify
        // them.
        loadData();
    }

    private void setRecy() {
        // Making the header focusable and clickable lets it receive the touch stream that onTouch
        // forwards.
        recyHead.setFocusable(true);
        recyHead.setClickable(true);
        recyHead.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEaeaea));
        recyHead.setOnTouchListener(this);
        // The adapter also gets recyHead, alongside the shared list.
        mWorkResumeAdapter = new WorkResumeAdapter(this, mWorkResumes, recyHead);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(mWorkResumeAdapter);
        mWorkResumeAdapter.setAdapterItemClickListen(this);
    }

    @Background(id = "SysRuralCadreDetailActivity_loadData")
    void loadData() {
        // The record id is sent as the query parameter "Id"; the call blocks, which is why this
        // method runs in the background.
        String servData = NetHelper.getNoField("http://partybuild.example:8000/mobile/rescader/getResCaderDetail?Id=" + id,
                getRetrofit());
        if (TextUtils.isEmpty(servData))
            loadError();
        else
            parseData(servData);
    }
    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("SysRuralCadreDetailActivity_loadData", true);
        super.onDestroy();
    }
    @UiThread
    void parseData(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // The same status rule as the approval list: 0 means failure and shows desc, anything
            // else reads data.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    String sex = jsonObject.optString("sex");
                    // optString yields "" for a missing key, so a field that is absent or fails
                    // isNotNull keeps whatever text the layout already shows.
                    if (StringUtil.isNotNull(sex))
                        sexTv.setText(sex);
                    String outgoingDuty = jsonObject.optString("outgoingDuty");
                    if (StringUtil.isNotNull(outgoingDuty))
                        resignationTask.setText(outgoingDuty);
                    String memName = jsonObject.optString("memName");
                    if (StringUtil.isNotNull(memName))
                        joiner.setText(memName);
                    String idNumber = jsonObject.optString("idNumber");
                    if (StringUtil.isNotNull(idNumber))
                        ID.setText(idNumber);
                    String depatureDate = jsonObject.optString("depatureDate");
                    if (StringUtil.isNotNull(depatureDate))
                        departureTime.setText(depatureDate);
                    String birthday = jsonObject.optString("birthday");
                    if (StringUtil.isNotNull(birthday))
                        dateOfBirth.setText(birthday);
                    String phoneNumber = jsonObject.optString("phoneNumber");
                    if (StringUtil.isNotNull(phoneNumber))
                        phone.setText(phoneNumber);
                    String address = jsonObject.optString("address");
                    if (StringUtil.isNotNull(address))
                        presentAddress.setText(address);
                    String politicalOutlook = jsonObject.optString("politicalOutlook");
                    if (StringUtil.isNotNull(politicalOutlook)) {
                        // Four known codes map to four display labels; any other code leaves
                        // politicalOutlookTv unchanged.
                        if ("ZZMM_ZGDY".equals(politicalOutlook))
                            politicalOutlookTv.setText("中共党员");
                        else if ("ZZMM_QTDY".equals(politicalOutlook))
                            politicalOutlookTv.setText("其他党员");
                        else if ("ZZMM_GQTY".equals(politicalOutlook))
                            politicalOutlookTv.setText("共青团员");
                        else if ("ZZMM_QZ".equals(politicalOutlook))
                            politicalOutlookTv.setText("群众");
                    }
                    String resumeList = jsonObject.optString("resumeList");
                    // A non-empty resumeList replaces the rows and reveals recyRoot; otherwise the
                    // whole resumeRoot section is hidden.
                    if (StringUtil.isNotNull(resumeList)) {
                        mWorkResumes.clear();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WorkResume>>() {
                        }.getType();
                        List<WorkResume> ts = gson.fromJson(resumeList, listType);
                        mWorkResumes.addAll(ts);
                        mWorkResumeAdapter.notifyDataSetChanged();
                        showView(recyRoot, View.VISIBLE);
                    } else
                        showView(resumeRoot, View.GONE);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and hides the resume container if it is still showing.
        if (containerResume.getVisibility() == View.VISIBLE) {
            showView(containerResume, View.GONE);
        }
    }
    @Override
    public void onAdapterItemClickListen(Object o) {
        // The container is made visible before the fragment is placed into it.
        showView(containerResume, View.VISIBLE);
        WorkResumeFragment fragment = new WorkResumeFragment_();
        Bundle bundle = new Bundle();
        // The clicked item must be Parcelable, otherwise this cast throws ClassCastException.
        bundle.putParcelable("mResume", (Parcelable) o);
        // The "read" flag is passed so the fragment opens the resume for viewing.
        bundle.putString("flag", "read");
        fragment.setArguments(bundle);
        // The fragment goes on the back stack under WorkResumeFragment.TAG, so Back removes it.
        showFragmentCanBackStack(R.id.containerResume, fragment, WorkResumeFragment.TAG);
    }
    // Header touches drive the header's horizontal scroll view
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The scroll view is looked up on every touch. Returning false leaves the event
        // unconsumed, so the header's own touch handling still runs.
        HorizontalScrollView headSrcrollView = (HorizontalScrollView) recyHead
                .findViewById(R.id.horizontalScrollView1);
        headSrcrollView.onTouchEvent(motionEvent);
        return false;
    }
}
