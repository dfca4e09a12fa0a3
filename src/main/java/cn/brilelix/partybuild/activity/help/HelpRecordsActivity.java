/*
 * Shows the paged list of help records for one help assignment, identified by the partyHelpId
 * extra, and lets the user open, edit or delete each record. loadData runs off the UI thread,
 * requests one page using the page index and size from mPageManager, and hands the reply to
 * parseMessages, which is posted to the UI thread and fills mHelpRecords, the list the adapter
 * shares. When the first page (index 0) arrives, the list is reset and a built record carrying the
 * server's count list is placed before the real records. Deletion goes through a confirmation
 * dialog, a background request and parseRes, which reloads the list on success. Pending background
 * work is cancelled by id in onDestroy.
 */
package cn.brilelix.partybuild.activity.help;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.help.HelpRecordsAdapter;
import cn.brilelix.partybuild.data.help.HelpRecord;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class HelpRecordsActivity extends XrecycleviewActivity implements HelpRecordsAdapter.OperateClickListener {

    /**
     * Shown in the toolbar title and passed on to the edit screen.
     */
    @Extra
    String helpObjectName;
    @Extra
    int helps;
    @Extra
    int partyHelpId;
    /**
     * Backing list handed to HelpRecordsAdapter; it is changed in place here so the adapter sees
     * the changes.
     */
    private List<HelpRecord> mHelpRecords = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("帮扶对象：" + helpObjectName, Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HelpRecordsAdapter(this, mHelpRecords, this);
    }

    @Background(id = "HelpRecordsActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Page index and size come from the base class's page manager, which parseMessages updates
        // with the server's pageCount.
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("partyHelpId", partyHelpId);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/help/getHelpRecordPage", mRetrofit, map);
        // A reply of "interrupted" stops here with no error shown, unlike an empty reply, which
        // goes to loadError.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) loadError();
        else {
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
            // optInt yields 0 when status is missing or not a number, so such a reply is also
            // handled as a failure and only its desc is shown.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    // count is read as a JSON array of integers; an empty value leaves integerList
                    // empty.
                    String counts = jsonObject.optString("count");
                    if (StringUtil.isNotNull(counts)) {
                        Type listType = new TypeToken<List<Integer>>() {
                        }.getType();
                        List<Integer> _conts = gson.fromJson(counts, listType);
                        integerList.addAll(_conts);
                    }
                    // list holds a nested object whose pageCount feeds paging and whose data array
                    // is turned into HelpRecord objects; a null result from Gson adds nothing.
                    String ls = jsonObject.optString("list");
                    if (StringUtil.isNotNull(ls)) {
                        jsonObject = new JSONObject(ls);
                        if (jsonObject != null) {
                            mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                            String data = jsonObject.optString("data");
                            Type listType = new TypeToken<List<HelpRecord>>() {
                            }.getType();
                            List<HelpRecord> ts = gson.fromJson(data, listType);
                            if (ts != null)
                                list.addAll(ts);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Only the first page resets the list; on later pages the new records are appended after
        // those already shown. The record built here with id -250 goes at position 0 and carries
        // the count list, so even a failed first-page parse leaves one entry, with an empty count
        // list.
        if (mPageManager.getPageIndex() == 0) {
            mHelpRecords.clear();
            HelpRecord record = new HelpRecord();
            record.setId(-250);
            record.setIntegers(integerList);
            mHelpRecords.add(record);
        }
        // Also runs after a parse failure, adding whatever was collected, possibly nothing.
        mHelpRecords.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        HelpRecord helpRecord = (HelpRecord) o;
        Map<String, Object> map = new HashMap<>();
        // The record's step text becomes the web page title and its detail URI the page to load.
        map.put("_title", helpRecord.getHelpStep());
        map.put("_url", helpRecord.getDetailUri());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    public void onDelClickListener(final HelpRecord helpRecord) {
        // Deletion only starts after the user confirms; the record's id is passed to delFromSever,
        // which runs in the background.
        new AlertDialog.Builder(this).setMessage("确定删除吗？")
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
                })
                .show();
    }

    @Override
    public void onUpdateClickListener(HelpRecord helpRecord) {
        Map<String, Object> map = new HashMap<>();
        map.put("helpRecordId", helpRecord.getId());
        map.put("helpObjectName", helpObjectName);
        map.put("partyHelpId", partyHelpId);
        // The whole record is passed along with its id so the edit screen can prefill its fields.
        map.put("helpRecord", helpRecord);
        openActivity(UpdateHelpActivity_.class, map);
    }

    @Background(id = "HelpRecordsActivity_delFromSever")
    void delFromSever(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/help/delHelpRecord", mRetrofit, map);
        // An empty reply goes to loadError; anything else is parsed on the UI thread by parseRes.
        if (TextUtils.isEmpty(servData)) loadError();
        else parseRes(servData);
    }

    @UiThread
    void parseRes(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));

            } else {
                showToastInUI("删除成功！");
                // reload refreshes the list so the deleted record no longer shows.
                reload();
            }
        } catch (JSONException e) {
            // A reply that isn't valid JSON is reported as a failed deletion.
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // These ids must match the @Background ids above for the pending tasks to be cancelled.
        BackgroundExecutor.cancelAll("HelpRecordsActivity_loadData", true);
        BackgroundExecutor.cancelAll("HelpRecordsActivity_delFromSever", true);
        super.onDestroy();
    }
}
