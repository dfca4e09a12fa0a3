/*
 * Robolectric tests for the personal screens. The archive screen loads the member record, takes a
 * new phone number and a photo from a picker, and on submit writes both to the stub server's store
 * and to the locally cached user. The gesture-lock screen saves a pattern only after the same
 * pattern is drawn twice. The about screen shows its version and info text.
 */
package cn.brilelix.partybuild.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.activity.personal.AboutActivity_;
import cn.brilelix.partybuild.activity.personal.ArchivesActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.util.Prefs_;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Test
    public void archivesShowRecordAndSaveNewPhoneAndPhoto() throws Exception {
        TestSupport.signIn("dangyuan");
        ArchivesActivity_ a = Robolectric.buildActivity(ArchivesActivity_.class).setup().get();
        // The record arrives asynchronously, so the test waits until the name field is filled
        // before reading any other field, which would still be empty.
        TestSupport.waitFor(() -> "张建国".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
        assertEquals("汉语言文学", ((TextView) a.findViewById(R.id.professional_name)).getText().toString());
        ((EditText) a.findViewById(R.id.telephone)).setText("13912345678");
        a.findViewById(R.id.update_pic).performClick();
        // Item 0 of the latest dialog is the choice that starts a picker for a result; the next
        // line takes the intent it started.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The result is delivered with the same intent the activity started, so its result
        // handling matches its own request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, TestSupport.picked("head.png"));
        a.findViewById(R.id.submit).performClick();
        // The activity finishes once the save succeeds, so isFinishing marks the point where the
        // stub store has been written.
        TestSupport.waitFor(a::isFinishing);
        JsonObject archive = StubServer.store().find("archives", "partyMemberId", 101);
        assertEquals("13912345678", archive.get("phone").getAsString());
        String photoUri = archive.get("photoUri").getAsString();
        // The stored photo URI ends in "=<id>". replaceAll drops everything up to the last '=', so
        // "...fileId=7" leaves 7, and that id finds the uploaded file row, which must carry the
        // picked name.
        assertEquals("head.png", StubServer.store().get("files", Integer.parseInt(photoUri.replaceAll(".*=", ""))).get("fileName").getAsString());
        // The same URI must also be saved as the cached user's image URL, not only on the server
        // record.
        assertEquals(photoUri, new UserServer().queryUserFromRealm().getImgUrl());
    }

    @Test
    public void gestureLockKeepsPatternDrawnTwice() {
        CreateGestureLockActivity_ a = Robolectric.buildActivity(CreateGestureLockActivity_.class).setup().get();
        View lock = ((FrameLayout) a.findViewById(R.id.lockLy)).getChildAt(0);
        // The first drawing of cells 0, 1, 2, 5 only asks for the pattern again and stores
        // nothing.
        TestSupport.draw(lock, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", ((TextView) a.findViewById(R.id.hint)).getText().toString());
        TestSupport.draw(lock, 0, 1, 2, 5);
        // After the second identical drawing the pattern is stored as its cell indices joined,
        // "0125", and the screen closes.
        assertEquals("0125", new Prefs_(a).lockPwd().get());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity_ a = Robolectric.buildActivity(AboutActivity_.class).setup().get();
        assertEquals("版本号：1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.info)).getText().toString().startsWith("党建移动平台"));
    }
}
