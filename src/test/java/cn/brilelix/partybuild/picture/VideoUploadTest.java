/*
 * Follows one video through the help-record form. Tapping the empty video slot starts the video
 * picker, the picked VideoBean comes back as that picker's result, tapping the slot again starts
 * the player on the same file, and submitting the form uploads the file and saves a record that
 * names it. The stub server's store is then checked for both the file and the record.
 */
package cn.brilelix.partybuild.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.help.AddHelpActivity_;
import cn.brilelix.partybuild.vedio.VideoPlayActivity_;
import cn.brilelix.partybuild.vedio.VideoSelectActivity_;
import cn.brilelix.partybuild.vedio.bean.VideoBean;
import stub.Store;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPickedVideoPlaysAndIsUploadedWithTheForm() throws Exception {
        TestSupport.signIn("dangyuan");
        AddHelpActivity_ add = Robolectric.buildActivity(AddHelpActivity_.class, new Intent().putExtra("partyHelpId", 2).putExtra("helpObjectName", "李春花")).setup().get();
        RecyclerView videos = add.findViewById(R.id.video_recy);
        // Before any video is picked, row 0 of the video list starts the picker.
        TestSupport.row(videos, 0).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(VideoSelectActivity_.class.getName(), pick.getComponent().getClassName());
        File video = MediaStoreProvider.file(dir.getRoot(), "visit.mp4", 64);
        ArrayList<VideoBean> picked = new ArrayList<>();
        // The bean's path and name match the 64-byte file made just above, so the later upload has
        // a real file to send.
        picked.add(new VideoBean(video.getPath(), null, 5000, 1, "visit.mp4"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("miniVideoItem", picked));
        // Once a video is present, the same row opens the player instead of the picker.
        TestSupport.row(videos, 0).performClick();
        Intent play = shadowOf(add).getNextStartedActivity();
        assertEquals(VideoPlayActivity_.class.getName(), play.getComponent().getClassName());
        // The player is built from the very intent the form started, so the extras the form put in
        // decide what it plays.
        VideoPlayActivity_ player = Robolectric.buildActivity(VideoPlayActivity_.class, play).setup().get();
        // The video path shows the file path reached the player unchanged.
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        ((EditText) add.findViewById(R.id.address)).setText("西关村");
        ((EditText) add.findViewById(R.id.question_detail)).setText("录像回访");
        add.findViewById(R.id.submit).performClick();
        // The form finishes after the upload and the save, so waiting for that means both are in
        // the store.
        TestSupport.waitFor(add::isFinishing);
        JsonObject file = StubServer.store().find("files", "fileName", "visit.mp4");
        // The uploaded file row is tagged with the help-video case type.
        assertEquals("PartyHelpVideo", Store.s(file, "caseType"));
        JsonObject record = StubServer.store().find("helpRecords", "helpStep", "录像回访");
        // The record is found by its detail text, and its videoFiles field must name the uploaded
        // file.
        assertTrue(Store.s(record, "videoFiles").contains("visit.mp4"));
    }
}
