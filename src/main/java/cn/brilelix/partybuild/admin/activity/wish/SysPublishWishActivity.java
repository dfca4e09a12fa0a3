/*
 * Collects a new micro wish's title, content, applicant, phone and address, then posts them
 * together with the signed-in user's account fields. submit checks the fields in order and stops
 * at the first empty one with a toast. Otherwise it stores the trimmed values in fields, shows a
 * progress dialog and starts submitToServer on a background thread. The reply goes to
 * parseMessages on the UI thread, which closes the dialog and finishes the screen on success.
 * onDestroy closes the user store and cancels the pending post by its task id.
 */
package cn.brilelix.partybuild.admin.activity.wish;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.User;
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

@EActivity(R.layout.activity_sys_publish_wish)
public class SysPublishWishActivity extends ToolBarBaseActivity {


    @ViewById
    EditText title, content, applyor, phone, address;

    /**
     * Trimmed inputs, written on the UI thread in submit before the background post reads them.
     */
    private String sTitle, sContent, sApplyor, sPhone, sAddress;
    UserServer mUserServer = new UserServer();
    private User mUser;
    @AfterViews
    void setViews() {
        setBarTitle("发布微心愿", Gravity.CENTER);
        // Loaded once here; submitToServer reads the account fields from mUser, so it has to be
        // set before any submit.
        mUser = mUserServer.queryUserFromRealm();
    }

    @Click
    void submit() {
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            showToastInUI("请填写心愿标题！");
        } else if (TextUtils.isEmpty(content.getText().toString().trim())) {
            showToastInUI("请填写心愿内容！");
        } else if (TextUtils.isEmpty(applyor.getText().toString().trim())) {
            showToastInUI("请填写申请人！");
        } else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            showToastInUI("请填写联系电话！");
        } else if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写地址！");
        } else {
            // Values are read again and trimmed here, then sent with the account fields.
            sTitle = title.getText().toString().trim();
            sContent = content.getText().toString().trim();
            sApplyor = applyor.getText().toString().trim();
            sPhone = phone.getText().toString().trim();
            sAddress = address.getText().toString().trim();
            showProgressDialog(R.string.please_wait, R.string.submiting);
            submitToServer();
        }
    }

    /**
     * This id ties the task to the cancelAll call in onDestroy.
     */
    @Background(id = "SysPublishWishActivity_submit")
    void submitToServer() {
        Map<String, Object> map = new HashMap<>();
        map.put("wishTitle", sTitle);
        map.put("wishContent", sContent);
        map.put("applyMemname", sApplyor);
        map.put("applyMemPhone", sPhone);
        map.put("applyMemAddress", sAddress);
        map.put("userType", mUser.getUserType());
        map.put("partyMemberId", mUser.getPartyMemberId());
        map.put("userId", mUser.getUserId());
        map.put("parentLinkIds", mUser.getParentLinkIds());
        map.put("organId", mUser.getOrganId());
        String servData = NetHelper.postByFieldMap("http://zhdj.example:8000/mobile/microWish/saveMicroWish", getRetrofit(), map);
        // A result equal to the literal "interrupted" is ignored with no UI update; an empty
        // result goes to loadError, and anything else goes to parseMessages.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData))
                loadError();
            else
                parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // status is read as an int, which is 0 when absent, and turned into a string. Any
            // value other than 0 counts as published; for example, status 1 gives "1" and finishes
            // the screen. A status of 0 shows the server's desc text instead.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("发布成功");
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged; the dialog is already dismissed and
            // the screen stays open.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        mUserServer.closeRealm();
        // The true argument lets a post that is already running be interrupted.
        BackgroundExecutor.cancelAll("SysPublishWishActivity_submit", true);
        super.onDestroy();
    }

}
