/*
 * Password change form: it checks the three entries locally, posts the old and new password with
 * the user id taken from the fragment argument, and after a successful reply opens the login
 * screen. Checking runs on the click, the request runs as a background task with id subData that
 * onDestroy cancels, and the reply is handled on the UI thread.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：修改密码
 */
@EFragment(R.layout.fragment_userinfo_pwd)
public class UserInfoPwdFragment extends BaseFragment {

    public static final String TAG = UserInfoPwdFragment.class.getName();
    @FragmentArg
    String id;
    @ViewById
    EditText oldPwd;
    @ViewById
    EditText newPwd;
    @ViewById
    EditText newPwd2;

    @Click(R.id.submit_bar)
    void submit(View view) {
        checkPWd();
    }


    /**
     * Checks run in this order: old or first new password empty, the two new entries differ, new
     * equals old. Entries are trimmed first, so an entry of only spaces counts as empty and a new
     * password of abc matches a retyped abc followed by a space.
     */
    private void checkPWd() {
        String oldPwdStr = oldPwd.getText().toString().trim();
        String newPwdStr1 = newPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwdStr) || TextUtils.isEmpty(newPwdStr1)) {
            showToastInUI(getActivity(), R.string.pwd_not_null);
            return;
        }
        String newPwdStr2 = newPwd2.getText().toString().trim();
        if (!newPwdStr1.equals(newPwdStr2)) {
            showToastInUI(getActivity(), R.string.pwd_not_same);
        } else if (newPwdStr1.equals(oldPwdStr)) {
            showToastInUI(getActivity(), R.string.pwd_same_as_old);
        } else {
            // Only a form that passes every check shows the dialog and starts the request.
            showProgressDialog(getActivity(), R.string.please_wait, R.string.submiting);
            subData();
        }
    }


    @Background(id = "subData")
    void subData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", id);
        map.put("oldPwd", oldPwd.getText().toString().trim());
        map.put("newPwd", newPwd.getText().toString().trim());
        String url = "mobile/uc/updatePwd";
        String result = NetHelper.postByFieldMap("http://partybuild.example:8000/" + url,
                ((BaseActivity) getActivity()).getRetrofit(),
                map);
        // An interrupted request returns without any UI update.
        if("interrupted".equals(result)){
            return;
        }
        if (TextUtils.isEmpty(result)) {
            // The dialog is dismissed here because handleData is not called on this path.
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
        } else {
            handleData(result);
        }

    }

    @UiThread
    void handleData(String result) {
        dismissProgressDialog(getActivity());
        if (!isDestroy) {
            try {
                JSONObject json = new JSONObject(result);
                String status = "" + json.optInt("status");
                // Any status other than 0 is success: a toast confirms the change, the login
                // screen opens and the host activity finishes. Status 0 shows the server's desc
                // text.
                if (!"0".equals(status)) {
                    showToastInUI(getActivity(), R.string.modify_success);
                    openActivity(LoginActivity_.class, getActivity());
                    getActivity().finish();
                } else {
                    showToastInUI(getActivity(), json.optString("desc"));
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the request, interrupting it if it is already running.
        BackgroundExecutor.cancelAll("subData", true);
        super.onDestroy();
    }
}
