/*
 * Shows one volunteer's details for the volId extra. setUpView shows a progress dialog and starts
 * loadData in the background. loadData requests the record and passes the body to parseMessages on
 * the UI thread, which closes the dialog and copies each field of data into its text view. A field
 * the server leaves empty or sends as null keeps the layout's default text.
 */
package cn.brilelix.partybuild.admin.activity.volun;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_voluner_info)
public class VolunerInfoActivity extends ToolBarBaseActivity {

    @Extra
    int volId;

    @ViewById
    TextView name;//姓名
    @ViewById
    TextView sex;//性别
    @ViewById
    TextView nation;//民族
    @ViewById(R.id.native_place)
    TextView nativePlace;//籍贯
    @ViewById(R.id.marital_status)
    TextView maritalStatus;//婚姻状况
    @ViewById
    TextView telephone;//联系方式
    @ViewById(R.id.id_number)
    TextView idNumber;//身份证号
    @ViewById
    TextView birthday;//生日
    @ViewById(R.id.postal_address)
    TextView postalAddress;//通讯地址
    @ViewById(R.id.present_address)
    TextView presentAddress;//现在居住地址
    @ViewById
    TextView occupation;//职业
    @ViewById(R.id.working_unit)
    TextView workingUnit;//工作单位
    @ViewById(R.id.party_branch)
    TextView partyBranch;//党支部
    @ViewById(R.id.party_membership_time)
    TextView partyMembershipTime;//入党时间
    @ViewById(R.id.political_visage)
    TextView politicalVisage;//政治面貌
    @ViewById(R.id.party_member_status)
    TextView partyMemberStatus;//党员状态
    @ViewById(R.id.become_volunteers)
    TextView becomeVolunteers;//是否申请成为志愿者
    @ViewById(R.id.service_time)
    TextView serviceTime;//服务时长
    @ViewById(R.id.service_expertise)
    TextView serviceExpertise;//服务特长

    @AfterViews
    void setUpView() {
        setBarTitle("志愿者信息", 17);
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
    }

    @Background(id = "VolunerInfoActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("volId", volId);
        String servData = NetHelper.getByFieldMap("http://zhdj.example:8000/mobile/volunteer/getVolunteerInfo",
                getRetrofit(), map);
        // An empty body goes to loadError, and parseMessages is not called.
        if(TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // The dialog is closed first, so it closes on every response that reaches here, including
        // an error status or bad JSON.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any non-zero status is success, and 0 or a missing status toasts the server's desc.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                // getJSONObject throws when data is missing. That lands in the catch, which only
                // logs, so every view keeps its text.
                jsonObject = jsonObject.getJSONObject("data");
                // Server keys do not match the view names: familyName fills nation, residence
                // fills presentAddress, orgName fills partyBranch and politicalStatus fills
                // politicalVisage.
                if(!checkIsNull(jsonObject.optString("volName"))) {
                    name.setText(jsonObject.optString("volName"));
                }
                if(!checkIsNull(jsonObject.optString("volSex"))) {
                    sex.setText(jsonObject.optString("volSex"));
                }
                if(!checkIsNull(jsonObject.optString("familyName"))) {
                    nation.setText(jsonObject.optString("familyName"));
                }
                if(!checkIsNull(jsonObject.optString("nativePlace"))) {
                    nativePlace.setText(jsonObject.optString("nativePlace"));
                }
                if(!checkIsNull(jsonObject.optString("maritalStatus"))) {
                    maritalStatus.setText(jsonObject.optString("maritalStatus"));
                }
                if(!checkIsNull(jsonObject.optString("phonenum"))) {
                    telephone.setText(jsonObject.optString("phonenum"));
                }
                if(!checkIsNull(jsonObject.optString("idCard"))) {
                    idNumber.setText(jsonObject.optString("idCard"));
                }
                if(!checkIsNull(jsonObject.optString("birthday"))) {
                    birthday.setText(jsonObject.optString("birthday"));
                }
                if(!checkIsNull(jsonObject.optString("postalAddrss"))) {
                    postalAddress.setText(jsonObject.optString("postalAddrss"));
                }
                if(!checkIsNull(jsonObject.optString("residence"))) {
                    presentAddress.setText(jsonObject.optString("residence"));
                }
                if(!checkIsNull(jsonObject.optString("occupation"))) {
                    occupation.setText(jsonObject.optString("occupation"));
                }
                if(!checkIsNull(jsonObject.optString("workUnit"))) {
                    workingUnit.setText(jsonObject.optString("workUnit"));
                }
                if(!checkIsNull(jsonObject.optString("orgName"))) {
                    partyBranch.setText(jsonObject.optString("orgName"));
                }
                if(!checkIsNull(jsonObject.optString("joinPartyDate"))) {
                    partyMembershipTime.setText(jsonObject.optString("joinPartyDate"));
                }
                if(!checkIsNull(jsonObject.optString("politicalStatus"))) {
                    politicalVisage.setText(jsonObject.optString("politicalStatus"));
                }
                if(!checkIsNull(jsonObject.optString("partyMemStatus"))) {
                    partyMemberStatus.setText(jsonObject.optString("partyMemStatus"));
                }
                // applyToVol 1 shows 是, and any other value, including a missing key read as 0,
                // shows 否. This view is therefore always set.
                becomeVolunteers.setText(1 == jsonObject.optInt("applyToVol") ? "是" : "否");
                if(!checkIsNull(jsonObject.optString("volTime"))) {
                    serviceTime.setText(jsonObject.optString("volTime"));
                }
                if(!checkIsNull(jsonObject.optString("volServiceSpeName"))) {
                    serviceExpertise.setText(jsonObject.optString("volServiceSpeName"));
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * True for an empty string or for the text null, which optString returns for a JSON null. For
     * example, "volTime": null leaves serviceTime unchanged.
     */
    private boolean checkIsNull(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request by the id on its @Background annotation.
        BackgroundExecutor.cancelAll("VolunerInfoActivity_loadData", true);
        super.onDestroy();
    }
}
