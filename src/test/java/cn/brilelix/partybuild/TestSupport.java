package cn.brilelix.partybuild;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.util.Prefs_;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.StubServer;

/** Test helpers: the stub server, logging in (through the login screen, or straight to the session it leaves), waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background tasks post back to it), failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs a seeded account in on the stub server and stores what the login screen stores: the user and the session cookie. */
    public static void signIn(String account) {
        StubServer.start();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://server.example:8000/mobile/uc/loginPost")
                .post(new FormBody.Builder().add("account", account).add("password", "123456").build()).build()).execute()) {
            User user = new Gson().fromJson(new JSONObject(response.body().string()).getString("data"), User.class);
            new Prefs_(RuntimeEnvironment.getApplication()).cookies().put(response.header("Set-Cookie").split(";")[0]);
            UserServer userServer = new UserServer();
            userServer.saveUser(user);
            userServer.closeRealm();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login screen; returns the intent it started (the main screen), or null. */
    public static Intent login(String account, String password) {
        StubServer.start();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(login).peekNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
