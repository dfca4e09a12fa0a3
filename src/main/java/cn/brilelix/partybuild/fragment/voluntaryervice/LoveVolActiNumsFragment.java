/*
 * Loads one ranking list from the URL in the _url argument and splits it for
 * LoveVolActiNumsAdapter. The first three entries go into mTopThree in podium order, and the rest
 * go into mLoveVolActiNumss. loadData runs on a worker thread, posts parseMessages to the UI
 * thread, and then calls refreshView. Both lists are created once and handed to the adapter, so
 * they are cleared and refilled in place, never replaced.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.love.LoveVolActiNumsAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.LoveVolActiNums;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜 爱心志愿活动次数 子Fragment
 */
@EFragment(R.layout.xrecycleview)
public class LoveVolActiNumsFragment extends BaseRecycleFragment {
    /**
     * Full address of the ranking request, supplied by whoever creates the fragment.
     */
    @FragmentArg
    String _url;

    /**
     * The adapter holds this same list instance, so it is never reassigned.
     */
    private List<LoveVolActiNums> mTopThree = new ArrayList<>();
    private List<LoveVolActiNums> mLoveVolActiNumss = new ArrayList<>();

    @AfterViews
    void setViews() {
        setNoMoreFooter();

        MyDividerItemDecoration myDividerItemDecoration =
                new MyDividerItemDecoration(getActivity(), 1)
                        .setSpace(2)
                        .setStepPosition(0, 1)
                        .setDividerColor(ContextCompat.getColor(getActivity(), R.color.colorEaeaea));
        xrecycleview.addItemDecoration(myDividerItemDecoration);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new LoveVolActiNumsAdapter(getActivity(), mLoveVolActiNumss, mTopThree);
    }

    @Background(id = "LoveVolActiNumsFragment_loadData")
    @Override
    protected void loadData() {
        // No query parameters are added, so the whole request is _url itself.
        String servData = NetHelper.getNoField(_url, ((BaseActivity) getActivity()).getRetrofit());
        // An "interrupted" result does nothing at all, and an empty one shows the error state.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
                refreshView();
            }
        }

    }

    @UiThread
    void parseMessages(String servData) {
        // Stays empty when the JSON is malformed, the status is 0 or data holds no list, so both
        // lists below end up cleared.
        List<LoveVolActiNums> beanInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A nonzero status means success, and 0 shows the server's desc message.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LoveVolActiNums>>() {
                    }.getType();
                    // Gson maps the data array onto beans by field name, and a null result is
                    // skipped.
                    List<LoveVolActiNums> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        beanInfos.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Cleared before refilling so that repeated loads do not stack entries.
        mLoveVolActiNumss.clear();
        if (!beanInfos.isEmpty())
            mLoveVolActiNumss.add(new LoveVolActiNums(-1092));
        mTopThree.clear();
        for (int i = 0; i < beanInfos.size(); i++) {
            // For entries A, B, C, D the loop gives mTopThree = [B, A, C] and the list [extra
            // item, D]. With only two entries, mTopThree = [B, A].
            if (i < 3) {
                //保证领奖台 顺序
                if (i == 1)
                    mTopThree.add(0, beanInfos.get(i));
                else
                    mTopThree.add(beanInfos.get(i));
            } else
                mLoveVolActiNumss.add(beanInfos.get(i));
        }
    }


    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        Loger.d(o);
    }

    @Override
    public void onDestroy() {
        // Cancels this fragment's loading task by id, interrupting it if it is running.
        BackgroundExecutor.cancelAll("LoveVolActiNumsFragment_loadData", true);
        super.onDestroy();
    }
}
