/*
 * Loads and displays the signed-in party member's basic profile. After views bind, setUpView reads
 * the user id from UserServer, shows a progress dialog and starts loadData on a background thread.
 * loadData fetches JSON and passes it to parseMessages on the UI thread, which fills the text
 * views. onDestroy closes the Realm and cancels the pending request.
 */
package cn.brilelix.partybuild.admin.activity.organinfo;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_organ_info)
public class OrganInfoActivity extends ToolBarBaseActivity {

    @ViewById
    TextView name;
    @ViewById
    TextView sex;
    @ViewById
    TextView nation;
    @ViewById(R.id.native_place)
    TextView nativePlace;
    @ViewById(R.id.marital_status)
    TextView maritalStatus;
    @ViewById
    TextView telephone;
    @ViewById(R.id.id_number)
    TextView idNumber;
    @ViewById
    TextView birthday;
    @ViewById(R.id.postal_address)
    TextView postalAddress;
    @ViewById(R.id.present_address)
    TextView presentAddress;

    UserServer mUserServer = new UserServer();

    private int partyMemberId;

    @AfterViews
    void setUpView() {
        setBarTitle("组织基本信息", 17);
        // Must run before loadData, which sends this id. It expects a user to already be stored
        // locally.
        partyMemberId = mUserServer.queryUserFromRealm().getUserId();
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
    }

    /**
     * This id must match the one passed to BackgroundExecutor.cancelAll in onDestroy, or leaving
     * the screen will not stop the request.
     */
    @Background(id = "OrganInfoActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", partyMemberId);
        String servData = NetHelper.getByFieldMap("http://partyserver.example:8000/mobile/uc/getUserInfo", getRetrofit(), map);
        // An empty or null response goes to loadError and is not parsed.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        // Dismissed before parsing so the dialog closes on every outcome here, including a failure
        // status, missing data or a JSON error.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A missing status also reads as 0 through optInt, so it counts as a failure and only
            // the desc message is shown.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
                return;
            }
            jsonObject = jsonObject.optJSONObject("data");

            // Without a data object, all views keep their layout defaults.
            if (jsonObject == null) {
                return;
            }

            if (!checkIsNull(jsonObject.optString("name"))) {
                name.setText(jsonObject.optString("name"));
            }
            // Always set. A value of 1 picks the first label; any other value, including a missing
            // field that optInt reads as 0, picks the second.
            sex.setText(1 == jsonObject.optInt("sex") ? "女" : "男");
            if (!checkIsNull(jsonObject.optString("nation"))) {
                nation.setText(jsonObject.optString("nation"));
            }
            if (!checkIsNull(jsonObject.optString("placeOfOrigin"))) {
                nativePlace.setText(jsonObject.optString("placeOfOrigin"));
            }
            if (!checkIsNull(jsonObject.optString("maritalStatus"))) {
                maritalStatus.setText(jsonObject.optString("maritalStatus"));
            }
            if (!checkIsNull(jsonObject.optString("phone"))) {
                telephone.setText(jsonObject.optString("phone"));
            }
            if (!checkIsNull(jsonObject.optString("idCard"))) {
                idNumber.setText(jsonObject.optString("idCard"));
            }
            if (!checkIsNull(jsonObject.optString("birthday"))) {
                birthday.setText(jsonObject.optString("birthday"));
            }
            if (!checkIsNull(jsonObject.optString("postalAddress"))) {
                postalAddress.setText(jsonObject.optString("postalAddress"));
            }
            if (!checkIsNull(jsonObject.optString("residence"))) {
                presentAddress.setText(jsonObject.optString("residence"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    private boolean checkIsNull(String value) {
        // Also treats the literal text null as empty, which is what optString yields for a JSON
        // null, so such fields keep their layout text.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        mUserServer.closeRealm();
        // Passing true also interrupts a request that is still in flight.
        BackgroundExecutor.cancelAll("OrganInfoActivity_loadData", true);
        super.onDestroy();
    }
}
