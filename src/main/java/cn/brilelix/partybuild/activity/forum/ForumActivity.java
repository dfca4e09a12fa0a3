/*
 * Shows a paged list of forum posts. loadData fetches one page in the background, using the page
 * index and size from mPageManager. parseMessages, run on the UI thread, turns the reply into
 * Forum objects, updates the page count and keeps the plates text. Tapping a post opens its detail
 * URL in a web view. The confirm menu item opens AddForumActivity with the plates text, which only
 * a successful load provides.
 */
package cn.brilelix.partybuild.activity.forum;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.forum.ForumAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.forum.Forum;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
@OptionsMenu(R.menu.forum_menu)
public class ForumActivity extends XrecycleviewActivity {


    @Extra
    String _title;

    private List<Forum> mForums = new ArrayList<>();

    private UserServer mUserServer;
    private User user;
    private int organId;
    private String forumPlatesJson;

    @Override
    protected void setUpViews() {

        mUserServer = new UserServer();
        // The current user is read from local Realm storage, and its organisation id is kept in
        // organId.
        user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();


        setBarTitle(_title, 17);
        super.setUpViews();
    }


    @Override
    protected BaseAdapter setBaAdapter() {
        return new ForumAdapter(ForumActivity.this, mForums);
    }


    /**
     * The id lets onDestroy cancel this task through BackgroundExecutor.cancelAll.
     */
    @Background(id = "ForumActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());


        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/bbs/getPostPage", mRetrofit, map);

        // A reply of "interrupted" is dropped with no error and no refresh, so a cancelled request
        // leaves the list as it was.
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
        // Starts empty, so a failed status or a parse error adds no posts.
        List<Forum> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    // optString gives the JSON text of the value when plates is an array, and an
                    // empty string when it is absent. In the empty case, confirm reports an error
                    // instead of opening the editor.
                    forumPlatesJson = jsonObject.optString("plates");
                    String data = jsonObject.optJSONObject("page").optString("data");
                    Gson gson = new Gson();

                    Type listType = new TypeToken<List<Forum>>() {
                    }.getType();
                    List<Forum> ts = gson.fromJson(data, listType);
                    if (ts != null)
                        list.addAll(ts);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 is a fresh load: the old posts are cleared even when this reply brought none.
        // Later pages append, e.g. 10 posts from page 0 plus 10 from page 1 gives 20.
        if (mPageManager.getPageIndex() == 0) {
            mForums.clear();
        }
        mForums.addAll(list);

    }


    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        Forum helpRecord = (Forum) object;
        Map<String, Object> map = new HashMap<>();
        // Passed to the web view screen as extras named _title and _url.
        map.put("_title", helpRecord.getTitle());
        map.put("_url", helpRecord.getDetailUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @OptionsItem(R.id.confirm)
    boolean confirm() {
        // Only parseMessages sets forumPlatesJson, so before the first successful page load this
        // shows the error toast.
        if (StringUtil.isNotNull(forumPlatesJson)) {

            openActivity(AddForumActivity_.class, "forumPlatesJson", forumPlatesJson);
        } else {
            showToastInUI("获取数据错误");
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Passing true lets a request still in progress be interrupted; loadData then ignores an
        // "interrupted" reply.
        BackgroundExecutor.cancelAll("ForumActivity_loadData", true);
        super.onDestroy();
    }
}
