/*
 * Builds the tabs of a love-ranking screen from a category list fetched from the server.
 * setUpViews styles the tab bar, starts loadData on a background thread, and at once builds tabs
 * from whatever types holds at that moment. loadData then posts parseMenus and refreshView to the
 * UI thread in that order, so types is refilled before setTabFragment rebuilds the tabs. Each
 * category becomes one fragment whose "_url" argument is that category's URL. The background task
 * carries an id so onDestroy can cancel it.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.love;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.data.voluntaryservice.VolLoveType;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveVolActiNumsFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveVolTimeFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveWishClaimFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveWishFinishFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:列表
 */
@EActivity(R.layout.activity_tab_layout)
public class LoveListActivity extends BaseTabActivity {
    @ViewById
    View segmentation;
    /**
     * Categories from the last parse. Only parseMenus writes it, on the UI thread, and
     * setTabFragment reads it to build one tab per entry.
     */
    List<VolLoveType> types = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("爱心榜", 17);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        segmentation.setVisibility(View.VISIBLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color999), ContextCompat.getColor(this, R.color.colorRed));
        loadData();
        setTabFragment();
    }

    @Background(id = "LoveListActivity_loadData")
    void loadData() {
        String servData = NetHelper.getNoField("http://app.example:8000/mobile/volunteer/getVolLoveList", mRetrofit);
        if ("interrupted".equals(servData)) return;//当取消请求时返回
        // An empty reply counts as a failed load, and types and the tabs stay as they were.
        if (TextUtils.isEmpty(servData))
            loadError();
        else{
            parseMenus(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMenus(String servData) {
        List<VolLoveType> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt returns 0 when status is missing, so a reply without status takes the failure
            // branch and shows desc. Any other number is handled as success.
            if (!"0".equals(jsonObject.optInt("status") + "")) {//请求成功
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<VolLoveType>>() {
                }.getType();
                List<VolLoveType> ts = gson.fromJson(data, listType);
                if (ts != null) list.addAll(ts);
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // types is replaced even after a JSON error or a zero status, which leaves it empty.
        // setTabFragment then keeps the old tabs, because it clears only for a non-empty list.
        types.clear();
        types.addAll(list);
    }

    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // With no categories the adapter is not cleared, so earlier tabs stay visible and the
            // bar does not go blank.
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            Fragment fragment = null;
            for (VolLoveType volLoveType : types) {
                // The classify value picks the fragment class by exact, case-sensitive match. For
                // example, "VolTime" gives a LoveVolTimeFragment_ tab titled with getTitle().
                switch (volLoveType.getClassify()) {
                    case "VolTime":
                        fragment = new LoveVolTimeFragment_();
                        break;
                    case "VolActiNums":
                        fragment = new LoveVolActiNumsFragment_();
                        break;
                    case "WishClaim":
                        fragment = new LoveWishClaimFragment_();
                        break;
                    case "WishFinish":
                        fragment = new LoveWishFinishFragment_();
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("_url", volLoveType.getUrl());
                if (fragment != null) {
                    fragment.setArguments(bundle);
                    mTabPageAdapter.addFragment(fragment, volLoveType.getTitle());
                }
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
    }

    @Override
    protected void refreshData() {
        loadData();
        // setTabFragment runs right away with the current types. The fresh list is applied later
        // through refreshView, once loadData has parsed it.
        setTabFragment();
    }

    @Override
    protected void onDestroy() {
        // Cancels the tagged loadData with interruption allowed. loadData skips any result that
        // comes back as "interrupted", so it posts no UI work after this.
        BackgroundExecutor.cancelAll("LoveListActivity_loadData", true);
        super.onDestroy();
    }
}
