/*
 * Lets the current user publish a micro wish. Once views are bound it copies the stored user's
 * identity fields, and submit checks that both title and content are non-blank. A background task
 * then posts them with those fields. parseMessages shows the server's answer on the UI thread and
 * closes the screen on success. Leaving the screen closes the user store and cancels a pending
 * post.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.text.TextUtils;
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

@EActivity(R.layout.activity_release_micro_aspiration)
public class ReleaseMicroAspirationActivity extends ToolBarBaseActivity {

    @ViewById
    EditText title;
    @ViewById
    EditText content;

    UserServer mUserServer = new UserServer();

    private int userId;
    private String userType;
    private int partyMemberId;
    private String parentLinkIds;
    private int organId;

    @AfterViews
    void setViews() {
        setBarTitle("发布微心愿", 17);
        User mUser = mUserServer.queryUserFromRealm();
        userType = mUser.getUserType();
        partyMemberId = mUser.getPartyMemberId();
        userId = mUser.getUserId();
        parentLinkIds = mUser.getParentLinkIds();
        organId = mUser.getOrganId();
    }

    @Click
    void submit() {
        // Both fields are trimmed for the check and again for the send, so the trimmed text is
        // what the server receives.
        if (TextUtils.isEmpty(title.getText().toString().trim()))
            showToastInUI("请输入标题!");
        else if (TextUtils.isEmpty(content.getText().toString().trim()))
            showToastInUI("请输入内容!");
        else
            submitToServer(title.getText().toString().trim(), content.getText().toString().trim());
    }

    /**
     * Shares the id submitToServer with ApplyVoluActivity, so a cancelAll on that id reaches tasks
     * from either screen.
     */
    @Background(id = "submitToServer")
    void submitToServer(String title, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("wishTitle", title);
        map.put("wishContent", content);
        map.put("userType", userType);
        map.put("partyMemberId", partyMemberId);
        map.put("userId", userId);
        map.put("parentLinkIds", parentLinkIds);
        map.put("organId", organId);
        String servData = NetHelper.postByFieldMap("http://zhdj.example:8000/mobile/microWish/saveMicroWish",
                getRetrofit(), map);
        // A reply of "interrupted" is dropped silently; an empty or null one goes to loadError.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData))
                loadError();
            else
                parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any non-zero status counts as success; optInt gives 0 for a missing status, which
            // shows desc instead.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("发布成功");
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
        // Passing true also interrupts a post that is already running.
        BackgroundExecutor.cancelAll("submitToServer", true);
        super.onDestroy();
    }
}
