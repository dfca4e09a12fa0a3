/*
 * Shows one party member's help statistics for a given year. On each resume it reads the stored
 * user and requests the base help info on a background thread, then parses the reply on the UI
 * thread into a completion rate and a finished-versus-required chart. The load runs under the task
 * id "HelpFragment_loadData", which onDestroy cancels before it closes the Realm held by
 * mUserServer. The two buttons open the record-entry and record-list screens, and both pass the
 * same year.
 */
package cn.brilelix.partybuild.fragment.help;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.help.HelporActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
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

@EFragment(value = R.layout.fragment_help)
public class HelpFragment extends BaseFragment {
    public static final String TAG = HelpFragment.class.getName();
    @ViewById(value = R.id.circular_statistics)
    CircularStatisticsView mCircularStatisticsView;
    @ViewById(value = R.id.circular_statistics2)
    CircularStatisticsView mCircularStatisticsView2;
    @ViewById
    TextView member;
    @ViewById(value = R.id.finish_rate)
    TextView finishRate;

    /**
     * Filled from the "year" argument bundle before onCreate; it stays 0 when the argument is
     * absent, and it is sent with every request and every screen this fragment opens.
     */
    @FragmentArg
    int year;

    /**
     * Refreshed from the stored user on every resume, before loadData is queued, so the background
     * request always sends the current member's id.
     */
    private int partyMemberId;
    UserServer mUserServer = new UserServer();

    @AfterViews
    void setViews() {
        // Both charts start at zero so they draw before any data arrives; parseMessages updates
        // only the second chart, so the first one stays at zero here.
        mCircularStatisticsView.setVal(new CircularStatisticsView.Val(0, 0));
        mCircularStatisticsView2.setVal(new CircularStatisticsView.Val(0, 0));
        // The labels name the two values of the second chart: actual help first, then required
        // help.
        mCircularStatisticsView2.setLabel(new String[]{"实际帮扶", "应帮扶"});
    }


    @Override
    public void onResume() {
        // The user is re-read on each resume, so the name label and the request follow whoever is
        // stored at that moment.
        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();
        loadData();
        member.setText("党员" + user.getPersonName());
        super.onResume();
    }

    /**
     * The id ties this task to the cancelAll call in onDestroy, which interrupts a request still
     * running when the fragment is destroyed.
     */
    @Background(id = "HelpFragment_loadData")
    void loadData() {
        String url = "http://partybuild.example:8000/mobile/help/getHelpBaseInfo";
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", partyMemberId);
        map.put("year", year);
        String servData = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);

        // the request was cancelled
        if ("interrupted".equals(servData)) {
            // Nothing is shown for a cancelled request, because the fragment is being torn down.
            return;
        }
        // An empty or null reply counts as a failed load and goes to the base loadError. Any other
        // text goes to parseMessages, which runs on the UI thread.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }


    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // The status is turned into text and compared with "0". A missing status reads as 0
            // and shows the server's desc text, while any nonzero value such as 1 is treated as
            // success.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                JSONObject object = jsonObject.getJSONObject("data");
                // A missing, empty or JSON-null rate (optString returns "null" for it) shows "0%".
                // Otherwise the raw text gets a percent sign, so "75" shows as "75%".
                if (TextUtils.isEmpty(object.optString("rate")) || "null".equals(object.optString("rate"))) {
                    // The view fields can be null here because onDestroyView clears them and this
                    // task may arrive after the view is gone.
                    if (finishRate != null) {
                        finishRate.setText("0%");
                    }
                } else {
                    if (finishRate != null) {
                        finishRate.setText(object.optString("rate") + "%");
                    }
                }
                int shouldHelp = object.optInt("shouldHelp");
                int finishedHelps = object.optInt("finishedHelpObject");
                if (mCircularStatisticsView2 != null) {
                    // The sweep angle is finished divided by required times 360. The float cast
                    // keeps the division from truncating, so 3 finished of 4 required gives 270
                    // degrees, not 0.
                    mCircularStatisticsView2.setVal(new CircularStatisticsView.Val(finishedHelps, shouldHelp, (float) finishedHelps / shouldHelp * 360));
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the views keep whatever they showed before.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Click(value = R.id.add_record)
    void addRecord() {
        Map<String, Object> map = new HashMap<>();
        // The request is tagged with this class's simple name under "flag", together with the
        // year.
        map.put("flag", HelpFragment.class.getSimpleName());
        map.put("year", year);
        openActivity(HelporActivity_.class, getActivity(), map);
    }

    @Click(value = R.id.look_record)
    void lookRecord() {
        openActivity(RecordHelpActivity_.class, getActivity(), "year", year);
    }

    @Override
    public void onDestroy() {
        // The Realm is closed and the pending load cancelled before the base teardown runs.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("HelpFragment_loadData", true);
        super.onDestroy();
    }
}
