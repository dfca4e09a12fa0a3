/*
 * Runs the app to look at it rather than to check it. It starts the stub server and renders the
 * login screen to a PNG. When the account system property is set, it logs in through the real
 * login screen and renders the main screen that login opens. The password property falls back to a
 * fixed default.
 */
package cn.brilelix.partybuild;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import stub.StubServer;

/** The start command (README): the stub server, then the launcher under Robolectric; screens are written to target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        shot(Robolectric.buildActivity(LoginActivity_.class).setup().get(), "login");
        String account = System.getProperty("account");
        if (account != null) {
            Intent main = TestSupport.login(account, System.getProperty("password", "123456"));
            // A null intent means the login was refused, so the latest toast text is printed and
            // the run stops.
            if (main == null) {
                System.out.println("login refused: " + TestSupport.toast());
                return;
            }
            MainActivity_ a = Robolectric.buildActivity(MainActivity_.class, main).setup().get();
            // Idles once, sleeps to give background work time to finish, then idles again so the
            // results it posted to the main looper are applied before the screenshot.
            TestSupport.waitFor(() -> true);
            Thread.sleep(1500);
            TestSupport.waitFor(() -> true);
            shot(a, "main");
        }
    }

    private static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        // setup() has already laid the window out, so the decor view has a real size to draw into
        // the bitmap.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target/screens").mkdirs();
        // Creates the folder if needed and overwrites any earlier image of the same name.
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen written: target/screens/" + name + ".png");
    }
}
