/*
 * Helpers that tests combine around one stub server and Robolectric's main looper. A test either
 * signs in with signIn, which writes the user and the session cookie the app reads, or drives the
 * real login screen with login. It then starts screens with start, applies background results with
 * waitFor, and finds texts through shown, which lays the tree out at a fixed 1080 by 8000 size
 * before walking it. Started intents, toasts and popups are read back through Robolectric shadows,
 * and the stub's store is seeded with insert.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Prefs_;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.Store;
import stub.StubServer;

/** Test helpers: the stub server, logging in (through the login screen, or straight to the session it leaves), waiting for background work,
 * starting screens and finding what they show, the photo picker's answer. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background tasks post back to it), failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The idle runs before the first check, so even a condition that already holds drains the
        // queued main-looper work once. The 20ms pause between rounds lets worker threads make
        // progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once the ten seconds are used up.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the pause is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs a seeded account in on the stub server and stores what the login screen stores: the user and the session cookie. */
    public static void signIn(String account) {
        // Starts the server here so that signIn can be a test's first step.
        StubServer.start();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://server.example:8000/mobile/uc/loginPost")
                .post(new FormBody.Builder().add("account", account).add("password", "123456").build()).build()).execute()) {
            // The user record sits as JSON text in the data field of the response body and is
            // mapped onto User by Gson.
            User user = new Gson().fromJson(new JSONObject(response.body().string()).getString("data"), User.class);
            // Keeps only the name=value part before the first semicolon of Set-Cookie, which is
            // the form get sends back in its Cookie header.
            new Prefs_(RuntimeEnvironment.getApplication()).cookies().put(response.header("Set-Cookie").split(";")[0]);
            UserServer userServer = new UserServer();
            userServer.saveUser(user);
            userServer.closeRealm();
        } catch (Exception e) {
            // Any failure, such as a missing header or field, is rethrown unchecked so the test
            // stops.
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login screen; returns the intent it started (the main screen), or null. */
    public static Intent login(String account, String password) {
        StubServer.start();
        // Builds a fresh login screen each call. The text goes straight into the fields and the
        // click runs the screen's real login.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Waits for either outcome: a started activity on success, or a toast on refusal.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // peek leaves the intent queued. The result is null when only a toast appeared.
        return shadowOf(login).peekNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The latest popup's content, or null while none has shown. */
    public static View popup() {
        // Reads the application's shadow, so a popup shown from any screen counts.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    /** Lays the view out on a 1080 x 8000 screen. */
    public static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // The tall fixed height lets lists lay out far more rows than a phone screen would. Layout
        // is repeated on every call.
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    /** Lays the view out and returns the texts shown (not fields), in order. */
    public static List<TextView> shown(View root) {
        return shown(root, false);
    }

    /** Lays the view out and returns the texts shown, and the fields too if asked, in order. */
    private static List<TextView> shown(View root, boolean fields) {
        List<TextView> out = new ArrayList<>();
        collect(layout(root), fields, out);
        return out;
    }

    private static void collect(View v, boolean fields, List<TextView> out) {
        // EditText is a TextView, so fields are left out unless asked for. isShown also drops
        // views under a hidden parent.
        if (v instanceof TextView && (fields || !(v instanceof EditText)) && v.isShown()) out.add((TextView) v);
        // Depth-first walk, parent before children and children in index order, so the result
        // follows the tree order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), fields, out);
    }

    /** The shown text s, or null. */
    public static TextView text(View root, String s) {
        // Needs an exact whole-text match; when a text appears twice, the first in tree order
        // wins.
        for (TextView t : shown(root)) if (t.getText().toString().equals(s)) return t;
        return null;
    }

    public static String text(View root, int id) {
        // Reads by id without the shown check; an id not in the tree ends in a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the view (none: false) shows the text s. */
    public static boolean shows(View root, String s) {
        return root != null && text(root, s) != null;
    }

    /** Whether the screen shows s, in a text or a field (a form's loaded values count). */
    public static boolean shows(Activity a, String s) {
        for (TextView t : shown(root(a), true)) if (t.getText().toString().equals(s)) return true;
        return false;
    }

    /** Clicks the view showing the text, or the row holding it. */
    public static void click(View root, String s) {
        View v = text(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The list row holding the text, or null. */
    public static View row(View root, String s) {
        View v = text(root, s);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    public static View row(Activity a, String s) {
        return row(root(a), s);
    }

    /** The laid-out row at adapter position pos (0 is a refresh list's header). */
    public static View row(RecyclerView rv, int pos) {
        layout(rv);
        // Laying out first makes the list create holders for the positions that fit in the 8000px
        // height.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void type(Activity a, int id, String s) {
        type(root(a), id, s);
    }

    public static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    public static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The intent the activity started, checked to open the expected class. */
    public static Intent next(Activity a, Class<?> expected) {
        Intent i = next(a);
        // Compares class names and fails the test on a mismatch.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String opened(Activity a) {
        return next(a).getComponent().getClassName();
    }

    public static Store store() {
        return StubServer.store();
    }

    /** Inserts a record of the fields given as key, value, ... */
    public static JsonObject insert(String col, String... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate and all are stored as strings: insert(col, "name", "x", "age",
        // "3") adds two string properties.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return store().insert(col, o);
    }

    /** The photo picker's answer: one picture file named name. */
    public static Intent picked(String name) throws IOException {
        // Uses a fresh temp directory on each call so file names never collide.
        File f = new File(Files.createTempDirectory("pic").toFile(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<PicItem> items = new ArrayList<>();
        items.add(new PicItem(name, f.getPath()));
        // Wraps the file as a one-item PicItem list under the extra key that the picker's result
        // uses.
        return new Intent().putParcelableArrayListExtra("mSelItems", items);
    }

    /** A stub page, fetched with the session cookie signing in stored. */
    public static String get(String url) throws IOException {
        // Sends the cookie that signIn stored, so the stub answers as for the signed-in user.
        String cookie = new Prefs_(RuntimeEnvironment.getApplication()).cookies().get();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", cookie).build()).execute()) {
            return r.body().string();
        }
    }

    /** Binds each row of the grid or list like the RecyclerView does and clicks the one showing text. */
    public static void tap(RecyclerView rv, int textId, String text) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) < 0) continue; // XRecyclerView's own header and footer
            // Creates and binds a new holder for every position instead of reading laid-out views,
            // so rows beyond the visible area are reached too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(textId);
            // Rows without the label id are passed over. The first match is clicked and the method
            // returns; if nothing matches, the test fails.
            if (label != null && text.equals(label.getText().toString())) {
                holder.itemView.performClick();
                return;
            }
        }
        fail("no row " + text);
    }

    /** Draws the pattern through the dots (0-8, row by row) on a 3x3 pattern view. */
    public static void draw(View v, int... dots) {
        for (int i = 0; i < dots.length; i++) {
            // The first dot is the down, the last the up and the rest are moves; a single dot
            // sends only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot d lies at column d % 3 and row d / 3, at the centre of its cell. Dot 5 on a 300
            // x 300 view is at x 250, y 150.
            float x = v.getWidth() * (dots[i] % 3 * 2 + 1) / 6f, y = v.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // Every event uses downTime 0 and no meta state.
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }
}
