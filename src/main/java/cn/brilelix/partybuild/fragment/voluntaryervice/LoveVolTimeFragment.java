/*
 * Fetches a ranking list from the _url argument on a worker thread and turns it into the two lists
 * that LoveVolTimeAdapter shows. The top three entries are reordered into mTopThree, and every
 * later entry goes into mLoveVolTimes. Parsing is posted to the UI thread and refreshView is
 * called after it. The adapter keeps references to both lists, so each load clears and refills
 * them instead of swapping in new ones.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.love.LoveVolTimeAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.LoveVolTime;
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
 * 排行榜 爱心志愿服务时间 子Fragment
 */
@EFragment(R.layout.xrecycleview)
public class LoveVolTimeFragment extends BaseRecycleFragment {
    /**
     * Request address passed in as a fragment argument, and used unchanged.
     */
    @FragmentArg
    String _url;

    /**
     * Shared with the adapter by reference, so it is only mutated, never reassigned.
     */
    private List<LoveVolTime> mTopThree = new ArrayList<>();
    private List<LoveVolTime> mLoveVolTimes = new ArrayList<>();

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
        return new LoveVolTimeAdapter(getActivity(), mLoveVolTimes, mTopThree);
    }

    @Background(id = "LoveVolTimeFragment_loadData")
    @Override
    protected void loadData() {
        // The request carries no extra fields, only the address in _url.
        String servData = NetHelper.getNoField(_url, ((BaseActivity) getActivity()).getRetrofit());
        // The "interrupted" text skips both the error path and parsing, while an empty response
        // takes the error path.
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
        // Left empty on a JSON error, a status of 0 or a null Gson result, which leaves both lists
        // empty after clearing.
        List<LoveVolTime> beanInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Only a status of 0 counts as failure and shows desc, and any other value is parsed.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LoveVolTime>>() {
                    }.getType();
                    // The data text is read as a JSON array of LoveVolTime beans.
                    List<LoveVolTime> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        beanInfos.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Clearing first stops a reload from duplicating rows.
        mLoveVolTimes.clear();
        if (!beanInfos.isEmpty())
            mLoveVolTimes.add(new LoveVolTime(-1092));
        mTopThree.clear();
        for (int i = 0; i < beanInfos.size(); i++) {
            // Index 1 is inserted at the front, so entries A, B, C become [B, A, C], and a fifth
            // entry E lands in mLoveVolTimes after D.
            if (i < 3) {
                //保证领奖台 顺序
                if (i == 1)
                    mTopThree.add(0, beanInfos.get(i));
                else
                    mTopThree.add(beanInfos.get(i));
            } else
                mLoveVolTimes.add(beanInfos.get(i));
        }
    }


    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        Loger.d(o);
    }

    @Override
    public void onDestroy() {
        // Stops this fragment's pending or running load, using the same id as the Background
        // annotation.
        BackgroundExecutor.cancelAll("LoveVolTimeFragment_loadData", true);
        super.onDestroy();
    }
}
