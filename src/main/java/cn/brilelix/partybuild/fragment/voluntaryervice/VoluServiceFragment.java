/*
 * Builds the volunteer service home page: a toolbar with a fixed title, which isHide can hide,
 * over a recycler view of three sections. loadData fetches one index endpoint in the background.
 * parseMessages splits its data object into the topNums, volAction and VolActivityList arrays and
 * refills the three lists in place. It then rebuilds mVoluntaryServiceContainers with one
 * container per list, typed 1 to 3, for the adapter to render. Item taps are routed by the item's
 * title to the matching screen, and onDestroy cancels a pending load by its task id.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.voluntaryservice.ApplyVoluActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ReleaseMicroAspirationActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.action.MicroActionActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.love.LoveListActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.MicroWishActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.VoluServiceContainerAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.data.voluntaryservice.VoluServiceContainer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.toolbar_xrecycleview)
public class VoluServiceFragment extends BaseRecycleFragment {
    public static final String TAG = VoluServiceFragment.class.getName();

    @ViewById
    View toolbar;

    @ViewById
    TextView title;

    @FragmentArg
    boolean isHide;

    /**
     * Handed to the adapter in setBaAdapter, so it is cleared and refilled but never reassigned.
     */
    List<VoluServiceContainer> mVoluntaryServiceContainers = new MSaveList<>();

    List<VoluService> volActivityList = new MSaveList<>();
    List<VoluService> volActionList = new MSaveList<>();
    List<VoluService> topNumsList = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        title.setText("服务");
        toolbar.setVisibility(isHide ? View.GONE : View.VISIBLE);
        xrecycleview.setBackgroundResource(R.color.colorEaeaea);
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VoluServiceContainerAdapter(getActivity(), mVoluntaryServiceContainers, this);
    }

    @Override
    @Background(id = "VoluServiceFragment_loadData")
    protected void loadData() {
        // This load ignores fragment arguments and always requests the same fixed endpoint. An
        // empty reply calls loadError, while "interrupted" is dropped without any UI change.
        String servData = NetHelper.getNoField("http://service.example:8000/mobile/volIndex/getVolIndex",
                ((BaseActivity) getActivity()).getRetrofit());
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                // optString returns an empty string rather than null for a missing field. A
                // missing data field therefore reaches new JSONObject(""), which throws and lands
                // in the catch below.
                String data = jsonObject.optString("data");
                if (data != null) {
                    JSONObject mJsonObject = new JSONObject(data);
                    // Each list is cleared before it is filled, so a reload replaces entries
                    // rather than duplicating them. A missing array gives an empty section.
                    topNumsList.clear();
                    topNumsList.addAll(parseVoluntaryService(mJsonObject.optString("topNums").trim()));

                    volActionList.clear();
                    volActionList.addAll(parseVoluntaryService(mJsonObject.optString("volAction").trim()));

                    volActivityList.clear();
                    volActivityList.addAll(parseVoluntaryService(mJsonObject.optString("VolActivityList").trim()));

                    mVoluntaryServiceContainers.clear();
                    // The numbers 1, 2 and 3 pair each list with its section type. The adapter
                    // receives the sections in the order they are added here.
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(topNumsList, 1));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActionList, 2));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActivityList, 3));
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Runs after success and failure alike, so the list is redrawn even after a toast or a
        // parse error.
        refreshView();
    }

    /**
     * Returns a new list on every call, empty for blank input or a JSON null, so callers can
     * addAll without null checks.
     */
    private List<VoluService> parseVoluntaryService(String data) {
        List<VoluService> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<VoluService>>() {
            }.getType();
            List<VoluService> voluServices = gson.fromJson(data, listType);
            if (voluServices != null)
                list.addAll(voluServices);
        }

        return list;
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        VoluService voluService = (VoluService) o;
        // A switch on a String compares with equals, so titles must match these literals exactly,
        // and a null title throws NullPointerException. Titles not listed here, and the last case,
        // do nothing.
        switch (voluService.getTitle()) {
            case "收到的微心愿":
                openActivity(MicroWishActivity_.class, getActivity());
                break;
            case "申请成为志愿者":
                openActivity(ApplyVoluActivity_.class, getActivity());
                break;
            case "发布心愿":
                openActivity(ReleaseMicroAspirationActivity_.class, getActivity());
                break;
            case "发起志愿活动":
                openActivity(MicroActionActivity_.class, getActivity());
                break;
            case "爱心榜":
                openActivity(LoveListActivity_.class, getActivity());
                break;
            case "注册志愿者":
                break;
        }
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("VoluServiceFragment_loadData", true);
        super.onDestroy();
    }
}
