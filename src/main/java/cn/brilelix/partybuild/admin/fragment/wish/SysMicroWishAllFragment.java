/*
 * Shows a paged list of micro wishes that can be narrowed by a status picked from a dropdown and
 * by an optional title search. loadData runs on a background thread. It builds the query from the
 * page manager, the current status and the Base64-encoded title, then hands the server reply to
 * parseMessages, which fills mMicroWishs, the list the adapter renders. Picking a status or
 * pressing search calls onRefresh to reload. Tapping an item opens its URI in a web view.
 * initState fills the label-to-status map used by the dropdown and, when the flag argument is
 * "wishFin", presets the status.
 */
package cn.brilelix.partybuild.admin.fragment.wish;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.wish.MicroWishAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_sys_micro_wish_all)
public class SysMicroWishAllFragment extends BaseRecycleFragment {
    public final static String TAG = SysMicroWishAllFragment.class.getSimpleName();

    /**
     * Endpoint queried by loadData for every page.
     */
    @FragmentArg
    String _url;
    /**
     * Only the value "wishFin" changes behaviour, in initState.
     */
    @FragmentArg
    String flag;

    @ViewById
    EditText name;
    @ViewById
    TextView type;
    @ViewById
    View blank;

    /**
     * Dropdown label to status value sent to the server; filled in initState.
     */
    private Map<String, String> types;
    /**
     * Sent as wishStatus exactly as held, so it is null until the flag or a dropdown choice sets
     * it.
     */
    private String state;
    ViewPopupWindow mPop;

    private List<MicroWish> mMicroWishs = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Runs after the base setup, so type is already bound when initState writes its text.
        initState();
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    private void initState() {
        // A LinkedHashMap keeps insertion order, so the keySet copied in type() lists the labels
        // in the order they are put here.
        types = new LinkedHashMap<String, String>();
        types.put("全    部", "");
        types.put("已完成", "Finish");
        types.put("已认领", "Claim");
        types.put("未认领", "UnClaim");

        // Comparing from the literal side is null-safe when no flag argument was given.
        if ("wishFin".equals(flag)) {
            state = "Finish";
            type.setText("已完成");
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MicroWishAdapter(getActivity(), mMicroWishs);
    }

    /**
     * This id is the one onDestroy cancels.
     */
    @Background(id = "SysMicroWishAllFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // parseMessages treats page index 0 as a fresh load and clears the list before adding.
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("wishStatus", state);
        if (!TextUtils.isEmpty(name.getText().toString())) {
            // The title is sent Base64-encoded using the platform default charset; with
            // Base64.DEFAULT the output ends in a newline, e.g. "ab" becomes "YWI=" plus a line
            // break.
            map.put("wishTitle", Base64.encodeToString(name.getText().toString().getBytes(), Base64.DEFAULT));
        }
        String servData = NetHelper.getByFieldMap(_url, ((BaseActivity) getActivity()).getRetrofit(), map);
        // A null or empty reply leaves mMicroWishs untouched and only reports the error.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            // Both calls are queued to the UI thread in this order, so the refresh sees the merged
            // list.
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroWish> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // The integer status is compared as text; any value other than 0 is parsed, while 0 or
            // a missing status (optInt gives 0) shows the server's desc message.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    // The items sit in a nested "data" string; optString gives "" when it is
                    // absent, and Gson returns null for that, hence the null check.
                    String data = jsonObject.optString("data");
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<List<MicroWish>>() {
                    }.getType();
                    List<MicroWish> ts = gson.fromJson(data, listType);
                    if (ts != null) {
                        list.addAll(ts);
                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException | JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 replaces the list; later pages append, e.g. index 2 adds its items after those
        // already held.
        if (mPageManager.getPageIndex() == 0) {
            mMicroWishs.clear();
        }
        mMicroWishs.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        // The adapter is built over mMicroWishs, so its items are MicroWish objects.
        MicroWish microWish = (MicroWish) data;
        Map<String, Object> map = new HashMap<>();
        // WebViewActivity_ reads the page title and address from these two keys.
        map.put("_title", microWish.getWishTitle());
        map.put("_url", microWish.getUri());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Click(R.id.type)
    void type(View view) {
        // The tapped view is the type label, whose text is replaced when a status is chosen.
        final TextView tvType = (TextView) view;
        View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_action, null);
        // A new popup is built on every tap and stored in mPop so the item listener can dismiss
        // it.
        mPop = new ViewPopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(view, 0, 0);
        // blank is shown while the popup is open and hidden on any dismissal, including the one
        // after a choice.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL).setSpace(1).setDividerColor(ContextCompat.getColor(getActivity(), R.color.colorEee));
        recyclerView.addItemDecoration(myDividerItemDecoration);

        // The labels shown are the map keys; the listener maps the chosen label back to its status
        // value.
        List<String> showConditions = new ArrayList(types.keySet());
        OrganLifeConditionAdapter organLifeConditionAdapter = new OrganLifeConditionAdapter(getActivity(), showConditions, "type");
        recyclerView.setAdapter(organLifeConditionAdapter);
        organLifeConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object data) {
                // The chosen label becomes the dropdown's text, and its mapped value becomes the
                // status sent on the reload.
                state = types.get(data);
                tvType.setText((String) data);
                mPop.dismiss();
                onRefresh();
            }
        });
        organLifeConditionAdapter.notifyDataSetChanged();

        showView(blank, View.VISIBLE);
    }

    @Click
    void search(View view) {
        // Reloads using whatever title is currently typed.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending or running loadData, interrupting it, before the fragment is torn
        // down.
        BackgroundExecutor.cancelAll("SysMicroWishAllFragment_loadData", true);
        super.onDestroy();
    }
}
