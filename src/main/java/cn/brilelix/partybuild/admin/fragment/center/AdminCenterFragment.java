/*
 * Admin home screen: once its views are bound it reads the stored user and starts one background
 * request for three counts and seven background requests for score parts, using scopes 0 to 6. It
 * also wires buttons that open other screens or log out. Each background method fetches a response
 * and hands it to a @UiThread parser, which updates the views. The score parser collects the seven
 * part totals in mList and shows their sum only once all seven have arrived. organId and
 * parentLinkIds are set in setViews before any request starts and are shared by every score
 * request, and onDestroy cancels each background task by the id declared on its method and closes
 * the user store.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.personal.SettingActivity_;
import cn.brilelix.partybuild.admin.activity.center.RecognizeInfoActivity_;
import cn.brilelix.partybuild.admin.activity.organinfo.ExaminationActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysMicroWishActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyRatingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：管理员中心
 */
@EFragment(R.layout.fragment_admin_center)
public class AdminCenterFragment extends BaseFragment {

    public static final String TAG = AdminCenterFragment.class.getName();

    @ViewById
    TextView title, score;

    @ViewById
    MyRatingBar ratingBar;

    @ViewById(R.id.check_wish_count)
    TextView checkWishCount;

    @ViewById(R.id.wish_fin_count)
    TextView wishFinCount;

    @ViewById(R.id.check_volun_count)
    TextView checkVolunCount;

    @ViewById(R.id.organ_name)
    TextView organName;

    /**
     * Used in setViews to read the stored user, in handleData to delete it on logout, and closed
     * in onDestroy.
     */
    UserServer mUserServer = new UserServer();
    int organId;
    private int memberId;
    String parentLinkIds;

    /**
     * Holds part totals in arrival order, not scope order. Only parseStatis appends to it, and it
     * runs on the UI thread, so the seven concurrent requests never touch the list directly.
     */
    private List<Double> mList = new ArrayList<>();
    /**
     * A running sum that is added to only when mList reaches seven entries; it is reset together
     * with mList in setViews.
     */
    private double totalScore;


    @AfterViews
    void setViews() {

        title.setText("党组织管理员中心");
        // Expects a stored user. organId and parentLinkIds are read from it here, before the
        // requests below start, so every request sees them.
        User user = mUserServer.queryUserFromRealm();
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
        memberId = user.getPartyMemberId();
        organName.setText(user.getShortName());
        // The counts request and the seven score loaders start here, the score from nothing each
        // time the view is made.
        mList.clear();
        totalScore = 0;
        loadData();
        getRewardStatis();
        getRecognizeStatis();
        getTeamStatis();
        getEducationStatis();
        getFeeStatis();
        getLifeStatis();
        getServeStatis();
    }


    /**
     * Each of the seven wrappers passes one fixed scope, 0 through 6, under its own background id.
     * onDestroy cancels them by those ids, so renaming an id here means renaming it there as well.
     */
    @Background(id = "reward")
    void getRewardStatis() {

        loadStatisData(0);
    }

    @Background(id = "recognize")
    void getRecognizeStatis() {

        loadStatisData(1);
    }

    @Background(id = "team")
    void getTeamStatis() {

        loadStatisData(2);
    }

    @Background(id = "education")
    void getEducationStatis() {

        loadStatisData(3);
    }

    @Background(id = "fee")
    void getFeeStatis() {

        loadStatisData(4);
    }

    @Background(id = "life")
    void getLifeStatis() {

        loadStatisData(5);
    }

    @Background(id = "serve")
    void getServeStatis() {

        loadStatisData(6);
    }

