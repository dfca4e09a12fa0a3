/*
 * Shows the current user's party organisation details on one read-only screen. After the views are
 * bound, setViews shows a progress dialog, reads the organisation id from the stored user and
 * starts loadData on a background thread. loadData fetches the organisation by that id and hands
 * the response to parseMessages on the UI thread, which closes the dialog and fills each field.
 * Tapping the full name opens the organisation info screen. onDestroy closes the user store and
 * cancels the pending load.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.activity.organinfo.OrganInfoActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织认证信息
 */

@EActivity(R.layout.activity_recognize_info)
public class RecognizeInfoActivity extends ToolBarBaseActivity {

    @ViewById(R.id.superior_branch_ly)
    LinearLayout superiorBranchLy;

    @ViewById(R.id.superior_branch)
    TextView superiorBranch;

    @ViewById(R.id.number)
    TextView number;

    @ViewById(R.id.code)
    TextView code;

    @ViewById(R.id.full_name)
    TextView fullName;

    @ViewById(R.id.abbreviation)
    TextView abbreviation;

    @ViewById(R.id.category)
    TextView category;

    @ViewById(R.id.type)
    TextView type;

    @ViewById(R.id.establishment_date)
    TextView establishmentDate;

    @ViewById(R.id.present_address)
    TextView presentAddress;

    @ViewById(R.id.election_date)
    TextView electionDate;

    @ViewById(R.id.expiry_date)
    TextView expiryDate;

    @ViewById(R.id.code_number)
    TextView codeNumber;

    @ViewById(R.id.members_count)
    TextView membersCount;

    @ViewById(R.id.subordinate_branch_count)
    TextView subordinateBranchCount;

    @ViewById(R.id.address)
    TextView address;

    @ViewById(R.id.contact_information)
    TextView contactInformation;

    @ViewById(R.id.activity_outlay)
    TextView activityOutlay;

    @ViewById(R.id.activity_site)
    TextView activitySite;

    @ViewById(R.id.territorial_relations)
    TextView territorialRelations;

    @ViewById(R.id.administrative_division)
    TextView administrativeDivision;

    @ViewById(R.id.name_of_unit)
    TextView nameOfUnit;

    @ViewById(R.id.brief_introduction)
    TextView briefIntroduction;

    /**
     * Used once in setViews to read the user, and closed in onDestroy.
     */
    UserServer mUserServer = new UserServer();

    /**
     * Must be read before loadData runs, because the request sends it as its only parameter.
     */
    private int organId;

    @AfterViews
    void setViews() {
        setBarTitle("组织信息管理", 17);
        // The dialog stays up until parseMessages dismisses it; an empty response goes to
        // loadError instead.
        showProgressDialog(R.string.please_wait, R.string.loding);
        organId = mUserServer.queryUserFromRealm().getOrganId();
        loadData();
    }

    /**
     * The id lets onDestroy cancel this task by name through BackgroundExecutor.
     */
    @Background(id="RecognizeInfoActivity_loadData")
    void loadData() {
        Map<String, Object> para = new HashMap<>();
        para.put("organId", organId);

        String result = NetHelper.getByFieldMap("http://party.example:8000/mobile/partyOrgan/getOrgan", getRetrofit(), para);
        // An empty or null result goes to loadError, and parseMessages is never reached.
        if (TextUtils.isEmpty(result)) {
            loadError();
        } else {
            parseMessages(result);
        }
    }

