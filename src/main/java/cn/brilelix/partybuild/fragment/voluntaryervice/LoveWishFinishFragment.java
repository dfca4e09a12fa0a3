/*
 * Shows the wish achievement summary. Once its views are bound, it resets the rate view to 0 and
 * fetches the _url endpoint as a background task. It then hands the response text to parseMessages
 * on the UI thread, which fills the rate view and three count labels. The background task carries
 * an id so that onDestroy can cancel it.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.WishAchievementRateView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_love_wish_finish)
public class LoveWishFinishFragment extends BaseFragment {

    @FragmentArg
    String _url;

    @ViewById(R.id.rate)
    WishAchievementRateView mWishAchievementRateView;

    @ViewById(R.id.claim_count)
    TextView claimCount;

    @ViewById(R.id.banjie_count)
    TextView banjieCount;

    @ViewById(R.id.wish_count)
    TextView wishCount;

    @AfterViews
    void setViews() {
        mWishAchievementRateView.setRate(0f);
        loadData();
    }

    @Background(id = "LoveWishFinishFragment_loadData")
    void loadData() {
        // The host activity must be a BaseActivity, because its Retrofit instance makes the
        // request. The literal "interrupted" is treated as a stop signal, and nothing further is
        // done with it.
        String servData = NetHelper.getNoField(_url, ((BaseActivity) getActivity()).getRetrofit());
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData)) {
                loadData();
            } else {
                parseMessages(servData);
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt yields 0 for a missing or non-numeric status. Such a response therefore
            // counts as a failure, and its desc text is shown as a toast.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                String rate = data.optString("rate");
                // optString turns a JSON null into the text "null", which is why that value is
                // checked. The last character is dropped before parsing, so a value such as "85%"
                // gives 85f.
                if (!TextUtils.isEmpty(rate) && !"null".equals(rate))
                    mWishAchievementRateView.setRate(Float.valueOf(rate.substring(0, rate.length() - 1)));
                // Any count missing from the data object shows as 0.
                claimCount.setText(data.optInt("claimTotalNums") + "");
                banjieCount.setText(data.optInt("finishTotalNums") + "");
                wishCount.setText(data.optInt("wishTotalNums") + "");
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("LoveWishFinishFragment_loadData", true);
        super.onDestroy();
    }
}
