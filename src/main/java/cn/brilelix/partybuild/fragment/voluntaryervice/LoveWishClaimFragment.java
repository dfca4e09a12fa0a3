/*
 * Downloads a ranking from the address in _url and splits it for LoveWishClaimAdapter. Positions
 * one to three fill mTopThree in podium order, and the rest fill mLoveWishClaims. The network call
 * runs in the background, parsing is posted to the UI thread, and refreshView is called after
 * parsing is posted. The adapter was given these exact list objects, so every load clears and
 * refills them.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.love.LoveWishClaimAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.LoveWishClaim;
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
 *  排行榜 爱心心愿认领 子Fragment
 */
@EFragment(R.layout.xrecycleview)
public class LoveWishClaimFragment extends BaseRecycleFragment {
    /**
     * Address for the ranking request, injected from the fragment arguments.
     */
    @FragmentArg
    String _url;

    /**
     * The adapter holds this list directly, so changes here show after a refresh.
     */
    private List<LoveWishClaim> mTopThree = new ArrayList<>();
    private List<LoveWishClaim> mLoveWishClaims = new ArrayList<>();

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
        return new LoveWishClaimAdapter(getActivity(), mLoveWishClaims, mTopThree);
    }

    @Background(id = "LoveWishClaimFragment_loadData")
    @Override
    protected void loadData() {
        // Sends a plain request to _url with no parameters.
        String servData = NetHelper.getNoField(_url, ((BaseActivity) getActivity()).getRetrofit());
        // "interrupted" leads to no action, and an empty string triggers loadError.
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
        // Remains empty after any parse failure or a status of 0, so a failed load shows an empty
        // ranking.
        List<LoveWishClaim> beanInfos = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Nonzero status is handled as success, and 0 surfaces the desc text as a toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                if (data != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LoveWishClaim>>() {
                    }.getType();
                    // Gson turns the data array into LoveWishClaim objects, and a null result adds
                    // nothing.
                    List<LoveWishClaim> infoListByColumnList = gson.fromJson(data, listType);
                    if (infoListByColumnList != null)
                        beanInfos.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Rebuilt from scratch on every load so that old rows do not remain.
        mLoveWishClaims.clear();
        if (!beanInfos.isEmpty())
            mLoveWishClaims.add(new LoveWishClaim(-1092));
        mTopThree.clear();
        for (int i = 0; i < beanInfos.size(); i++) {
            // With three entries A, B, C the podium becomes [B, A, C], and with just A it is [A].
            if (i < 3) {
                //保证领奖台 顺序
                if (i == 1)
                    mTopThree.add(0, beanInfos.get(i));
                else
                    mTopThree.add(beanInfos.get(i));
            } else
                mLoveWishClaims.add(beanInfos.get(i));
        }
    }


    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        Loger.d(o);
    }
    @Override
    public void onDestroy() {
        // Cancels the load task registered under this id, interrupting it if it is running.
        BackgroundExecutor.cancelAll("LoveWishClaimFragment_loadData", true);
        super.onDestroy();
    }
}
