/*
 * Shows one paged article list for a URL passed in as a fragment argument. loadData fetches the
 * page given by mPageManager's index and size off the UI thread. parseMessages records pageCount,
 * then replaces mArticles on page 0 or appends to it on later pages before refreshing. Tapping an
 * article opens its URL in WebViewActivity_. The toolbar and title appear only when the
 * isShowTitle argument is true.
 */
package cn.brilelix.partybuild.fragment.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeActicleAdapter;
import cn.brilelix.partybuild.data.home.Article;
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
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.toolbar_xrecycleview)
public class MoreArticlesFrament extends BaseRecycleFragment {

    public static final String TAG = MoreArticlesFrament.class.getName();

    /**
     * The arguments are filled from the fragment Bundle before onCreate; a missing key leaves null
     * or false.
     */
    @FragmentArg
    String _title;
    @FragmentArg
    String url;
    @FragmentArg
    boolean isShowTitle;
    @ViewById
    TextView title;
    @ViewById
    View toolbar;

    /**
     * Shared with HomeActicleAdapter, so it is only cleared and appended to, never reassigned.
     */
    List<Article> mArticles=new MSaveList<>();

    int userId;
    int partyMemberId;

    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        // The user ids are read before super.setUpViews, so a stored user must exist by the time
        // the view is bound.
        userId=mUserServer.queryUserFromRealm().getUserId();
        partyMemberId=mUserServer.queryUserFromRealm().getPartyMemberId();
        super.setUpViews();
        // When isShowTitle is false or missing, the toolbar is removed from layout with GONE.
        if(isShowTitle) {
            title.setText(_title);
            toolbar.setVisibility(View.VISIBLE);
        }else{
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HomeActicleAdapter(getActivity(),mArticles);
    }

    @Override
    @Background(id = "MoreArticlesFrament_loadData")
    protected void loadData() {

        Loger.d(mPageManager.getPageIndex());
        // Requests the current page of the given URL using mPageManager's page size and index.
        String servData = NetHelper.getNoFieldPages(url, ((BaseActivity)getActivity()).getRetrofit(),mPageManager.getPageSize(),mPageManager.getPageIndex());
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
            }
        }
    }

    @UiThread
    void parseMessages(String servData){
        List<Article> list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status of 0 shows desc as a toast, and list stays empty.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(),jsonObject.optString("desc"));
            }else{
                // Page info sits in a nested data object, which holds pageCount and an inner data
                // array.
                jsonObject=jsonObject.optJSONObject("data");
                if(jsonObject!=null) {
                    // pageCount is recorded before the items are appended, so paging state matches
                    // this response.
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String data = jsonObject.optString("data");
                    Gson gson=new Gson();
                    Type listType = new TypeToken<List<Article>>() {}.getType();
                    List<Article> ts = gson.fromJson(data, listType);
                    if (ts != null)
                        list.addAll(ts);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }

        // Page index 0 means a fresh load, so old items are dropped. For example, at index 2 the
        // new items are appended after the first pages.
        if(mPageManager.getPageIndex()==0)
            mArticles.clear();
        mArticles.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Every clicked item is cast to Article.
        Article article=(Article)o;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", article.getTitle());
        map.put("_url", article.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onDestroy() {
        // Cancels a running or queued page load, allowing interruption, before the fragment goes
        // away.
        BackgroundExecutor.cancelAll("MoreArticlesFrament_loadData",true);
        super.onDestroy();
    }
}
