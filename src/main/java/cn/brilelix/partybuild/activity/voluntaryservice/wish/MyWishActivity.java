/*
 * Lists the micro wishes tied to the current party member, page by page, with a status filter and
 * a title search. loadData builds the query from the page manager, the search text and wishStatus,
 * and fetches on a background thread. parseMessages merges the page into mMicroWishs, which the
 * adapter shares, and refreshView follows. The status popup and the search button change the
 * filters and call reload. Tapping a wish opens its page in a web view, and onDestroy closes the
 * Realm handle and cancels a pending load.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.wish;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.wish.MyWishAdapter;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:认领列表
 */
@EActivity(R.layout.activity_mywish)
public class MyWishActivity extends XrecycleviewActivity {
    @ViewById
    TextView state;
    @ViewById
    View blank;
    @ViewById
    EditText edit;
    /**
     * When this is "personal", the screen starts filtered to Claim. Any other value, or none,
     * starts with no status filter.
     */
    @Extra
    String flag;
    private ViewPopupWindow mPop;
    private String wishTitle;
    /**
     * Status filter sent with each request. A null or empty value leaves the key out of the query.
     */
    private String wishStatus;
    /**
     * Backing list handed to MyWishAdapter in setBaAdapter. It is changed in place and never
     * replaced, so the adapter always holds the current rows.
     */
    private List<MicroWish> mMicroWishs = new ArrayList<>();
    UserServer mUserServer = new UserServer();
    //用户实体id,partyMemberId属性
    int userId;


    @Override
    protected void setUpViews() {
        // Takes partyMemberId from the stored user. loadData sends it as recivePersonId.
        userId = mUserServer.queryUserFromRealm().getPartyMemberId();
        super.setUpViews();
        setBarTitle("我认领的心愿",17);
        if ("personal".equals(flag)) {
            state.setText("未完成");
            wishStatus = "Claim";
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        MyWishAdapter adapter = new MyWishAdapter(this,mMicroWishs);
        return adapter;
    }

    @Override
    @Background(id = "MyWishActivity_loadData")
    protected void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("pageIndex",mPageManager.getPageIndex());
        map.put("pageSize",mPageManager.getPageSize());
        map.put("wishTitle",wishTitle);
        map.put("recivePersonId",userId);

        // For example, choosing all sets wishStatus to "". isEmpty then skips the key, so the
        // request carries no status.
        if(!TextUtils.isEmpty(wishStatus))map.put("wishStatus",wishStatus);

        String servData = NetHelper.getByFieldMap("http://app.example:8000/mobile/microWish/getMicroWishPage",mRetrofit,map);
        // A cancelled request comes back as "interrupted" and is dropped without touching the list
        // or calling loadError.
        if (!"interrupted".equals(servData)) {//当取消请求时返回
            if (TextUtils.isEmpty(servData))
                loadError();
            else{
                parseMessages(servData);
                refreshView();
            }
        }
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        if (mMicroWishs.isEmpty()) {
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroWish> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(jsonObject.optInt("status") + "")) {//请求成功
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    mPageManager.setPageCount(jsonData.optInt("pageCount"));
                    String data = jsonData.optString("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MicroWish>>() {
                    }.getType();
                    List<MicroWish> ts = gson.fromJson(data, listType);
                    if (ts != null)
                        list.addAll(ts);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append. For example, page 0 with 10 rows shows
        // 10, then page 1 with 10 more shows 20. This runs even after a zero status or a JSON
        // error, so a bad first-page reply leaves the list empty.
        if (mPageManager.getPageIndex() == 0) {//第一页需要清空
            mMicroWishs.clear();
        }
        mMicroWishs.addAll(list);
    }

    @Click
    void state(View view) {
        View popView = getLayoutInflater().inflate(R.layout.popup_mywish_state,null);
        // A new popup is made on every tap. blank is shown while it is open and hidden again by
        // the dismiss listener.
        mPop = new ViewPopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(view,0,0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });
        RadioGroup stateRoot = (RadioGroup) popView.findViewById(R.id.state_root);
        stateRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Any id other than all or finish maps to Claim, shown as unfinished.
                if (i == R.id.all) {
                    state.setText("全   部");
                    wishStatus = "";
                } else if (i == R.id.finish) {
                    state.setText("已完成");
                    wishStatus = "Finish";
                } else {
                    state.setText("未完成");
                    wishStatus = "Claim";
                }
                // wishStatus is set before reload, so the reloaded request uses the new filter.
                // dismiss then hides blank through the listener.
                reload();
                mPop.dismiss();
            }
        });
        showView(blank, View.VISIBLE);
    }

    @Click
    void search(){
        // An empty search box sets wishTitle to "", replacing any earlier search term.
        wishTitle = edit.getText().toString().trim();
        reload();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // Items come from the adapter built over mMicroWishs, hence the cast. The wish's title and
        // uri go to WebViewActivity_ as "_title" and "_url".
        MicroWish microWish = (MicroWish) object;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", microWish.getWishTitle());
        map.put("_url", microWish.getUri());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Closes mUserServer's Realm handle and cancels the tagged loadData, allowing
        // interruption.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("MyWishActivity_loadData", true);
        super.onDestroy();
    }


}
