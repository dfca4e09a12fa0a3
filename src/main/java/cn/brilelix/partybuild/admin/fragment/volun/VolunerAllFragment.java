/*
 * Shows a paged, searchable list of volunteers fetched from the endpoint passed in the _url
 * argument. loadData runs in the background: it builds the page parameters and an optional Base64
 * name filter, makes the request, then queues parseMenus and refreshView for the main thread.
 * parseMenus stores the page count in the shared mPageManager and replaces or appends rows in
 * mSysVoluners, the adapter's list, depending on the page index. The search button restarts
 * loading through onRefresh, and tapping a row opens the detail screen for its volId.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.volun.VolunerInfoActivity_;
import cn.brilelix.partybuild.admin.adapter.volun.VolunerAllAdapter;
import cn.brilelix.partybuild.admin.data.SysVoluner;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_voluner_all)
public class VolunerAllFragment extends BaseRecycleFragment {
    @FragmentArg
    String _url;

    @ViewById
    EditText name;

    private List<SysVoluner> mSysVoluners = new ArrayList<>();

    @AfterViews
    void setViews() {
        // setPadding takes pixels, so this is a bottom padding of 8 px with no padding on the
        // other sides.
        xrecycleview.setPadding(0, 0, 0, 8);
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VolunerAllAdapter(getActivity(), mSysVoluners);
    }

    @Override
    @Background(id = "VolunerAllFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());

        // The name filter is sent only when the box has text. Base64.DEFAULT adds a trailing line
        // break, so "Li" is sent as "TGk=\n".
        if (!TextUtils.isEmpty(name.getText().toString()))
            map.put("volName", Base64.encodeToString(name.getText().toString().getBytes(), Base64.DEFAULT));

        String servData = NetHelper.getByFieldMap(_url, ((BaseActivity) getActivity()).getRetrofit(), map);

        // An empty response goes to loadError and skips parsing. Otherwise parseMenus and then
        // refreshView are queued for the main thread in that order, so the list is updated before
        // it redraws.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMenus(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMenus(String servData) {
        List<SysVoluner> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // Replaces the wrapper with its "data" object; if that object is missing
                // getJSONObject throws a JSONException, which the catch below handles.
                jsonObject = jsonObject.getJSONObject("data");
                // Stores the total page count in the page manager; a missing value reads as 0.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SysVoluner>>() {
                }.getType();
                // Gson gives null for an empty string, so nothing is added then.
                List<SysVoluner> ts = gson.fromJson(data, listType);
                if (ts != null)
                    list.addAll(ts);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 replaces the list and later pages append to it. For example, index 0 with
        // 10 rows shows 10, and index 1 then adds its rows after them. A failed parse at index 0
        // leaves the list empty.
        if (mPageManager.getPageIndex() == 0)
            mSysVoluners.clear();
        mSysVoluners.addAll(list);
    }

    @Click
    void search(View v) {
        // loadData reads the name box on every call, so a refresh uses whatever text is currently
        // in it.
        onRefresh();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        SysVoluner sysVoluner = (SysVoluner) o;
        // The clicked row must be a SysVoluner. Its volId is passed to the detail activity under
        // the key "volId".
        openActivity(VolunerInfoActivity_.class, getActivity(), "volId", sysVoluner.getVolId());
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("VolunerAllFragment_loadData", true);
        super.onDestroy();
    }
}
