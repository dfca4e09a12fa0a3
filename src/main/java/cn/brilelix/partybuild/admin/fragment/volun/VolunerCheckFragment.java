/*
 * Shows a paged list of volunteer applications from a server endpoint and lets an administrator
 * pass or reject each one through a popup. loadData fetches one page on a background thread,
 * parseMenus decodes it into mSysVoluners on the UI thread, and refreshView redraws the adapter
 * that shares that same list. Tapping a row calls operate, which builds the popup; its pass and
 * reject buttons call approveMobileVol, whose reply goes through parseResult, and on success
 * onRefresh reloads the list.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.volun.VolunerCheckAdapter;
import cn.brilelix.partybuild.admin.adapter.volun.VolunerPopAdapter;
import cn.brilelix.partybuild.admin.data.SysVoluner;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class VolunerCheckFragment extends BaseRecycleFragment implements VolunerCheckAdapter.OperInterface {

    /**
     * Endpoint path for the page request, injected from the fragment arguments under the key
     * "_url" before loadData runs.
     */
    @FragmentArg
    String _url;
    /**
     * This same list instance is handed to the adapter in setBaAdapter, so rows change only when
     * it is mutated here and refreshView runs; assigning a new list would detach it from the
     * adapter.
     */
    private List<SysVoluner> mSysVoluners = new ArrayList<>();
    /**
     * Holds the most recently opened popup so the button listeners and onDestroy can dismiss it;
     * each operate call overwrites it.
     */
    private ViewPopupWindow mPop;

    @AfterViews
    void setViews() {
        xrecycleview.setPadding(0, 0, 0, 8);
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VolunerCheckAdapter(getActivity(), mSysVoluners, this);
    }

    @Background(id = "VolunerCheckFragment_loadData")
    @Override
    protected void loadData() {
        // Sends the page size and current page index from mPageManager; an empty or null reply
        // counts as a failed load.
        String servData = NetHelper.getNoFieldPages(_url,
                ((BaseActivity) getActivity()).getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            // Both calls are queued to the UI thread in this order, so the list is filled before
            // the adapter redraws.
            parseMenus(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMenus(String servData) {
        List<SysVoluner> members = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 takes the data branch; a status of 0, or a missing one since
            // optInt then yields 0, shows the server's "desc" text and adds no rows.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // If the reply has no "data" object, getJSONObject throws and the reply is treated
                // as a parse error.
                jsonObject = jsonObject.getJSONObject("data");
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type type = new TypeToken<List<SysVoluner>>() {
                }.getType();
                // Gson returns null for an empty or "null" string, which adds no rows.
                List<SysVoluner> parties = gson.fromJson(data, type);
                if (parties != null) members.addAll(parties);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The first page replaces the list and later pages append: a first page of 10 rows leaves
        // 10, a second of 10 makes 20. The clear also runs after a parse error, so a bad first
        // page empties the list.
        if (mPageManager.getPageIndex() == 0)
            mSysVoluners.clear();
        mSysVoluners.addAll(members);
    }

    @Override
    public void operate(final SysVoluner sysVoluner) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_voluner_all_operate,
                null);
        mPop = new ViewPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        RecyclerView popRecy = (RecyclerView) contentView.findViewById(R.id.pop_recy);
        TextView popName = (TextView) contentView.findViewById(R.id.pop_name);
        TextView popBranch = (TextView) contentView.findViewById(R.id.pop_branch);
        TextView popTime = (TextView) contentView.findViewById(R.id.pop_time);
        // Each field is set only for a non-empty value; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(sysVoluner.getPersonName()))
            popName.setText(sysVoluner.getPersonName());
        if (!TextUtils.isEmpty(sysVoluner.getOrganName()))
            popBranch.setText(sysVoluner.getOrganName());
        if (!TextUtils.isEmpty(sysVoluner.getApplyDate()))
            popTime.setText(sysVoluner.getApplyDate());
        popRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        List<String> mStrings = new ArrayList<>();
        // Specialty names arrive as one comma-separated string; "a,b,c" fills three cells in one
        // row of the three-column grid, and an empty value leaves the grid empty.
        String volServiceSpeName = sysVoluner.getVolServiceSpeName();
        if (!TextUtils.isEmpty(volServiceSpeName)) {
            String[] strings = volServiceSpeName.split(",");
            for (String speName : strings) {
                mStrings.add(speName);
            }
        }
        popRecy.setAdapter(new VolunerPopAdapter(getActivity(), mStrings));
        contentView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        contentView.findViewById(R.id.pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 marks the application passed and 2 rejected; the request runs in the
                // background, so the popup closes without waiting for the reply.
                approveMobileVol(sysVoluner.getVolId(), 1);
                mPop.dismiss();
            }
        });
        contentView.findViewById(R.id.no_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveMobileVol(sysVoluner.getVolId(), 2);
                mPop.dismiss();
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    @Background(id = "approveMobileVol")
    void approveMobileVol(int volId, int isApprove) {
        Map<String, Object> map = new HashMap<>();
        map.put("volId", volId);
        map.put("isApprove", isApprove);
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/volunteer/approveMobileVol",
                ((BaseActivity) getActivity()).getRetrofit(), map);
        // The network call can outlast the fragment's attachment; without this check getActivity
        // would be null in loadError or parseResult.
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseResult(servData);
        }
    }

    @UiThread
    void parseResult(String servData) {
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Same status rule as parseMenus: a non-zero status shows a fixed success message and
            // calls onRefresh to reload the list.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(), "修改成功！");
                onRefresh();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (mPop != null) {
            mPop.dismiss();
        }
        // Cancels queued and running tasks with the loadData id, interrupting a running one; the
        // popup is dismissed first so it does not outlive the fragment's window.
        BackgroundExecutor.cancelAll("VolunerCheckFragment_loadData",true);
        super.onDestroy();
    }
}
