/*
 * Lets the current user mark a micro wish as finished by posting a description to the server.
 * setViews copies the logged-in user's fields out of Realm once the views exist. submit checks the
 * text, submitToServer sends it with those fields on a background thread, and parseMessages
 * reports the result on the UI thread and closes the screen on success. onDestroy closes the Realm
 * handle and cancels a pending submit.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.wish;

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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_finish_wish)
public class FinishWishActivity extends ToolBarBaseActivity {
    @ViewById
    EditText content;
    /**
     * Id of the wish being finished, taken from the launching intent and sent as wishId.
     */
    @Extra
    int wishId;
    private String userType;
    private int partyMemberId;
    private int userId;
    private String parentLinkIds;
    private int organId;
    UserServer mUserServer = new UserServer();

    @AfterViews
    void setViews(){
        setBarTitle("完成心愿", 17);
        // Realm objects belong to the thread that queried them. Copying the needed values into
        // plain fields here lets submitToServer read them off the UI thread.
        User mUser = mUserServer.queryUserFromRealm();
        userType = mUser.getUserType();
        partyMemberId = mUser.getPartyMemberId();
        userId = mUser.getUserId();
        parentLinkIds = mUser.getParentLinkIds();
        organId = mUser.getOrganId();
    }

    @Click
    void submit(){
        // Whitespace-only text is rejected the same as empty text, and the trimmed text is what
        // gets sent.
        if(TextUtils.isEmpty(content.getText().toString().trim())){
            showToastInUI("请填写完成情况");
        }else{
            submitToServer(content.getText().toString().trim());
        }
    }

    @Background(id = "submitToServer")
    void submitToServer(String finishContent){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("wishId",wishId);
        // wishStatus is always "Finish". The user fields below go with it in the same form.
        map.put("wishStatus","Finish");
        map.put("finishContent",finishContent);
        map.put("userType",userType);
        map.put("partyMemberId",partyMemberId);
        map.put("userId",userId);
        map.put("parentLinkIds",parentLinkIds);
        map.put("organId",organId);

        String servData = NetHelper.postByFieldMap("http://app.example:8000/mobile/microWish/updateMicroWish",getRetrofit(),map);
        // An empty reply goes to loadError and the screen stays open.
        if (TextUtils.isEmpty(servData))
            loadError();
        else{
            parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt yields 0 for a missing status. So only a nonzero status closes the activity,
            // and a zero status shows desc and keeps the typed text for another try.
            if (!"0".equals(jsonObject.optInt("status") + "")) {//请求成功
                showToastInUI("提交成功");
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
        BackgroundExecutor.cancelAll("submitToServer",true);
        super.onDestroy();
    }
}
