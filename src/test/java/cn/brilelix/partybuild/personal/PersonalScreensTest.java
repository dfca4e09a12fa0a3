/*
 * Robolectric tests cover the personal centre, the admin centre and the settings screen, including
 * logout, cache clearing, version checking with APK download, and password change. The screen,
 * root and tab fields hold the activity, view tree and fragment under test. openTab or settings
 * sets them, and text, logsOut and fillPwd read them, so one of the two must run first. Some tests
 * edit stored rows such as the user's password and the version record in place, and put them back
 * in finally blocks.
 */
package cn.brilelix.partybuild.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.personal.AboutActivity_;
import cn.brilelix.partybuild.activity.personal.SettingActivity_;
import cn.brilelix.partybuild.admin.fragment.center.AdminCenterFragment;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.UpdateFragment;
import cn.brilelix.partybuild.fragment.personal.PersonalFragment;
import cn.brilelix.partybuild.net.RetrofitUtil;
import stub.Store;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    /**
     * Set by openTab or settings, and read by the helpers below.
     */
    private Activity screen;
    /**
     * The view tree searched by text and fillPwd. It must be reassigned whenever the fragment's
     * view is recreated.
     */
    private View root;
    private Fragment tab;

    /**
     * Builds the main screen and taps the tab, then looks up the tab's fragment by tag.
     */
    private void openTab(int tabId, String tag) {
        screen = Robolectric.buildActivity(MainActivity_.class).setup().get();
        screen.findViewById(tabId).performClick();
        // Idling the main looper lets the tab's fragment transaction run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = ((MainActivity_) screen).getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        // Searches top-level fragments first, then each fragment's child manager, keeping the
        // first match. If none matches, f stays null and the getView call below throws.
        for (Fragment p : fm.getFragments()) if (f == null) f = p.getChildFragmentManager().findFragmentByTag(tag);
        root = f.getView();
        tab = f;
    }

    private SettingActivity_ settings() {
        SettingActivity_ s = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        screen = s;
        root = s.getWindow().getDecorView();
        return s;
    }

    private String text(int id) {
        return TestSupport.text(root, id);
    }

    /**
     * First attempts logout with a Retrofit whose interceptor throws, expecting the server-error
     * toast and a dismissed progress dialog. Then it restores the original Retrofit and logs out
     * for real, which must finish the screen, start the login screen and leave no user in Realm.
     * The original must be restored before the second click, or that attempt fails too.
     */
    private void logsOut() {
        Retrofit online = ((BaseActivity) screen).getRetrofit();
        // The mRetrofit field is swapped on the screen object by reflection.
        ReflectionHelpers.setField(screen, "mRetrofit", new RetrofitUtil().setInterceptor(true).addIInterceptorListener(chain -> {
            throw new IOException("offline");
        }).setRetrofit());
        root.findViewById(R.id.logout).performClick();
        TestSupport.waitFor(() -> "服务器错误".equals(TestSupport.toast()));
        assertFalse(((BaseActivity) screen).getProgressDialog().isShowing());
        ReflectionHelpers.setField(screen, "mRetrofit", online);
        root.findViewById(R.id.logout).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(LoginActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(new UserServer().queryUserFromRealm());
    }

    @Test
    public void personalCentreShowsUserAndCountsThenLogsOut() {
        TestSupport.signIn("dangyuan");
        // The expected count is the number of claimed wishes whose receiver is user 101, counted
        // directly from the store.
        int wishes = StubServer.store().count("microWishes", o -> "101".equals(Store.s(o, "recivePersonId")) && "Claim".equals(Store.s(o, "wishStatus")));
        openTab(R.id.personalTab, PersonalFragment.TAG);
        // Counts arrive asynchronously, and the view is read only once it becomes visible.
        TestSupport.waitFor(() -> root.findViewById(R.id.fin_wish_count).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(wishes), text(R.id.fin_wish_count));
        assertEquals("张建国", text(R.id.name));
        assertEquals("中共示范县机关第一支部委员会", text(R.id.organ_name));
        logsOut();
    }

    @Test
    public void adminCentreShowsCountsAndScoreThenLogsOut() {
        TestSupport.signIn("admin");
        openTab(R.id.sysAdminCenterTab, AdminCenterFragment.TAG);
        assertEquals("示范县委", text(R.id.organ_name));
        TestSupport.waitFor(() -> root.findViewById(R.id.check_volun_count).getVisibility() == View.VISIBLE && "87.5".equals(text(R.id.score)));
        // Detaching and reattaching recreates the fragment's view. root is then refreshed, and the
        // score must appear again on the new view.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        root = tab.getView();
        TestSupport.waitFor(() -> "87.5".equals(text(R.id.score)));
        logsOut();
    }

    @Test
    public void settingsShowCacheAndVersionCleanAndOpenScreens() throws Exception {
        TestSupport.signIn("dangyuan");
        // Writes 2048 bytes to the cache dir, which must display as "2.00KB" (2048 / 1024 = 2.00).
        // After cleaning, the display reads "0B".
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.tmp"))) { out.write(new byte[2048]); }
        SettingActivity_ s = settings();
        assertEquals("2.00KB", text(R.id.cacheSize));
        assertEquals("1.0", text(R.id.version));
        root.findViewById(R.id.clean_cache_layout).performClick();
        assertEquals("0B", text(R.id.cacheSize));
        root.findViewById(R.id.about_us_layout).performClick();
        assertEquals(AboutActivity_.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.login_method_layout).performClick();
        // The login-method row opens gesture-lock creation.
        assertEquals(CreateGestureLockActivity_.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsItsDescriptionAndDownloadsTheApk() throws Exception {
        TestSupport.signIn("dangyuan");
        // The stored version with versionCode 2 is the one offered, and its desc must appear in
        // the update dialog.
        JsonObject v = StubServer.store().find("appVersions", "versionCode", 2);
        SettingActivity_ s = settings();
        root.findViewById(R.id.update_layout).performClick();
        TestSupport.waitFor(() -> s.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG) != null);
        DialogFragment f = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG);
        assertEquals(Store.s(v, "desc"), ((TextView) f.getView().findViewById(R.id.updateDesc)).getText().toString());
        f.getView().findViewById(R.id.confirm).performClick();
        // the download waits for the storage permission, then goes on once it is granted
        TestSupport.waitFor(() -> shadowOf(s).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting the permission in the shadow does not resume the download by itself. The
        // permission callback is delivered by hand, using the request code the activity asked
        // with.
        s.onRequestPermissionsResult(shadowOf(s).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The stored apk is Base64. The download counts as done once the file holds exactly that
        // many bytes and the dialog is gone.
        byte[] apk = Base64.getDecoder().decode(Store.s(v, "apk"));
        File file = new File(Environment.getExternalStorageDirectory(), "langya_dangjian.apk");
        TestSupport.waitFor(() -> file.length() == apk.length && (f.getDialog() == null || !f.getDialog().isShowing()));
        // ISO-8859-1 maps each byte to one char, so equal strings mean equal bytes.
        assertEquals(new String(apk, "ISO-8859-1"), new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
    }

    @Test
    public void sameVersionSaysAlreadyLatest() {
        TestSupport.signIn("dangyuan");
        JsonObject v = StubServer.store().find("appVersions", "versionCode", 2);
        // Lowers the shared record to versionCode 1 in place. The finally block restores 2 even if
        // the wait fails.
        v.addProperty("versionCode", 1);
        try {
            settings().findViewById(R.id.update_layout).performClick();
            TestSupport.waitFor(() -> "当前版本是最新的版本".equals(TestSupport.toast()));
        } finally {
            v.addProperty("versionCode", 2);
        }
    }

    /**
     * Signs in, opens settings and taps change-password. Idling lets the form appear before
     * fillPwd looks up its fields under root.
     */
    private void changePwd(String old, String new1, String new2) {
        TestSupport.signIn("dangyuan");
        settings().findViewById(R.id.change_pwd_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fillPwd(old, new1, new2);
    }

    /**
     * Fills the three password fields and taps submit. root must already point at the view that
     * holds them.
     */
    private void fillPwd(String old, String new1, String new2) {
        ((EditText) root.findViewById(R.id.oldPwd)).setText(old);
        ((EditText) root.findViewById(R.id.newPwd)).setText(new1);
        ((EditText) root.findViewById(R.id.newPwd2)).setText(new2);
        root.findViewById(R.id.submit_bar).performClick();
    }

    @Test
    public void emptyDifferingOrUnchangedPasswordsAreRefused() {
        // Checks run in this order: empty old password, mismatched new passwords, then a new
        // password equal to the old one. None of them changes the stored password, which stays
        // "123456".
        changePwd("", "654321", "654321");
        assertEquals(screen.getString(R.string.pwd_not_null), TestSupport.toast());
        fillPwd("123456", "654321", "654322");
        assertEquals(screen.getString(R.string.pwd_not_same), TestSupport.toast());
        fillPwd("123456", "123456", "123456");
        assertEquals(screen.getString(R.string.pwd_same_as_old), TestSupport.toast());
        assertEquals("123456", Store.s(StubServer.store().find("users", "account", "dangyuan"), "password"));
    }

    @Test
    public void passwordChangeIsStoredAndReturnsToLogin() {
        // user is the stored row itself, so the change is visible through it, and the finally
        // block resets the password for later tests.
        JsonObject user = StubServer.store().find("users", "account", "dangyuan");
        try {
            changePwd("123456", "654321", "654321");
            TestSupport.waitFor(screen::isFinishing);
            assertEquals("654321", Store.s(user, "password"));
            assertEquals(LoginActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            user.addProperty("password", "123456");
        }
    }
}
