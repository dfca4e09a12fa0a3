/*
 * Paged list of help plans built on BaseRecycleFragment. loadData fetches a page in the
 * background, and parseData, on the UI thread, turns the nested data array into HelpPlan objects
 * and replaces or extends mHelpPlans, which the adapter displays. The system argument selects the
 * mode: "system" hides the add button and queries by help object and current year, while any other
 * value queries by partyHelpId. Item taps and the add button open the plan editor. Deletion is
 * confirmed in a dialog, runs in the background and reloads on success. onDestroy cancels both
 * background task ids.
 */
package cn.brilelix.partybuild.fragment.help;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.help.PoolPlanAddActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.help.HelpPlanAdapter;
import cn.brilelix.partybuild.data.help.HelpPlan;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(value = R.layout.recycleview_add)
public class HelpPlanFragment extends BaseRecycleFragment implements HelpPlanAdapter.DelClickListener {

    /**
     * This list is handed to the adapter, and in this code only parseData changes it, always on
     * the UI thread.
     */
    private List<HelpPlan> mHelpPlans = new ArrayList<>();
    @FragmentArg
    int partyHelpId;

    /**
     * Only the exact text "system" switches modes; null or any other value gives the normal
     * partyHelpId mode.
     */
    @FragmentArg
    String system;
    @ViewById
    ImageView add;

    /**
     * Used only in system mode, where it is sent as visitObjectId.
     */
    @FragmentArg
    int helpObjectId;

    @AfterViews
    void setViews() {
        Loger.d(system);
        // In system mode plans can be viewed but not added, so the add button is removed from the
        // layout.
        if ("system".equals(system)) {
            add.setVisibility(View.GONE);
        }
        // setPadding takes pixels, so this adds 8 px of bottom padding to the list.
        xrecycleview.setPadding(0, 0, 0, 8);
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Passing this fragment as the DelClickListener routes the adapter's delete taps to
        // onDelClickListener.
        return new HelpPlanAdapter(getActivity(), mHelpPlans, this);
    }

    @Override
    @Background(id = "HelpPlanFragment_loadData")
    protected void loadData() {
        String url = "http://partybuild.example:8000/mobile/help/getHelpPlanPage";
        Map<String, Object> map = new HashMap<>();
        // Paging comes from mPageManager. An index of 0 marks the first page, which parseData uses
        // to decide between replacing the list and appending to it.
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        if ("system".equals(system)) {
            url = "http://partybuild.example:8000/mobile/help/getPlan";
            // System mode asks for the current calendar year at request time rather than an
            // argument, and it identifies the plans by helpObjectId instead of partyHelpId.
            map.put("year", Calendar.getInstance().get(Calendar.YEAR));
            map.put("visitObjectId", helpObjectId);
        } else {
            map.put("partyHelpId", partyHelpId);
        }
        String servData = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);

        // the request was cancelled
        if ("interrupted".equals(servData)) {
            // A cancelled request leaves the list and view unchanged.
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseData(servData);
            refreshView();
        }
    }


    @UiThread
    void parseData(String servData) {
        // Results are collected in a local list first, so a failed parse adds nothing.
        List<HelpPlan> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);

            // A nonzero status counts as success; a zero or missing status shows the server's desc
            // text.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                jsonObject = jsonObject.getJSONObject("data");
                // The page count is stored so that the page manager can tell whether more pages
                // exist.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                // The list sits in a second "data" field inside the outer data object. It is read
                // as text and handed to Gson, which returns null for empty text, so the null check
                // below leaves the list empty.
                String data = jsonObject.optString("data");

                Gson gson = new Gson();
                Type listType = new TypeToken<List<HelpPlan>>() {
                }.getType();
                List<HelpPlan> ts = gson.fromJson(data, listType);
                if (ts != null) {
                    list.addAll(ts);
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        } catch (JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 clears old plans before appending, so a reload replaces the list while later
        // pages extend it. This also happens after a failed parse, which leaves the first page
        // empty.
        if (mPageManager.getPageIndex() == 0) {
            mHelpPlans.clear();
        }
        mHelpPlans.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        HelpPlan helpPlan = (HelpPlan) o;
        Map<String, Object> map = new HashMap<>();
        map.put("partyHelpId", partyHelpId);
        // The underscore-prefixed keys carry the tapped plan's id, year and text to the editor,
        // while add() sends only partyHelpId.
        map.put("_id", helpPlan.getId());
        map.put("_year", helpPlan.getYear());
        map.put("_content",helpPlan.getHelpPlan());
        Loger.d(map);
        openActivity(PoolPlanAddActivity_.class, getActivity(), map);
    }

    @Override
    public void onDestroy() {
        // Both the list load and a pending delete are interrupted when the fragment is destroyed.
        BackgroundExecutor.cancelAll("HelpPlanFragment_loadData", true);
        BackgroundExecutor.cancelAll("HelpPlanFragment_delFromSever", true);
        super.onDestroy();
    }

    @Click
    public void add() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyHelpId", partyHelpId);
        Loger.d("partyHelpId------->>>>> "+partyHelpId);
        openActivity(PoolPlanAddActivity_.class, getActivity(), map);
    }

    @Override
    public void onDelClickListener(final HelpPlan HelpPlan) {
        // Asks for confirmation ("delete?"); the server request starts only from the confirm
        // button, after the dialog is dismissed.
        new AlertDialog.Builder(getActivity())
                .setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delFromSever(HelpPlan.getId());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Background(id = "HelpPlanFragment_delFromSever")
    void delFromSever(int id) {
        String url = "http://partybuild.example:8000/mobile/help/delHelpPlan";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String servData = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);

        // An empty or null reply is handled by the base loadError, the same way as a failed list
        // load.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseRes(servData);
        }
    }

    @UiThread
    void parseRes(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // On success a toast reports the deletion and reload refetches the list, so the
            // removed plan disappears.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), "删除成功！");
                reload();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is shown to the user as a failed deletion as well as
            // logged.
            showToastInUI(getActivity(), "删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
