/*
 * One category's article list, paged through mPageManager. loadData fetches the current page for
 * the url passed in _url, and parseMenus merges the result into mArticles, the same list the
 * adapter from setBaAdapter displays. The first page replaces the list and later pages append to
 * it. Tapping an article opens a web view activity with its title, url, image and date.
 */
package cn.brilelix.partybuild.fragment.information;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeActicleAdapter;
import cn.brilelix.partybuild.data.home.Article;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class InformationListFragment extends BaseRecycleFragment {

    /**
     * Set from the "_url" bundle entry that InformationFragment supplies for each tab.
     */
    @FragmentArg
    String _url;

    /**
     * Backing list given to the adapter once; it is only changed in place, so the adapter keeps
     * showing it.
     */
    private List<Article> mArticles = new ArrayList<>();

    @AfterViews
    void setViews(){
        xrecycleview.setPadding(0,0,0,8);
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HomeActicleAdapter(getActivity(),mArticles);
    }

    /**
     * Runs on a background thread under the id that onDestroy cancels; page size and index are
     * read from the page manager at call time.
     */
    @Override
    @Background(id = "InformationListFragment_loadData")
    protected void loadData() {
        String servData = NetHelper.getNoFieldPages(_url, ((BaseActivity) getActivity()).getRetrofit(),
                mPageManager.getPageSize(),mPageManager.getPageIndex());
        // A reply equal to the literal "interrupted" is dropped silently, with neither an error
        // nor a refresh.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMenus(servData);
                refreshView();
            }
        }
    }

    /**
     * Success needs a nonzero status. The data object then holds pageCount and a nested data
     * string, which Gson reads as an Article list.
     */
    @UiThread
    void parseMenus(String servData) {
        List<Article> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // getJSONObject throws when data is missing, which lands in the catch and leaves
                // list empty.
                jsonObject = jsonObject.getJSONObject("data");
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                String data = jsonObject.optString("data");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<Article>>() {}.getType();
                List<Article> ts = gson.fromJson(data, listType);
                if (ts != null)
                    list.addAll(ts);
            }else{
                showToastInUI(getActivity(),jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a fresh load, so old articles are dropped first, and any other index
        // appends. This also runs after a failed parse, so a failed first-page load empties the
        // list.
        if (mPageManager.getPageIndex() == 0) {
            mArticles.clear();
        }
        mArticles.addAll(list);
    }


    @Override
    public void onAdapterItemClickListen(Object bean) {
        super.onAdapterItemClickListen(bean);
        Loger.d(bean);
        // The cast expects the adapter to pass only Article items.
        Article art = (Article) bean;
        // Each key is passed with the target activity to openActivity.
        Map<String,Object> map = new HashMap<>();
        map.put("_title",art.getTitle());
        map.put("_url",art.getUrl());
        map.put("_img",art.getImg());
        map.put("_date",art.getDate());
        openActivity(WebViewActivity_.class,getActivity(),map);
    }

    @Override
    public void onDestroy() {
        // Also interrupts a page load already in progress.
        BackgroundExecutor.cancelAll("InformationListFragment_loadData", true);
        super.onDestroy();
    }
}