    /**
     * Runs on the UI thread because it touches views; loadData calls it from the background
     * thread.
     */
    @UiThread
    void parseMessages(String result) {
        // Dismissed first so the dialog closes on every path below, including the toast and the
        // parse failure.
        dismissProgressDialog();

        try {
            JSONObject jObject = new JSONObject(result);
            // optInt yields 0 when status is absent or not numeric, and that 0 case shows the desc
            // message as a toast. Any other status is read as data.
            if (!"0".equals("" + jObject.optInt("status"))) {
                jObject = jObject.optJSONObject("data");
                // A missing data object leaves every field as laid out, and no message is shown.
                if (null != jObject) {
                    if (!checkIsNull(jObject.optString("parentName"))) {
                        superiorBranch.setText(jObject.optString("parentName"));
                    } else {
                        // With no parent name, the superior branch row gets the colorF5 background
                        // instead of text.
                        superiorBranchLy.setBackgroundColor(ContextCompat.getColor(this, R.color.colorF5));
                    }
                    // Numeric fields use optInt, so missing values show as "0" rather than being
                    // skipped the way text fields are.
                    number.setText(jObject.optInt("sortNum") + "");
                    if (!checkIsNull(jObject.optString("code"))) {
                        code.setText(jObject.optString("code"));
                    }
                    if (!checkIsNull(jObject.optString("name"))) {
                        fullName.setText(jObject.optString("name"));
                    }
                    if (!checkIsNull(jObject.optString("shortName"))) {
                        abbreviation.setText(jObject.optString("shortName"));
                    }
                    if (!checkIsNull(jObject.optString("category"))) {
                        category.setText(jObject.optString("category"));
                    }
                    if (!checkIsNull(jObject.optString("type"))) {
                        type.setText(jObject.optString("type"));
                    }
                    if (!checkIsNull(jObject.optString("approveCreateDate"))) {
                        establishmentDate.setText(jObject.optString("approveCreateDate"));
                    }
                    presentAddress.setText(jObject.optInt("changeCycle") + "");
                    if (!checkIsNull(jObject.optString("leaderElectDate"))) {
                        String electionDateStr = jObject.optString("leaderElectDate");
                        electionDate.setText(electionDateStr);
                        // The expiry date is the election date with its year moved forward by
                        // changeCycle: "2016-05-20" with changeCycle 5 gives "2021-05-20". The
                        // value must start with a four-digit year; otherwise substring or
                        // Integer.valueOf throws an unchecked exception that the JSONException
                        // catch does not handle.
                        int expiryDateYear = Integer.valueOf(electionDateStr.substring(0, 4)) + jObject.optInt("changeCycle");
                        // substring(4) keeps everything after the year, so the separator, month
                        // and day carry over unchanged.
                        String expiryDateStr = expiryDateYear + electionDateStr.substring(4, electionDateStr.length());
                        expiryDate.setText(expiryDateStr);
                    }
                    if (!checkIsNull(jObject.optString("approveCreateDocNum"))) {
                        codeNumber.setText(jObject.optString("approveCreateDocNum"));
                    }
                    membersCount.setText(jObject.optInt("partyPersonNum") + "");
                    subordinateBranchCount.setText(jObject.optInt("subOrganNum") + "");
                    if (!checkIsNull(jObject.optString("address"))) {
                        address.setText(jObject.optString("address"));
                    }
                    if (!checkIsNull(jObject.optString("phone"))) {
                        contactInformation.setText(jObject.optString("phone"));
                    }
                    activityOutlay.setText(jObject.optInt("workFunds") + "");
                    activitySite.setText(jObject.optInt("workFieldSize") + "");
                    if (!checkIsNull(jObject.optString("dependRelation"))) {
                        territorialRelations.setText(jObject.optString("dependRelation"));
                    }
                    if (!checkIsNull(jObject.optString("govRegion"))) {
                        administrativeDivision.setText(jObject.optString("govRegion"));
                    }
                    if (!checkIsNull(jObject.optString("unitNames"))) {
                        nameOfUnit.setText(jObject.optString("unitNames"));
                    }
                    if (!checkIsNull(jObject.optString("summary"))) {
                        briefIntroduction.setText(jObject.optString("summary"));
                    }
                }
            } else {
                showToastInUI(jObject.optString("desc"));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, because the opt calls return defaults.
            // In that case no field has been set yet, and the screen keeps its layout text.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    @Click(R.id.full_name)
    void fullName() {
        openActivity(OrganInfoActivity_.class);
    }

    /**
     * Treats both an empty value and the literal text "null" as missing, so those fields keep
     * their layout text.
     */
    private boolean checkIsNull(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        mUserServer.closeRealm();
        // Passing true also interrupts a loadData that is already running, once the activity is
        // being destroyed.
        BackgroundExecutor.cancelAll("RecognizeInfoActivity_loadData", true);
        super.onDestroy();
    }
}
