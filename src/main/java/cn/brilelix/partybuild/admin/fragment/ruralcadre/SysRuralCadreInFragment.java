/*
 * Shows a paged list of rural cadre records for the logged-in user's organization, with an add
 * button and a tap-through to a detail screen. setViews caches the organization id and parent link
 * ids from the locally stored user. Each loadData call then runs on a background thread, sends
 * those values with the page index and size, and passes the reply to parseMenus on the UI thread.
 * parseMenus fills the list that the adapter shares. The add button opens the add screen with the
 * state argument.
 */
package cn.brilelix.partybuild.admin.fragment.ruralcadre;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreAddActivity_;
import cn.brilelix.partybuild.admin.activity.ruralcadre.SysRuralCadreDetailActivity_;
import cn.brilelix.partybuild.admin.adapter.ruralcadre.RuralCadreAdapter;
import cn.brilelix.partybuild.admin.data.RuralCadre;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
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

@EFragment(R.layout.fragment_rural_cadre)
public class SysRuralCadreInFragment extends BaseRecycleFragment {

    /**
     * Passed unchanged to both the adapter and the add screen.
     */
    @FragmentArg
    String state;

    @ViewById
    ImageView add;

    /**
     * The same list instance is handed to the adapter in setBaAdapter, so parseMenus changes what
     * the adapter shows. The list is never replaced, only cleared and refilled.
     */
    private List<RuralCadre> mRuralCadres = new ArrayList<>();

    UserServer mUserServer = new UserServer();
    int organId;
    String parentLinkIds;

    /**
     * The user values cached here are read by every later loadData call. The result of
     * queryUserFromRealm is used without a null check, so a stored user must exist by the time the
     * views are built.
     */
    @AfterViews
    void setViews() {
        User user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
        add.setVisibility(View.VISIBLE);
        xrecycleview.setPadding(0, 0, 0, 8);
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new RuralCadreAdapter(getActivity(), mRuralCadres, state);
    }

    @Click(R.id.add)
    void add(View v) {
        openActivity(SysRuralCadreAddActivity_.class, getActivity(), "state", state);
    }

    /**
     * The task id lets onDestroy cancel a pending or running load by name.
     */
    @Background(id = "SysRuralCadreInFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("organId", organId);
        map.put("parentIds", parentLinkIds);
        String dataStr = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/cader/getCader", ((BaseActivity) getActivity()).getRetrofit(), map);
        // A null or empty reply goes to loadError, and nothing is parsed.
        if (TextUtils.isEmpty(dataStr)) {
            loadError();
        } else {
            parseMenus(dataStr); // 解析服务端返回来的json
            refreshView();
        }
    }

    @UiThread
    void parseMenus(String json) {
        List<RuralCadre> newDatas = new ArrayList<>();
        try {
            JSONObject st = new JSONObject(json);
            // Any status other than 0 counts as success. optInt returns 0 when status is missing
            // or not numeric, so such a reply takes the toast branch and shows desc.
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
        // Page 0 is a fresh load, so old rows are dropped, while later pages append. For example,
        // 10 rows at page 0 and then 10 at page 1 give 20 rows. On an error status or a parse
        // failure, newDatas is empty, so a page-0 load leaves the list empty.
        if (mPageManager.getPageIndex() == 0) {
            mRuralCadres.clear();
        }
        mRuralCadres.addAll(newDatas);
    }

    @Override
    public void onAdapterItemClickListen(Object extra) {
        RuralCadre item = (RuralCadre) extra;
        // The detail screen receives only the record id.
        openActivity(SysRuralCadreDetailActivity_.class, getActivity(), "id", item.getId());
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("SysRuralCadreInFragment_loadData", true);
        super.onDestroy();
    }
}