    void loadStatisData(int scope) {

        Map<String, Object> map = new HashMap<>();
        map.put("scope", scope);
        map.put("organId", organId);
        // year is the current year from the device clock, so each request covers the current year.
        map.put("year", Calendar.getInstance().get(Calendar.YEAR));
        map.put("parentLinkIds", parentLinkIds);
        RetrofitUtil retrofitUtil = ((BaseActivity) getActivity()).getRetrofitUtil();
        // With no RetrofitUtil the method returns without a request or an error. That part then
        // never arrives, mList never reaches seven and the total is never shown.
        if (retrofitUtil != null) {
            // Both timeouts are set to 600000 on the shared RetrofitUtil before setRetrofit() is
            // called for this request.
            retrofitUtil.setConnectTimeout(600000).setReadTimeout(600000);
            String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/partyorgan/statis/getTotalStatis", retrofitUtil.setRetrofit(), map);

            // An empty or null response goes to loadError and adds nothing to mList, which also
            // keeps the total from being shown.
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseStatis(servData, scope);
            }
        }
    }

    @UiThread
    void parseStatis(String servData, int type) {

        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing, so a reply without a status takes the toast
            // branch, and any other value is treated as success.
            String status = "" + jsonObject.optInt("status");
            if (!"0".equals(status)) {
                JSONObject object = jsonObject.getJSONObject("data");
                // getDouble throws on a missing or non-numeric totalScore. The catch below only
                // logs it, and that part is not counted.
                mList.add(object.getDouble("totalScore"));
                // total score is shown once all seven parts have arrived
                if (mList.size() == 7) {
                    // For example, parts 10, 15, 20, 5, 10, 20 and 10 sum to 90, shown as "90.0",
                    // and the bar gets 5 * (90 / 100) = 4.5, so 100 points fill all five.
                    for (Double d : mList) {
                        totalScore += d;
                    }
                    // The views are null-checked because a reply can arrive after the fragment's
                    // view has gone.
                    if (score != null) {
                        score.setText("" + totalScore);
                    }
                    if (ratingBar != null) {
                        ratingBar.setSelNum((float) (5 * (totalScore / 100)));
                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    @Background(id = "getVolNums4System")
    void loadData() {

        // This request sends no fields; only the activity's Retrofit instance is used.
        Map<String, Object> map = new HashMap<>();
        if (((BaseActivity) getActivity()).getRetrofit() != null) {
            String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/volIndex/getVolNums4System", ((BaseActivity) getActivity()).getRetrofit(), map);

            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
            }
        }
    }


    @UiThread
    void parseMessages(String servData) {

        Loger.d("servData---->" + servData);

        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = "" + jsonObject.optInt("status");
            if (!"0".equals(status)) {
                // Expects at least three objects in data, read by position: index 0 feeds
                // checkWishCount, 1 feeds wishFinCount and 2 feeds checkVolunCount. A shorter
                // array makes getJSONObject throw JSONException, which is caught below before any
                // view is updated.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                Loger.d(jsonArray.length());
                int wish = jsonArray.getJSONObject(0).getInt("nums");
                int visit = jsonArray.getJSONObject(1).getInt("nums");
                int mail = jsonArray.getJSONObject(2).getInt("nums");
                if (checkWishCount != null) {
                    // Counts of 100 or more are capped at "99+", so 99 shows "99" and 100 shows
                    // "99+". Each badge becomes visible only after a successful parse.
                    if (wish < 100) {
                        checkWishCount.setText("" + wish);
                    } else {
                        checkWishCount.setText("99+");
                    }
                    checkWishCount.setVisibility(View.VISIBLE);
                }
                if (wishFinCount != null) {
                    if (visit < 100) {
                        wishFinCount.setText("" + visit);
                    } else {
                        wishFinCount.setText("99+");
                    }
                    wishFinCount.setVisibility(View.VISIBLE);
                }
                if (checkVolunCount != null) {
                    if (mail < 100) {
                        checkVolunCount.setText("" + mail);
                    } else {
                        checkVolunCount.setText("99+");
                    }
                    checkVolunCount.setVisibility(View.VISIBLE);
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    @Click(R.id.check_wish)
    void checkWish() {

        // Opens the same activity as wishFin; the two differ only in the "flag" value passed.
        openActivity(SysMicroWishActivity_.class, getActivity(), "flag", "checkWish");
    }

    @Click(R.id.wish_fin)
    void wishFin() {

        openActivity(SysMicroWishActivity_.class, getActivity(), "flag", "wishFin");
    }

    @Click(R.id.check_volun)
    void checkVolun() {

        // Passes "flag" with the value "personal" to VolunerActivity_.
        openActivity(VolunerActivity_.class, getActivity(), "flag", "personal");

    }


    @Click
    void examination() {

        openActivity(ExaminationActivity_.class, getActivity());

    }

    @Click(R.id.archives)
    void archives() {

        openActivity(RecognizeInfoActivity_.class, getActivity());

    }


    @Click
    void setting() {

        openActivity(SettingActivity_.class, getActivity());
    }

    @Click
    void logout() {

        // The dialog is shown before the request, and both outcomes of logoff dismiss it.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.logoffing);
        logoff();
    }

    @Override
    public void onDestroy() {

        mUserServer.closeRealm();

        // These ids must match the @Background ids above. Passing true interrupts tasks that are
        // already running, so no late result reaches a destroyed fragment.
        BackgroundExecutor.cancelAll("getVolNums4System", true);
        BackgroundExecutor.cancelAll("reward", true);
        BackgroundExecutor.cancelAll("recognize", true);
        BackgroundExecutor.cancelAll("team", true);
        BackgroundExecutor.cancelAll("education", true);
        BackgroundExecutor.cancelAll("fee", true);
        BackgroundExecutor.cancelAll("life", true);
        BackgroundExecutor.cancelAll("serve", true);

        BackgroundExecutor.cancelAll("logoff", true);

        super.onDestroy();
    }


    @Background(id = "logoff")
    void logoff() {

        String servData = NetHelper.getNoField("http://partybuild.example:8000/mobile/uc/logOut", ((BaseActivity) getActivity()).getRetrofit());
        // On an empty reply the dialog is dismissed here directly, and the stored user is kept.
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
        } else {
            handleData(servData);
        }
    }

    @UiThread
    void handleData(String servData) {

        Loger.d(servData);
        // The dialog is dismissed before the isDestroy check, so it is not left open when the
        // fragment has already gone.
        dismissProgressDialog(getActivity());
        if (isDestroy) return;

        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = "" + jsonObject.optInt("status");
            // On a non-zero status the stored user is deleted before LoginActivity opens and this
            // activity finishes.
            if (!"0".equals(status)) {
                mUserServer.deleUserFromRealm();
                openActivity(LoginActivity_.class, getActivity());
                getActivity().finish();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
