/*
 * Lets the current user apply to be a volunteer. Once views are bound it copies identity fields
 * from the stored user, and it opens ServiceExpertiseActivity_ for a result to pick service
 * expertise. The picked names and codes are kept as comma-joined text. Submit checks that a
 * service time was typed and that at least one code was picked, then a background task posts the
 * form with the user fields. parseMessages shows the server's answer on the UI thread. Leaving the
 * screen closes the user store and cancels a pending submit.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.voluntaryservice.ServiceExpertiseAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.ServiceExpertise;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

@EActivity(R.layout.activity_apply_volu)
public class ApplyVoluActivity extends ToolBarBaseActivity {

    @ViewById
    EditText time;
    @ViewById
    TextView result;

    /**
     * Comma-joined names of the picked expertise, shown in result and sent as volServiceSpeName;
     * rebuilt from scratch on each OK result.
     */
    StringBuilder names = new StringBuilder();
    /**
     * Comma-joined codes in the same order as names; submit treats an empty builder as no
     * selection.
     */
    StringBuilder codes = new StringBuilder();

    UserServer mUserServer = new UserServer();
    List<ServiceExpertise> mServiceExpertises = new ArrayList<>();

    private int userId;
    private String userType;
    private int partyMemberId;
    private String parentLinkIds;
    private int organId;

    /**
     * Copies the ids once; the same values are sent unchanged with every submit.
     */
    @AfterViews
    void setViews() {
        setBarTitle("申请成为志愿者", 17);
        User mUser =  mUserServer.queryUserFromRealm();
        userType = mUser.getUserType();
        partyMemberId = mUser.getPartyMemberId();
        userId = mUser.getUserId();
        parentLinkIds = mUser.getParentLinkIds();
        organId = mUser.getOrganId();
    }

    @Click
    void service() {
        //当需要返回结果是才使用
        startActivityForResult(new Intent(this, ServiceExpertiseActivity_.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as leaving the picker with back, only hides the label and
        // leaves names and codes from an earlier pick in place.
        if (resultCode == RESULT_OK) {
            names.delete(0, names.length());
            codes.delete(0, codes.length());
            mServiceExpertises.clear();
            // A null list counts as an empty selection, which hides the label and leaves codes
            // empty.
            if ((ArrayList<ServiceExpertiseAdapter.Entry>) data.<ServiceExpertiseAdapter.Entry>getParcelableArrayListExtra("data") != null) {
                for (ServiceExpertiseAdapter.Entry entry : (ArrayList<ServiceExpertiseAdapter.Entry>) data.<ServiceExpertiseAdapter.Entry>getParcelableArrayListExtra("data")) {
                    mServiceExpertises.add(entry.getValue());
                }
            }
            if (mServiceExpertises.size() > 0) {
                for (ServiceExpertise expertise : mServiceExpertises) {
                    names.append(expertise.getName() + ",");
                    codes.append(expertise.getCode() + ",");
                }
            }
            // Strips the trailing comma: picks named A and B with codes 3 and 7 build "A,B," and
            // "3,7," and end as "A,B" and "3,7".
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
                result.setVisibility(View.VISIBLE);
            } else
                result.setVisibility(View.GONE);
            if (codes.length() > 0)
                codes.deleteCharAt(codes.length() - 1);
            result.setText(names.toString());
        } else {
            result.setVisibility(View.GONE);
        }
    }

    @Click
    void submit() {
        // The time is trimmed before both the check and the send, so input of only spaces is
        // rejected.
        if (TextUtils.isEmpty(time.getText().toString().trim()))
            showToastInUI("请输入服务时段!");
        else if (codes.length() < 1)
            showToastInUI("请选择服务专长!");
        else
            submitToServer(time.getText().toString().trim());
    }

    /**
     * Runs off the UI thread under the id submitToServer so onDestroy can cancel it;
     * ReleaseMicroAspirationActivity uses the same id.
     */
    @Background(id = "submitToServer")
    void submitToServer(String volTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("volServiceSpeCode", codes.toString());
        map.put("volServiceSpeName", names.toString());
        map.put("volTime", volTime);
        map.put("userType", userType);
        map.put("partyMemberId", partyMemberId);
        map.put("userId", userId);
        map.put("parentLinkIds", parentLinkIds);
        map.put("organId", organId);
        String servData = NetHelper.postByFieldMap("http://zhdj.example:8000/mobile/volunteer/saveMobileVolApply",
                getRetrofit(), map);
        // An empty or null reply goes to loadError instead of parsing.
        if (TextUtils.isEmpty(servData))
            loadError();
        else
            parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so such replies take the else
            // branch and show desc.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("申请成功");
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        mUserServer.closeRealm();
        // Passing true also interrupts a submit that is already running, not just queued ones.
        BackgroundExecutor.cancelAll("submitToServer", true);
        super.onDestroy();
    }
}
