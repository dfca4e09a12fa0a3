/*
 * Shows paged statistics rows for the user's organization in a list whose items do nothing when
 * tapped. After setUpViews caches the user's organization id and parent link ids, each load runs
 * loadData on a background thread and passes the reply to parseMessages on the UI thread.
 * parseMessages updates the page count, fills the list shared with the adapter and calls
 * refreshView. onDestroy cancels the load task and closes the Realm handle.
 */
package cn.brilelix.partybuild.admin.fragment.ruralcadre;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.ruralcadre.RuralCadreAdapter;
import cn.brilelix.partybuild.admin.data.RuralCadre;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_rural_cadre)
public class SysRuralCadreStatisticsFragment extends BaseRecycleFragment {

    @FragmentArg
    String state;
    @FragmentArg
    String typeName;
    @FragmentArg
    String type;

    RuralCadreAdapter mRuralCadreAdapter;
    int userId;
    int organId;
    String parentLinkIds;
    /**
     * The adapter built in setBaAdapter holds this same list instance, so parseMessages changes
     * what it shows.
     */
    List<RuralCadre> mRuralCadres = new MSaveList<>();

    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        // The base setup runs first, and the user is read afterwards. If no stored user is found,
        // organId stays 0 and parentLinkIds stays null, and those defaults are sent with every
        // request.
        super.setUpViews();
        User user = mUserServer.queryUserFromRealm();
        if (user != null) {
            userId = user.getUserId();
            organId = user.getOrganId();
            parentLinkIds = user.getParentLinkIds();
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mRuralCadreAdapter = new RuralCadreAdapter(getActivity(), mRuralCadres, state);
        return mRuralCadreAdapter;
    }

    @Background(id = "SysRuralCadreStatisticsFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("organId", organId);
        // HashMap accepts a null value, so a missing parentLinkIds is still put into the request
        // map.
        map.put("parentIds", parentLinkIds);
        String dataStr = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/rescaderStatis/getResCaderStatis", ((BaseActivity) getActivity()).getRetrofit(), map);
        // A null or empty reply goes to loadError, and parseMessages is not called.
        if (TextUtils.isEmpty(dataStr)) {
            loadError();
        } else {
            parseMessages(dataStr);
        }
    }

    @UiThread
    void parseMessages(String json) {
        List<RuralCadre> newDatas = new ArrayList<>();
        try {
            JSONObject st = new JSONObject(json);
            // Any status other than 0 means success. A missing or non-numeric status reads as 0
            // and takes the toast branch.
            if (!"0".equals("" + st.optInt("status"))) {
                st = st.getJSONObject("data");
                mPageManager.setPageCount(st.optInt("pageCount"));
                String data = st.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<RuralCadre>>() {
                }.getType();
                List<RuralCadre> messagesTmp = gson.fromJson(data, listType);
                if (messagesTmp != null) {
                    newDatas.addAll(messagesTmp);
                }
            } else {
                showToastInUI(getActivity(), st.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 clears the old rows, while later pages append. For example, 15 rows at page 0
        // followed by 5 at page 1 give 20 rows.
        if (mPageManager.getPageIndex() == 0) {
            mRuralCadres.clear();
        }
        mRuralCadres.addAll(newDatas);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object extra) {
    }

    @Override
    public void onDestroy() {
        // Closes the Realm handle and cancels any queued or running load before the base teardown.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("SysRuralCadreStatisticsFragment_loadData", true);
        super.onDestroy();
    }
}
