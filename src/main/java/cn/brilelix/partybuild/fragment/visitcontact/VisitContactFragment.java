/*
 * Shows one party member's visit statistics for a year. On each resume it reads the stored user
 * and fetches that member's visit summary for the year argument on a worker thread. It then fills
 * a completion rate label and two circular charts on the UI thread. Two buttons open screens for
 * adding and viewing visit records, and both screens get the same year. The background task id
 * links loadData to the cancel call in onDestroy, and the Realm handle in mUserServer stays open
 * until then.
 */
package cn.brilelix.partybuild.fragment.visitcontact;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.visitcontact.ContactActivity_;
import cn.brilelix.partybuild.activity.visitcontact.RecordContactActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.CircularStatisticsView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 走访联系
 */
@EFragment(R.layout.fragment_visit_contact)
public class VisitContactFragment extends BaseFragment {

    public static final String TAG = VisitContactFragment.class.getName();

    @ViewById(R.id.circular_statistics)
    CircularStatisticsView mCircularStatisticsView;
    @ViewById(R.id.circular_statistics2)
    CircularStatisticsView mCircularStatisticsView2;
    @ViewById
    TextView member;
    @ViewById(R.id.finish_rate)
    TextView finishRate;
    UserServer mUserServer = new UserServer();
    /**
     * Set in onResume before loadData starts, so the worker request uses the id of the user who is
     * stored now.
     */
    private int partyMemberId;

    @FragmentArg
    int year;

    @AfterViews
    void setViews() {
        // Both charts start at zero so no old numbers show while the request runs, and the second
        // chart also gets its two legend labels here.
        mCircularStatisticsView.setVal(new CircularStatisticsView.Val(0, 0));
        mCircularStatisticsView2.setVal(new CircularStatisticsView.Val(0, 0));
        mCircularStatisticsView2.setLabel(new String[]{"实际走访", "应走访"});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the user on every resume, not once in setViews, picks up a different stored user
        // each time the screen comes back.
        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();
        member.setText("党员" + user.getPersonName());
        loadData();
    }

    @Background(id = "VisitContactFragment_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", partyMemberId);
        map.put("year", year);
        // Runs on a worker thread under the id that onDestroy cancels, and the cast requires the
        // host activity to be a BaseActivity.
        String servData = NetHelper.getByFieldMap("http://app.example:8000/mobile/visit/getVisitBaseInfo", ((BaseActivity) getActivity()).getRetrofit(), map);
        // An "interrupted" result is dropped without any error display, while an empty one counts
        // as a failed request.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData))//请求失败
                loadError();
            else
                parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any nonzero status is read as success, and a status of 0 or a missing status shows
            // the server's desc text instead.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject object = jsonObject.getJSONObject("data");
                // An empty rate or the literal text "null" shows as 0%, so a rate of "75" prints
                // 75% and a JSON null never prints as "null%".
                if (TextUtils.isEmpty(object.optString("rate")) || "null".equals(object.optString("rate"))) {
                    // The views can be null here because the result may arrive after the view was
                    // destroyed and its fields cleared.
                    if (finishRate != null)
                        finishRate.setText("0%");
                } else {
                    if (finishRate != null)
                        finishRate.setText(object.optString("rate") + "%");
                }
                int finishedVisitObject = object.optInt("finishedVisitObject");
                int unFinishedVisitObject = object.optInt("unFinishedVisitObject");
                int shouldVisits = object.optInt("shouldVisits");
                int visits = object.optInt("visits");

                if (mCircularStatisticsView != null)
                    mCircularStatisticsView.setVal(new CircularStatisticsView.Val(finishedVisitObject, unFinishedVisitObject));
                if (mCircularStatisticsView2 != null)
                    mCircularStatisticsView2.setVal(new CircularStatisticsView.Val(visits, shouldVisits, (float) visits / shouldVisits * 360));

            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    @Click(R.id.add_record)
    void addRecord() {
        Map<String, Object> map = new HashMap<>();
        // The flag tells the opened screen which fragment started it.
        map.put("flag", VisitContactFragment.class.getSimpleName());
        map.put("year", year);
        //添加走访记录
        openActivity(ContactActivity_.class, getActivity(), map);
    }

    @Click(R.id.look_record)
    void lookRecord() {
        //查看走访记录
        openActivity(RecordContactActivity_.class, getActivity(), "year", year);
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // Cancels the loadData task by its id, interrupting it if it is already running.
        BackgroundExecutor.cancelAll("VisitContactFragment_loadData", true);
        super.onDestroy();
    }
}
