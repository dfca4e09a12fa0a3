/*
 * Logs a user in by account and password, or on launch sends an already signed-in user with a
 * saved gesture password straight to the gesture check. login checks the fields and shows a
 * progress dialog, and loginToServer posts them off the UI thread. parseLogin then runs on the UI
 * thread: it saves the returned user to Realm, updates the remember-password preferences and opens
 * the main screen. An empty server reply goes to loadError instead of parseLogin.
 */
package cn.brilelix.partybuild.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

/**
 * 登录：成功后保存用户，进入首页
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    EditText account;
    @ViewById
    EditText password;
    @ViewById
    CheckBox remPwd;

    @AfterViews
    void setViews() {
        // 启动时已设手势密码且未退出登录：绘制手势密码进入
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !TextUtils.isEmpty(myPrefs.lockPwd().get()) && signedIn()) {
            openActivity(CreateGestureLockActivity_.class, "check", true);
            finish();
            return;
        }
        remPwd.setChecked(myPrefs.isRemPwd().get());
        // Stored as "account,password"; limit 2 splits at the first comma only, so "a,b,c" gives
        // password "b,c", and an empty or comma-free value leaves the fields blank.
        String[] saved = myPrefs.accountAndpassword().get().split(",", 2);
        if (saved.length == 2) {
            account.setText(saved[0]);
            password.setText(saved[1]);
        }
    }

    /**
     * Signed in means a user row exists in Realm; the Realm is closed before the answer is
     * returned.
     */
    private boolean signedIn() {
        UserServer userServer = new UserServer();
        User user = userServer.queryUserFromRealm();
        userServer.closeRealm();
        return user != null;
    }

    @Click
    void login() {
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToastInUI("请输入账号和密码！");
            return;
        }
        showProgressDialog(R.string.please_wait, R.string.logining);
        Map<String, Object> map = new HashMap<>();
        map.put("account", name);
        map.put("password", pwd);
        loginToServer(map);
    }

    /**
     * Runs on a background thread; the id names the task so it can be cancelled by that id.
     */
    @Background(id = "LoginActivity_login")
    void loginToServer(Map<String, Object> map) {
        String servData = NetHelper.postByFieldMap(Constants.login, mRetrofit, map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseLogin(servData, map.get("account") + "," + map.get("password"));
        }
    }

    @UiThread
    void parseLogin(String servData, String accountAndpassword) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Status 0 means failure: desc is shown and nothing is saved; the progress dialog was
            // already dismissed above.
            if (jsonObject.optInt("status") == 0) {
                showToastInUI(jsonObject.optString("desc"));
                return;
            }
            User user = new Gson().fromJson(jsonObject.optString("data"), User.class);
            UserServer userServer = new UserServer();
            userServer.saveUser(user);
            userServer.closeRealm();
            myPrefs.isRemPwd().put(remPwd.isChecked());
            // Stored as empty when not remembered, which setViews treats as nothing saved.
            myPrefs.accountAndpassword().put(remPwd.isChecked() ? accountAndpassword : "");
            openActivity(MainActivity_.class);
            finish();
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
