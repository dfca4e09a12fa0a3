/*
 * Shows one year's guidance progress for the stored user. setViews resets both circular charts,
 * reads the user through UserServer and starts loadData. loadData sends partyMemberId and year to
 * the server on a background thread, and parseMessages fills the charts, finish rate, guidance
 * level and requirement text on the UI thread. Two buttons open the record-adding and
 * record-viewing activities for the same year, and onDestroy closes the UserServer's Realm and
 * cancels any running load.
 */
package cn.brilelix.partybuild.fragment.instructor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.instructor.InstrCompanyActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorRecordActivity_;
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

@EFragment(R.layout.fragment_instructor_info)
public class InstructorInfoFragment extends BaseFragment {

    public static final String TAG = InstructorInfoFragment.class.getName();

    @ViewById(R.id.circular_statistics)
    CircularStatisticsView mCircularStatisticsView;

    @ViewById(R.id.circular_statistics2)
    CircularStatisticsView mCircularStatisticsView2;

    @ViewById
    TextView member,guideLevel,desc;

    @ViewById(R.id.finish_rate)
    TextView finishRate;

    /**
     * Tab year supplied by InstructorFragment; stays 0 if the argument is absent.
     */
    @FragmentArg
    int year;

    UserServer mUserServer = new UserServer();

    /**
     * Copied from the stored user in setViews, before loadData reads it.
     */
    private int partyMemberId;

    @AfterViews
    void setViews(){
        // Both charts show zero until the server reply arrives.
        mCircularStatisticsView.setVal(new CircularStatisticsView.Val(0,0));
        mCircularStatisticsView.setLabel(new String[]{"应指导","已指导"});
        mCircularStatisticsView2.setVal(new CircularStatisticsView.Val(0,0));
        mCircularStatisticsView2.setLabel(new String[]{"应指导","已指导"});
        User user = mUserServer.queryUserFromRealm();
        partyMemberId = user.getPartyMemberId();
        member.setText("党员" + user.getPersonName());
        // The level row stays hidden unless the reply carries a real level.
        guideLevel.setVisibility(View.GONE);
        loadData();
    }

    @Background(id = "InstructorInfoFragment_loadData")
    void loadData(){
        Map<String,Object> fieldMap = new HashMap<>();
        fieldMap.put("partyMemberId",partyMemberId);
        fieldMap.put("year",year);
        // An empty or null reply counts as a failure.
        String servData = NetHelper.getByFieldMap("http://portal.example:8000/mobile/partyGuide/getPartyGuidePage",
                ((BaseActivity) getActivity()).getRetrofit(),fieldMap);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    /**
     * As elsewhere, status must be nonzero. Each view is null-checked because this runs later on
     * the UI thread, and the views are cleared when the fragment's view is destroyed.
     */
    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(""+jsonObject.optInt("status"))) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // The first chart compares weekEffectGuides with monthShouldGuides, and the second
                // compares yearEffectGuides with yearShouldGuides; go by the keys, not the
                // variable names.
                int finishedVisitObject = jsonObject1.optInt("weekEffectGuides");
                int unFinishedVisitObject = jsonObject1.optInt("monthShouldGuides");
                int finishedVisits = jsonObject1.optInt("yearEffectGuides");
                int unFinishedVisits = jsonObject1.optInt("yearShouldGuides");
                String partyGuideLevel = jsonObject1.optString("partyGuideLevel");
                // On Android, optString turns a JSON null into the text "null", so that string is
                // excluded along with an empty one.
                if (null != guideLevel && !TextUtils.isEmpty(partyGuideLevel) && !"null".equals(partyGuideLevel)){
                    guideLevel.setVisibility(View.VISIBLE);
                    guideLevel.setText(partyGuideLevel);
                }
                // A missing, empty or null rate shows as 0%; any other value is shown with a
                // percent sign.
                if (!TextUtils.isEmpty(jsonObject1.optString("yearFinishRate")) && !"null".equals(jsonObject1.optString("yearFinishRate"))) {
                    if (finishRate != null) finishRate.setText(jsonObject1.optString("yearFinishRate") + "%");
                }else{
                    if (finishRate != null) finishRate.setText("0%");
                }
                if (null != mCircularStatisticsView){
                    // The third argument is an angle, done/should times 360, computed in float.
                    // For example, 3 done of 12 gives 0.25 * 360 = 90 degrees.
                    mCircularStatisticsView.setVal(new CircularStatisticsView.Val(unFinishedVisitObject, finishedVisitObject,
                            (finishedVisitObject / (float) unFinishedVisitObject) * 360f));
                }
                if (null != mCircularStatisticsView2){
                    mCircularStatisticsView2.setVal(new CircularStatisticsView.Val(unFinishedVisits, finishedVisits,
                            (finishedVisits / (float) unFinishedVisits) * 360f));
                }
                // Two numbered requirement lines built from four integer fields; any field that is
                // missing reads as 0.
                String targetStr = "1.专职党建指导员要求指导"+jsonObject1.optInt("zzGuideEnterpriseNum")+ "家企业（社会组织），每月至少指导" +
                        jsonObject1.optInt("zzWeekGuideTimes") + "次\n2.兼职党建指导员要求指导" +
                        jsonObject1.optInt("jzGuideEnterpriseNum")+"家企业（社会组织），每月至少指导"+
                        jsonObject1.optInt("jzWeekGuideTimes") + "次";
                if (null != desc) desc.setText(targetStr);
            }else{
                showToastInUI(getActivity(),jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            // Parse errors are only logged, and the views keep their previous values.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Passes this class's simple name as flag, together with the year.
     */
    @Click(R.id.add_record)
    void addRecord(){
        Map<String,Object> map = new HashMap<>();
        map.put("flag",InstructorInfoFragment.class.getSimpleName());
        map.put("year",year);
        openActivity(InstrCompanyActivity_.class,getActivity(),map);
    }

    @Click(R.id.look_record)
    void lookRecord(){
        openActivity(InstructorRecordActivity_.class,getActivity(),"year",year);
    }

    @Override
    public void onDestroy(){
        // Closes mUserServer's Realm before cancelling the load.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("InstructorInfoFragment_loadData",true);
        super.onDestroy();
    }
}
