/*
 * Shows a paged list of help records for one help target, fetched from a server with a counts
 * header on top, and lets the user open, edit, delete or add records. loadData runs in the
 * background. It builds request fields from the page manager and the fragment arguments, then
 * hands the response to parseMessages and then refreshView, which both run on the UI thread.
 * mHelpRecords is shared with the adapter and is changed only inside parseMessages on the UI
 * thread. When system is "system", the add button is hidden and the year-scoped record endpoint is
 * used.
 */
package cn.brilelix.partybuild.fragment.help;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.help.AddHelpActivity_;
import cn.brilelix.partybuild.activity.help.UpdateHelpActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.help.HelpRecordsAdapter;
import cn.brilelix.partybuild.data.help.HelpRecord;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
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

@EFragment(R.layout.recycleview_add)
public class HelpRecordsFragment extends BaseRecycleFragment implements HelpRecordsAdapter.OperateClickListener {

    @ViewById
    ImageView add;

    @FragmentArg
    String helpObjectName;

    @FragmentArg
    String system;

    @FragmentArg
    int partyHelpId;

    @FragmentArg
    int helpObjectId;

    @FragmentArg
    int helps;

    /**
     * Backing list handed to the adapter; on page index 0 its first element becomes the header
     * item, followed by the records of each loaded page.
     */
    private List<HelpRecord> mHelpRecords = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // In system mode records cannot be added from this screen.
        if ("system".equals(system)) {
            add.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HelpRecordsAdapter(getActivity(), mHelpRecords, this);
    }

    @Background(id = "HelpRecordsFragment_loadData")
    @Override
    protected void loadData() {
        String url = "http://partybuild.example:8000/mobile/help/getHelpRecordPage";
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // System mode asks for the current calendar year's records of helpObjectId; otherwise
        // records are filtered by partyHelpId. The paging fields are sent in both cases.
        if ("system".equals(system)) {
            url = "http://partybuild.example:8000/mobile/help/getRecord";
            map.put("year", Calendar.getInstance().get(Calendar.YEAR));
            map.put("visitObjectId", helpObjectId);
        } else {
            map.put("partyHelpId", partyHelpId);
        }
        String servData = NetHelper.getByFieldMap(
                url, ((BaseActivity) getActivity()).getRetrofit(),
                map);
        // A result of "interrupted" ends the load with no error shown and no view refresh.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            // parseMessages is queued on the UI thread before refreshView, so the list is updated
            // before the refresh task runs.
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<HelpRecord> list = new ArrayList<>();
        List<Integer> integerList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 counts as success; a missing status reads as 0 through
            // optInt and so takes the branch that toasts desc. Example: status 1 gives "1", which
            // differs from "0", so the data is parsed.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    // count is read as the text of a JSON integer array, e.g. [4,2], which Gson
                    // turns into a List holding 4 and 2 for the header item.
                    String counts = jsonObject.optString("count");
                    if (StringUtil.isNotNull(counts)) {
                        Type listType = new TypeToken<List<Integer>>() {
                        }.getType();
                        List<Integer> _conts = gson.fromJson(counts, listType);
                        integerList.addAll(_conts);
                    }

                    String ls = jsonObject.optString("list");
                    if (StringUtil.isNotNull(ls)) {
                        // The list object wraps both the page total and the data array of records.
                        JSONObject jo = new JSONObject(ls);
                        if (jo != null) {
                            mPageManager.setPageCount(jo.optInt("pageCount"));

                            String data = jo.optString("data");
                            Type listType = new TypeToken<List<HelpRecord>>() {
                            }.getType();
                            // If data is absent, Gson returns null for an empty string, so a null
                            // result adds nothing.
                            List<HelpRecord> ts = gson.fromJson(data, listType);
                            if (ts != null) list.addAll(ts);
                        }

                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the whole list and puts the header first; later pages only append, so
        // the header stays at position 0.
        if (mPageManager.getPageIndex() == 0) {
            mHelpRecords.clear();
            // header item carrying the counts
            HelpRecord record = new HelpRecord();
            record.setId(-250);
            record.setIntegers(integerList);
            mHelpRecords.add(record);
        }
        mHelpRecords.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Opens the record's detail page in the web view, titled with its help step.
        HelpRecord helpRecord = (HelpRecord) o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", helpRecord.getHelpStep());
        map.put("_url", helpRecord.getDetailUri());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onDelClickListener(HelpRecord helpRecord) {
        // Deletion starts only after the user confirms; the id is then sent from the background
        // task delFromSever.
        new AlertDialog.Builder(getActivity())
                .setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delFromSever(helpRecord.getId());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public void onUpdateClickListener(HelpRecord helpRecord) {
        // The edit screen gets both the record id and the record itself, along with the target's
        // name and partyHelpId.
        Map<String, Object> map = new HashMap<>();
        map.put("helpRecordId", helpRecord.getId());
        map.put("helpObjectName", helpObjectName);
        map.put("partyHelpId", partyHelpId);
        map.put("helpRecord", helpRecord);
        openActivity(UpdateHelpActivity_.class, getActivity(), map);
    }

    @Background(id = "HelpRecordsFragment_delFromSever")
    void delFromSever(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String servData = NetHelper.getByFieldMap(
                "http://partybuild.example:8000/mobile/help/delHelpRecord", ((BaseActivity) getActivity()).getRetrofit(),
                map);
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
            // Same status rule as parseMessages: non-zero means the delete succeeded, and the list
            // is reloaded to show it.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(), "删除成功！");
                reload();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            // An unparseable reply is reported as a failed delete.
            showToastInUI(getActivity(), "删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending and running tasks under both background ids, interrupting running ones,
        // before the fragment is torn down.
        BackgroundExecutor.cancelAll("HelpRecordsFragment_loadData", true);
        BackgroundExecutor.cancelAll("HelpRecordsFragment_delFromSever", true);
        super.onDestroy();
    }

    @Click
    public void add(){
        Map<String, Object> map = new HashMap<>();
        map.put("helpObjectName", helpObjectName);
        map.put("partyHelpId", partyHelpId);
        openActivity(AddHelpActivity_.class, getActivity(), map);
    }

}
