/*
 * Lists micro wishes for review page by page and lets each one be passed or rejected. loadData
 * fetches a page from _url on a background thread, and parseMessages merges the reply into
 * mMicroWishs on the UI thread. The adapter calls operate for a wish, which opens a centred popup.
 * Its pass and reject buttons call approveMicroWish with 1 or 2 in the background, and parseResult
 * reports the outcome and reloads on success. onDestroy dismisses the popup and cancels both
 * background task ids.
 */
package cn.brilelix.partybuild.admin.fragment.wish;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.wish.SysMicroWishCheckAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class SysMicroWishCheckFragment extends BaseRecycleFragment implements SysMicroWishCheckAdapter.OperInterface {

    @FragmentArg
    String _url;

    /**
     * Kept so onDestroy can dismiss a popup that is still open.
     */
    private ViewPopupWindow mPop;

    private List<MicroWish> mMicroWishs = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Passes this fragment as the adapter's OperInterface callback.
        return new SysMicroWishCheckAdapter(getActivity(), mMicroWishs, this);
    }

    @Background(id = "SysMicroWishCheckFragment_loadData")
    @Override
    protected void loadData() {
        // Only page size and index are sent; this list has no filters.
        String servData = NetHelper.getNoFieldPages(_url, ((BaseActivity) getActivity()).getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroWish> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 is parsed as success; 0 or a missing status shows desc.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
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
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 replaces the list and later pages append.
        if (mPageManager.getPageIndex() == 0) {
            mMicroWishs.clear();
        }
        mMicroWishs.addAll(list);
        Loger.d(mMicroWishs);
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        MicroWish microWish = (MicroWish) data;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", microWish.getWishTitle());
        map.put("_url", microWish.getUri());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void operate(final MicroWish microWish) {
        // A new popup replaces mPop on each call, and each button closes it.
        View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_wish_check_operate, null);
        mPop = new ViewPopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        popView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        popView.findViewById(R.id.pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 for pass and 2 for reject; the call returns at once because the request
                // runs in the background, so the popup closes right away.
                approveMicroWish(microWish.getWishId(), 1);
                mPop.dismiss();
            }
        });
        popView.findViewById(R.id.no_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveMicroWish(microWish.getWishId(), 2);
                mPop.dismiss();
            }
        });
        popView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mPop != null) {
            mPop.dismiss();
        }
        // Both ids are cancelled so neither the list load nor an approval outlives the fragment.
        BackgroundExecutor.cancelAll("SysMicroWishCheckFragment_loadData", true);
        BackgroundExecutor.cancelAll("SysMicroWishCheckFragment_approveMicroWish", true);
        super.onDestroy();
    }

    /**
     * The id matches the second cancelAll in onDestroy.
     */
    @Background(id = "SysMicroWishCheckFragment_approveMicroWish")
    void approveMicroWish(int wishId, int isApprove) {
        Map<String, Object> map = new HashMap<>();
        map.put("wishId", wishId);
        map.put("isApprove", isApprove);
        // Posts the wish id and the 1 or 2 decision as form fields.
        String servData = NetHelper.postByFieldMap("http://partybuild.example:8000/mobile/microWish/approveMicroWish", ((BaseActivity) getActivity()).getRetrofit(), map);
        // An empty reply is reported through the list's error path, and parseResult is skipped.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseResult(servData);
        }
    }

    /**
     * Runs on the UI thread, where it dismisses the activity's progress dialog before reading the
     * reply.
     */
    @UiThread
    void parseResult(String servData) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // On success a confirmation toast is shown and onRefresh reloads the list so the
            // reviewed wish's new state appears.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(), "修改成功！");
                onRefresh();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
