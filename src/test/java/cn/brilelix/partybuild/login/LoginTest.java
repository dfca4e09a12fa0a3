/*
 * Drives the login flow under Robolectric through TestSupport helpers. Each test checks what one
 * outcome leaves behind: the activity started next, the user record read back through UserServer,
 * the cookie saved in Prefs_, or the toast shown. Each test sets up its own state, so the
 * gesture-lock test signs in and stores a lock code itself instead of relying on an earlier login.
 */
package cn.brilelix.partybuild.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.util.Prefs_;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void successStoresTheUserAndTheCookieAndOpensTheMainScreen() {
        // TestSupport.login returns the next started activity's intent here and null in the
        // failing tests below, so its result doubles as the success signal.
        Intent main = TestSupport.login("dangyuan", "123456");
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        assertEquals("张建国", new UserServer().queryUserFromRealm().getPersonName());
        // Only the "JSESSIONID=" prefix is fixed; the rest of the cookie is not asserted.
        assertTrue(new Prefs_(RuntimeEnvironment.getApplication()).cookies().get().startsWith("JSESSIONID="));
    }

    @Test
    public void theLauncherAsksASignedInUserForTheGestureLock() {
        TestSupport.signIn("dangyuan");
        // With a lock code stored for a signed-in user, launching LoginActivity_ with ACTION_MAIN
        // goes to CreateGestureLockActivity_ instead of the main screen.
        new Prefs_(RuntimeEnvironment.getApplication()).lockPwd().put("0125");
        Intent lock = TestSupport.next(TestSupport.start(LoginActivity_.class, new Intent(Intent.ACTION_MAIN)), CreateGestureLockActivity_.class);
        CreateGestureLockActivity_ a = TestSupport.start(CreateGestureLockActivity_.class, lock);
        View pattern = ((FrameLayout) a.findViewById(R.id.lockLy)).getChildAt(0);
        // Points 0,1,2 do not match the stored "0125", so the hint shows the error text; drawing
        // 0,1,2,5 then matches and MainActivity_ is started.
        TestSupport.draw(pattern, 0, 1, 2);
        assertEquals("手势密码错误，请重新绘制", TestSupport.text(TestSupport.root(a), R.id.hint));
        TestSupport.draw(pattern, 0, 1, 2, 5);
        TestSupport.next(a, MainActivity_.class);
        // Once the Realm user is deleted, a second launch starts no activity at all and the login
        // screen stays.
        new UserServer().deleUserFromRealm();
        assertNull(shadowOf(TestSupport.start(LoginActivity_.class, new Intent(Intent.ACTION_MAIN))).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        assertNull(TestSupport.login("dangyuan", "654321"));
        assertEquals("用户名或密码错误", TestSupport.toast());
        assertNull(new UserServer().queryUserFromRealm());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // An empty password is refused with a toast and login yields null.
        assertNull(TestSupport.login("dangyuan", ""));
        assertEquals("请输入账号和密码！", TestSupport.toast());
    }
}
