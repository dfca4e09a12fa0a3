/*
 * Lists received micro wishes, page by page, in the recycler view supplied by BaseRecycleFragment.
 * loadData runs in the background with the page size and index from mPageManager. parseMessages
 * then turns the response into MicroWish objects and merges them into mMicroWishs, the list shared
 * with the adapter. refreshView redraws it after that. Tapping a wish opens a web view with its
 * title and uri, and onDestroy cancels the background task by its id.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.wish.MicroWishAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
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

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class MicroWishFragment extends BaseRecycleFragment {

    @FragmentArg
    String _url;
    /**
     * Shared by reference with the adapter created in setBaAdapter, so it is changed in place
     * rather than replaced.
     */
    private List<MicroWish> mMicroWishs = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MicroWishAdapter(getActivity(), mMicroWishs);
    }

    @Override
    @Background(id = "MicroWishFragment_loadData")
    protected void loadData() {
        String servData = NetHelper.getNoFieldPages(_url, ((BaseActivity) getActivity()).getRetrofit(),
                mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                // An empty response goes to loadError. The "interrupted" result is ignored
                // entirely, so neither the list nor the footer changes.
                loadError();
            } else {
                parseMessages(servData);
                refreshView();
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroWish> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                // The payload nests twice: data.pageCount sets the page count in mPageManager, and
                // data.data holds the JSON array of wishes as text.
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String data = jsonObject.optString("data");

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MicroWish>>() {
                    }.getType();
                    // Gson returns null for an empty string, for example when data.data is
                    // missing. The null check covers that case, so nothing is added.
                    List<MicroWish> ts = gson.fromJson(data, listType);
                    if (ts != null)
                        list.addAll(ts);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 drops the earlier items before the new ones are added, and any later page
        // appends. A failed response still reaches this point with an empty list, so a failure on
        // page 0 leaves the list empty.
        if (mPageManager.getPageIndex() == 0)
            mMicroWishs.clear();
        mMicroWishs.addAll(list);
        Loger.d(mMicroWishs);
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // A ClassCastException follows if the adapter reports any object other than a MicroWish.
        MicroWish microWish = (MicroWish) o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", microWish.getWishTitle());
        map.put("_url", microWish.getUri());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("MicroWishFragment_loadData", true);
        super.onDestroy();
    }
}
