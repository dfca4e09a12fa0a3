/*
 * Loads the volunteer-service home data once on a background thread, splits it into three lists,
 * and shows them as three sections in a recycler list. loadData fetches the JSON and hands it to
 * parseMessages. parseMessages refills the shared list fields, rebuilds
 * mVoluntaryServiceContainers (the adapter's backing list) and then calls refreshView. Tapping an
 * item opens a screen chosen by the item's title, and onDestroy cancels any load still pending
 * under the id used by the Background annotation.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.voluntaryservice.ApplyVoluActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ReleaseMicroAspirationActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.love.LoveListActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.volun.SysMicroActionActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysAllMicroWishActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysMicroWishActivity_;
import cn.brilelix.partybuild.admin.adapter.volun.SysVoluServiceContainerAdapter;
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
public class SysVoluServFragment extends BaseRecycleFragment {
    public final static String TAG = SysVoluServFragment.class.getName();
    /**
     * Backing list for the adapter. After a successful parse it holds exactly three containers,
     * each wrapping one of the list fields below. Those lists are cleared and refilled in place,
     * so each container keeps pointing at the same list instance.
     */
    List<VoluServiceContainer> mVoluntaryServiceContainers = new MSaveList<>();
    List<VoluService> volActivityList = new MSaveList<>();
    List<VoluService> volActionList = new MSaveList<>();
    List<VoluService> topNumsList = new MSaveList<>();
    /**
     * Read from the fragment arguments. true hides the toolbar; false or a missing argument shows
     * it.
     */
    @FragmentArg
    boolean isHide;
    @ViewById
    TextView title;
    @ViewById
    View toolbar;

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
        return new SysVoluServiceContainerAdapter(getActivity(), mVoluntaryServiceContainers, this);
    }
    @Override
    @Background(id = "SysVoluServFragment_loadData")
    protected void loadData() {
        // With no Retrofit instance, no request is made and neither loadError nor refreshView
        // runs, so the list keeps whatever it showed before.
        if (((BaseActivity) getActivity()).getRetrofit() != null) {
            String servData = NetHelper.getNoField("http://party.example:8000/mobile/volIndex/getVolIndex", ((BaseActivity) getActivity()).getRetrofit());

            // A null or empty response counts as a failure and goes to loadError instead of the
            // parser.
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
            // status is read as an int, so a missing status reads as 0 and takes the toast branch.
            // Any other value counts as success: status 1 parses the data, status 0 shows desc.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                // A missing data key gives an empty string here. new JSONObject("") then throws a
                // JSONException, which the catch below logs, and the containers keep their old
                // contents.
                if (data != null) {
                    JSONObject mJsonObject = new JSONObject(data);
                    topNumsList.clear();
                    topNumsList.addAll(parseVoluntaryService(mJsonObject.optString("topNums").trim()));
                    volActionList.clear();
                    volActionList.addAll(parseVoluntaryService(mJsonObject.optString("volAction").trim()));
                    volActivityList.clear();
                    volActivityList.addAll(parseVoluntaryService(mJsonObject.optString("VolActivityList").trim()));
                    // The sections are rebuilt in a fixed order with type codes 1, 2 and 3, for
                    // topNums, volAction and VolActivityList. Note the capital V in the last key.
                    mVoluntaryServiceContainers.clear();
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(topNumsList, 1));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActionList, 2));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActivityList, 3));
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs on every path, including the error-status and parse-failure paths, so the list
        // redraws with whatever mVoluntaryServiceContainers now holds.
        refreshView();
    }
    /**
     * Always returns a new list. Empty input gives an empty list, and so does a JSON null, for
     * which Gson returns null.
     */
    private List<VoluService> parseVoluntaryService(String data) {
        List<VoluService> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // VoluService objects for the list.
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
        // Dispatches on the display title. A title with no matching case does nothing. The clicked
        // object must be a VoluService, or the cast throws a ClassCastException.
        switch (voluService.getTitle()) {
            case "申请成为志愿者":
                openActivity(ApplyVoluActivity_.class, getActivity());
                break;
            case "注册志愿者":

                break;
            case "待审核志愿者":
                openActivity(VolunerActivity_.class, getActivity());
                break;
            case "收到的微心愿":
                openActivity(SysAllMicroWishActivity_.class, getActivity());
                break;
            case "待审核微心愿":
                openActivity(SysMicroWishActivity_.class, getActivity());
                break;
            case "发布心愿":
                openActivity(ReleaseMicroAspirationActivity_.class, getActivity());
                break;
            case "发起志愿活动":
                openActivity(SysMicroActionActivity_.class, getActivity());
                break;
            case "爱心榜":
                openActivity(LoveListActivity_.class, getActivity());
                break;
        }
    }
    @Override
    public void onDestroy() {
        // This id must match the one in loadData's Background annotation, so pending or running
        // loads of this fragment are cancelled; true allows a running task to be interrupted.
        BackgroundExecutor.cancelAll("SysVoluServFragment_loadData", true);
        super.onDestroy();
    }

}
