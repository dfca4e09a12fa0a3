/*
 * Lists cadre records for the user's organization page by page and handles per-row actions that
 * the adapter reports back: edit, pass, send back with remarks, submit, and open the check record.
 * Page loads run loadData on a background thread, then parseMessages on the UI thread, which ends
 * with refreshView. Pass, send-back and submit each show a progress dialog and go through operServ
 * in the background. parseOperServ reads that reply on the UI thread, dismisses the dialog and, on
 * success, calls onRefresh to reload the list. onDestroy cancels both background task ids and
 * closes the pop-up and the Realm handle.
 */
package cn.brilelix.partybuild.admin.fragment.ruralcadre;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreAddActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreCheckListActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreDetailActivity_;
import cn.brilelix.partybuild.admin.adapter.ruralcadre.RuralCadreAdapter;
import cn.brilelix.partybuild.admin.data.RuralCadre;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_rural_cadre)
public class SysRuralCadreOutFragment extends BaseRecycleFragment implements RuralCadreAdapter.IHandleInterface {

    @FragmentArg
    String state;
    @FragmentArg
    String typeName;
    @FragmentArg
    String type;

    @ViewById
    ImageView add;

    RuralCadreAdapter mRuralCadreAdapter;
    int userId;
    int organId;
    String parentLinkIds;
    /**
     * This list is shared with the adapter built in setBaAdapter, so parseMessages fills the rows
     * the adapter displays.
     */
    List<RuralCadre> mRuralCadres = new MSaveList<>();
    /**
     * Kept as a field so that onDestroy can dismiss a send-back pop-up that is still open.
     */
    private ViewPopupWindow mPop;
    private boolean isLeafOrgan;

    UserServer mUserServer = new UserServer();

    /**
     * The user fields are read before super.setUpViews(). isLeafOrgan is handed to the adapter as
     * a boolean value when the adapter is constructed, so it must be set before setBaAdapter runs;
     * later changes do not reach the adapter. The user is used without a null check.
     */
    @Override
    protected void setUpViews() {
        showView(add, View.VISIBLE);
        User user = mUserServer.queryUserFromRealm();
        isLeafOrgan = user.isIsLeafOrgan();
        userId = user.getUserId();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Passing this as the IHandleInterface routes the adapter's row buttons back to update,
        // pass, back, submit and record.
        mRuralCadreAdapter = new RuralCadreAdapter(getActivity(), mRuralCadres, state, this, isLeafOrgan);
        return mRuralCadreAdapter;
    }

    @Click(R.id.add)
    void add(View v) {
        openActivity(SysRuralCadreAddActivity_.class, getActivity(), "state", state);
    }

    @Background(id = "SysRuralCadreOutFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("organId", organId);
        map.put("parentIds", parentLinkIds);
        String dataStr = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/rescader/getResCader", ((BaseActivity) getActivity()).getRetrofit(), map);
        if (TextUtils.isEmpty(dataStr)) {
            loadError();
        } else {
            // refreshView is called at the end of parseMessages on the UI thread, after the list
            // has been filled.
            parseMessages(dataStr);
        }
    }

    @UiThread
    void parseMessages(String json) {
        List<RuralCadre> newDatas = new ArrayList<>();
        try {
            JSONObject st = new JSONObject(json);
            // Any status other than 0 means success. A missing or non-numeric status reads as 0
            // and shows desc as a toast.
            if (!"0".equals("" + st.optInt("status"))) {
                st = st.getJSONObject("data");
                mPageManager.setPageCount(st.optInt("pageCount"));
                String data = st.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<RuralCadre>>() {
                }.getType();
                List<RuralCadre> messagesTmp = gson.fromJson(data, listType);
                if (messagesTmp != null)
                    newDatas.addAll(messagesTmp);
            } else {
                showToastInUI(getActivity(), st.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the rows and later pages append to them. After an error status at page
        // 0, the list ends up empty.
        if (mPageManager.getPageIndex() == 0) {
            mRuralCadres.clear();
        }
        mRuralCadres.addAll(newDatas);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object extra) {
        RuralCadre item = (RuralCadre) extra;
        openActivity(SysRuralCadreDetailActivity_.class, getActivity(), "id", item.getId());
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // The pop-up exists only once back has been called at least once, hence the null check.
        if (mPop != null) mPop.dismiss();
        BackgroundExecutor.cancelAll("SysRuralCadreOutFragment_loadData", true);
        BackgroundExecutor.cancelAll("SysRuralCadreOutFragment_operServ", true);
        super.onDestroy();
    }

    @Override
    public void update(RuralCadre m) {
        // The add screen is reused for editing. It gets the record id here instead of the state
        // argument.
        openActivity(SysRuralCadreAddActivity_.class, getActivity(), "id", m.getId());
    }

    @Override
    public void pass(RuralCadre m) {
        showProgressDialog(getActivity(), R.string.please_wait, R.string.operateing);
        Map<String, Object> map = new HashMap<>();
        // Pass and submit send only infoId and differ only in the endpoint.
        map.put("infoId", m.getInfoId());
        operServ("http://partybuild.example:8000/mobile/rescader/passInfo", map);
    }

    @Override
    public void back(final RuralCadre m) {
        // Inflates a full-screen pop-up. A new one is created and assigned to mPop on every call.
        View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_rural_cadre_out_back, null);
        mPop = new ViewPopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Tapping the blank area closes the pop-up without sending anything.
        popView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        final EditText content = (EditText) popView.findViewById(R.id.content);

        popView.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(getActivity(), R.string.please_wait, R.string.operateing);
                Map<String, Object> map = new HashMap<>();
                map.put("infoId", m.getInfoId());
                // The remark is trimmed. An empty remark is sent as an empty string.
                map.put("remarks", content.getText().toString().trim());
                operServ("http://partybuild.example:8000/mobile/rescader/updApproveStatus", map);
                // The pop-up closes as soon as the request is queued. The outcome is reported
                // later by parseOperServ.
                mPop.dismiss();
            }
        });
        mPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void submit(RuralCadre m) {
        showProgressDialog(getActivity(), R.string.please_wait, R.string.operateing);
        Map<String, Object> map = new HashMap<>();
        map.put("infoId", m.getInfoId());
        operServ("http://partybuild.example:8000/mobile/rescader/submitInfo1", map);
    }

    /**
     * All row actions share this task id, so onDestroy cancels whichever one is queued or running.
     */
    @Background(id = "SysRuralCadreOutFragment_operServ")
    void operServ(String url, Map<String, Object> map) {
        Loger.d(map);
        String dataStr = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);
        // A null or empty reply goes to loadError and skips parseOperServ.
        if (TextUtils.isEmpty(dataStr)) {
            loadError();
        } else {
            parseOperServ(dataStr);
        }
    }

    @Override
    public void record(RuralCadre m) {
        openActivity(SysRuralCadreCheckListActivity_.class, getActivity(), "id", m.getId());
    }

    @UiThread
    void parseOperServ(String json) {
        // The progress dialog is dismissed first, even when the fragment is already destroyed, so
        // it does not linger.
        dismissProgressDialog(getActivity());
        // Once the fragment is destroyed, the toast and the reload are skipped.
        if (!isDestroy) {
            try {
                JSONObject st = new JSONObject(json);
                if (!"0".equals("" + st.optInt("status"))) {
                    showToastInUI(getActivity(), R.string.operate_success);
                    // Reloads the list so the row shows its changed status.
                    onRefresh();
                } else {
                    showToastInUI(getActivity(), st.optString("desc"));
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
            }
        }
    }
}
