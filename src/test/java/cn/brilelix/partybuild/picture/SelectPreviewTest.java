/*
 * Checks that deleting a picture which came from the server, while previewing a list of picks,
 * removes its record from the stub server's store and drops it from the list the activity returns.
 * The activity is started with a three-item list whose middle item is the server picture, the
 * delete button is clicked, and the test waits for the counter's total to drop before checking the
 * store and the result intent.
 */
package cn.brilelix.partybuild.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.data.PicItem;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectPreviewTest {
    @Test
    public void deletingAServerPictureDeletesItOnTheServerAndFromThePicks() {
        TestSupport.signIn("dangyuan");
        JsonObject stored = new JsonObject();
        stored.addProperty("fileName", "p.jpg");
        int fileId = StubServer.store().insert("files", stored).get("id").getAsInt();
        PicItem server = new PicItem("p.jpg", "http://files.example:8000/mobile/fileUpload/file?fileId=" + fileId);
        server.setFileId(fileId);
        ArrayList<PicItem> picks = new ArrayList<>();
        picks.add(new PicItem("a.jpg", "/sdcard/a.jpg"));
        picks.add(server);
        picks.add(new PicItem("b.jpg", "/sdcard/b.jpg"));
        // Index 1 opens the preview on the server picture; "miniPicItem" is the same key the
        // result list is read back under.
        Intent intent = new Intent().putExtra("index", 1).putExtra("authority", SelectPreviewActivity.WRITEABLE).putParcelableArrayListExtra("miniPicItem", picks);
        SelectPreviewActivity_ a = Robolectric.buildActivity(SelectPreviewActivity_.class, intent).setup().get();
        // The counter shows the one-based position over the total, so index 1 of three gives
        // "2/3".
        assertEquals("2/3", ((TextView) a.findViewById(R.id.count)).getText().toString());
        a.findViewById(R.id.del).performClick();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Polls until the total reads 2 instead of asserting right after the click.
        TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.count)).getText().toString().endsWith("/2"));
        assertNull(StubServer.store().get("files", fileId));
        a.findViewById(R.id.back).performClick();
        ArrayList<PicItem> left = shadowOf(a).getResultIntent().getParcelableArrayListExtra("miniPicItem");
        // The two local pictures keep their order around the removed middle one.
        assertEquals("a.jpg", left.get(0).getName());
        assertEquals("b.jpg", left.get(1).getName());
        assertEquals(2, left.size());
    }
}
