/*
 * Checks for a newer app version on a background thread. It fetches the update JSON and compares
 * its versionCode with the installed one, then either shows an UpdateFragment on the UI thread or
 * calls the subclass's handleUpdate(0). If the user cancels the dialog, handleUpdate(-1) is
 * called, so subclasses continue their startup from either path.
 */
package cn.brilelix.partybuild.activity.base;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.brilelix.partybuild.data.UpdateBean;
import cn.brilelix.partybuild.fragment.UpdateFragment;
import cn.brilelix.partybuild.fragment.UpdateFragment_;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 检查更新：读取服务器 version.txt，比本机版本新则弹出更新框，否则 handleUpdate(0)
 */
@EActivity
public abstract class BasePgyUpdateActivity extends BaseActivity {

    @Background(id = "checkUpdate")
    protected void updateCallBack() {
        String result = NetHelper.getNoField(Constants.update, getRetrofit());
        // An interrupted request ends quietly, with no error toast and no handleUpdate call; an
        // empty reply is reported as a failure.
        if (NetHelper.INTERRUPTED.equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        try {
            UpdateBean bean = new Gson().fromJson(result, UpdateBean.class);
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Example: a server versionCode of 5 against an installed 4 shows the dialog. An equal
            // or lower code, or a null parse result, goes straight to handleUpdate(0).
            if (bean != null && bean.getVersionCode() > versionCode) {
                showUpdate(bean);
            } else {
                handleUpdate(0);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Gson parse errors, which are runtime exceptions, and a missing package are logged
            // and reported through loadError; handleUpdate is not called on this path.
            Loger.e("check update error-->>" + e.getMessage());
            loadError();
        }
    }

    @UiThread
    protected void showUpdate(UpdateBean bean) {
        dismissProgressDialog();
        UpdateFragment fragment = UpdateFragment_.builder().updateBean(bean).build();
        fragment.setUpdateListener(new UpdateFragment.UpdateListener() {
            @Override
            public void onCancelUpdateListener() {
                // Cancelling is reported as -1, which is distinct from the 0 used when no update
                // is needed.
                handleUpdate(-1);
            }
        });
        fragment.show(getSupportFragmentManager(), UpdateFragment.TAG);
    }

    protected abstract void handleUpdate(int curState);
}
