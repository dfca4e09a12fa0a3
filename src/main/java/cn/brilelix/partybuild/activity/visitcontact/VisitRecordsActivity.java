/*
 * Pages through the visit records of one visit object in a recycler list. A tapped record opens
 * its detail page in a web view, an edit request sends the record to UpdateContactActivity_, and a
 * delete request removes it after a confirmation dialog. Requests run as background tasks using
 * the paging state in mPageManager, and their replies are parsed on the main thread into
 * mVisitRecords, the list the adapter was built with. A reply counts as success when its status is
 * any nonzero number; otherwise its desc is shown as a toast.
 */
package cn.brilelix.partybuild.activity.visitcontact;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.visitcontact.VisitRecordsAdapter;
import cn.brilelix.partybuild.data.contactor.VisitRecord;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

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
public class VisitRecordsActivity extends XrecycleviewActivity implements VisitRecordsAdapter.DelClickListener {

    /**
     * Shared with the adapter from setBaAdapter, so it is changed in place and never replaced.
     */
    private List<VisitRecord> mVisitRecords = new ArrayList<>();

    @Extra
    int partyVisitId;//走访对象id
    @Extra
    String visitObjectName;//走访对象名称

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("走访对象：" + visitObjectName, Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VisitRecordsAdapter(this, mVisitRecords, this);
    }

    /**
     * Requests the page at mPageManager's current index and size for partyVisitId. A reply equal
     * to "interrupted" ends with no error and no refresh, and an empty reply reports an error.
     */
    @Override
    @Background(id = "VisitRecordsActivity_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("partyVisitId", partyVisitId);
        String resStr = NetHelper.getByFieldMap("http://api.example:8000/mobile/visit/getVisitRecordPage", mRetrofit, map);
        if ("interrupted".equals(resStr)) {
            return;
        }
        if (TextUtils.isEmpty(resStr)) {
            loadError();
            return;
        }
        parseMessages(resStr);
        refreshView();
    }

    @UiThread
    void parseMessages(String resStr) {
        List<VisitRecord> addList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(resStr);
            // optInt yields 0 when status is missing or not a number, so such a reply takes the
            // toast branch just like an explicit 0.
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // Stores the total page count reported by the server in mPageManager.
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    String dataStr = data.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<VisitRecord>>() {
                    }.getType();
                    // gson returns null for an empty or "null" dataStr, in which case nothing is
                    // added.
                    List<VisitRecord> messageList = gson.fromJson(dataStr, listType);
                    if (messageList != null) {
                        addList.addAll(messageList);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a fresh load, so the old rows are dropped, while later pages append.
        // If parsing failed, addList is empty, so a first page ends with an empty list and a later
        // page adds nothing.
        if (mPageManager.getPageIndex() == 0) {
            mVisitRecords.clear();
        }
        mVisitRecords.addAll(addList);
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        // Items are cast to VisitRecord. The record's problem type name becomes the web page title
        // and its detail uri becomes the address.
        VisitRecord visitRecord = (VisitRecord) data;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", visitRecord.getProblemTypeName());
        map.put("_url", visitRecord.getDetailUri());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    public void onDelClickListener(final VisitRecord visitRecord) {
        // Deletion starts only from the confirm button; cancelling just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delFromSever(visitRecord.getId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onUpdateClickListener(VisitRecord visitRecord) {
        Map<String, Object> map = new HashMap<>();
        // Passes the three keys that injectExtras_ in UpdateContactActivity_ reads, so the edit
        // screen receives the record id and its visit object.
        map.put("visitRecordId", visitRecord.getId());
        map.put("partyVisitId", partyVisitId);
        map.put("visitObjectName", visitObjectName);
        openActivity(UpdateContactActivity_.class, map);
    }

    @Background(id = "VisitRecordsActivity_delFromSever")
    void delFromSever(int visitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", visitId);
        // An empty reply reports an error. Unlike loadData there is no check for "interrupted", so
        // that reply reaches parseRes, fails as JSON and shows the failure toast.
        String resStr = NetHelper.getByFieldMap("http://api.example:8000/mobile/visit/delVisitRecord", mRetrofit, map);
        if (TextUtils.isEmpty(resStr)) {
            loadError();
            return;
        }
        parseRes(resStr);
    }

    @UiThread
    void parseRes(String resStr) {
        try {
            JSONObject json = new JSONObject(resStr);
            // Same status rule as parseMessages: a nonzero status confirms the delete and reload
            // fetches the list again.
            if (!"0".equals("" + json.optInt("status"))) {
                showToastInUI("删除成功！");
                reload();
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels both background task ids, interrupting any that are running, before the
        // superclass teardown.
        BackgroundExecutor.cancelAll("VisitRecordsActivity_loadData", true);
        BackgroundExecutor.cancelAll("VisitRecordsActivity_delFromSever", true);
        super.onDestroy();
    }
}
