/*
 * Settings screen that, once views are bound, sets up the toolbar and loads the stored user
 * through UserServer. It also shows the current cache size and version name. Clicks open a
 * password-change fragment, clear the internal cache, open gesture-lock setup, start an update
 * check, or open the about screen. The update check shows a progress dialog that handleUpdate
 * dismisses. onDestroy closes the Realm held by userServer and cancels tasks registered as
 * checkUpdate.
 */
package cn.brilelix.partybuild.activity.personal;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BasePgyUpdateActivity;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.personal.UserInfoPwdFragment;
import cn.brilelix.partybuild.fragment.personal.UserInfoPwdFragment_;
import cn.brilelix.partybuild.libs.update.VersionCodeHelper;
import cn.brilelix.partybuild.util.DataCleanManager;
import cn.brilelix.partybuild.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BasePgyUpdateActivity {

    @ViewById
    protected TextView barTitle;
    @ViewById
    TextView cacheSize;
    @ViewById
    TextView version;
    @ViewById
    protected Toolbar toolbar;

    private UserServer userServer;
    private User user;


    @AfterViews
    void setViews() {
        // Screen title goes into the layout's own barTitle text view; setHomeButton blanks the
        // action bar title so only this text appears.
        barTitle.setText("设置");
        setSupportActionBar(toolbar);
        setHomeButton(true);

        // This instance is kept for the activity's lifetime because onDestroy closes its Realm.
        userServer = new UserServer();
        // user may be null if nothing is stored; changePwd checks it before use.
        user = userServer.queryUserFromRealm();
        // Size is read from the cache directory now and refreshed only by cleanCache, not live.
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
        version.setText(VersionCodeHelper.getInstance().getCurrentVersionName(this));

    }

    /*初始化ToolBar*/
    protected void setHomeButton(boolean isEnabled) {
        // Returns the toolbar registered by setSupportActionBar, so this method must run after
        // that call.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(isEnabled);
        ab.setDisplayHomeAsUpEnabled(isEnabled);
        ab.setHomeButtonEnabled(isEnabled);
        setTitle("");
    }

    //修改密码
    @Click(R.id.change_pwd_layout)
    void changePwd() {
        if (user == null) {
            return;
        }
        // The subclass with the trailing underscore is instantiated; the "id" argument set below
        // carries the user's uid to the fragment.
        UserInfoPwdFragment fragment = new UserInfoPwdFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("id", user.getUid());
        fragment.setArguments(bundle);
        // Shown in R.id.container and added to the back stack, so Back removes the fragment and
        // returns to the settings list.
        showFragmentCanBackStack(R.id.container, fragment, UserInfoPwdFragment.TAG);
    }

    //清理缓存
    @Click(R.id.clean_cache_layout)
    void cleanCache() {
        DataCleanManager.cleanInternalCache(this);
        // The size is read again after cleaning so the label shows what remains in the cache
        // directory.
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
    }

    //更换登录方式
    @Click(R.id.login_method_layout)
    void loginMethod() {
        openActivity(CreateGestureLockActivity_.class);
    }

    @Click(R.id.update_layout)
    void versUpdate(View v) {
        // The dialog stays up until handleUpdate dismisses it.
        showProgressDialog(R.string.please_wait,R.string.check_update);
        updateCallBack();
    }

    @Override
    protected void handleUpdate(int curState) {
        // The dialog is dismissed for every state. State 0 shows the up-to-date toast, state -1
        // only logs, and any other value produces no message here.
        dismissProgressDialog();
        if (curState == 0){
            showToastInUI("当前版本是最新的版本");
            Loger.d("没有更新");
        }
        else if (curState == -1){
            Loger.d("取消更新");
        }
    }

    @Click(R.id.about_us_layout)
    void aboutUs() {
        openActivity(AboutActivity_.class);
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy; the second argument to cancelAll lets a running
        // update-check task be interrupted.
        userServer.closeRealm();
        BackgroundExecutor.cancelAll("checkUpdate", true);
        super.onDestroy();
    }
}
