/*
 * Tests the video picker's size limit. pickOne registers the in-memory media provider, writes one
 * video file of the given length with a matching SIZE row, opens the picker in single-select mode,
 * selects the only video and confirms. A small video comes back under "miniVideoItem"; one byte
 * over 100 MiB is refused with a toast and no result.
 */
package cn.brilelix.partybuild.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.vedio.VideoSelectActivity_;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

@RunWith(RobolectricTestRunner.class)
public class VideoPickTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private VideoSelectActivity_ pickOne(long size) throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File f = MediaStoreProvider.file(dir.getRoot(), "v.mp4", 10);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength grows the 10-byte file to the requested size without writing data, so the
            // file's length and the SIZE column agree.
            raf.setLength(size);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, "v.mp4");
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        v.put(MediaStore.Video.Media.DURATION, 65000);
        v.put(MediaStore.Video.Media.SIZE, size);
        v.put(MediaStore.Video.Media.DATE_MODIFIED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        VideoSelectActivity_ a = Robolectric.buildActivity(VideoSelectActivity_.class, new Intent().putExtra("singleSelect", true)).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.xrecycleview);
        // The video sits between a header and a footer, so it is row 1 in the next line.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 3); // header, the video, footer
        TestSupport.row(grid, 1).findViewById(R.id.selector).performClick();
        shadowOf(a).clickMenuItem(R.id.confirm);
        return a;
    }

    @Test
    public void aPickedVideoIsReturned() throws Exception {
        VideoSelectActivity_ a = pickOne(1024);
        ArrayList<VideoBean> picked = shadowOf(a).getResultIntent().getParcelableArrayListExtra("miniVideoItem");
        assertEquals(1, picked.size());
        assertEquals("v.mp4", new File(picked.get(0).getPath()).getName());
    }

    @Test
    public void aVideoOverAHundredMegabytesIsRefused() throws Exception {
        // 100 × 1024 × 1024 + 1 = 104857601 bytes, the smallest size over the limit; the L keeps
        // the product in long arithmetic.
        VideoSelectActivity_ a = pickOne(100L * 1024 * 1024 + 1);
        TestSupport.waitFor(() -> "选择视频太大！".equals(TestSupport.toast()));
        // No result intent means the confirm did not finish with the oversized pick.
        assertNull(shadowOf(a).getResultIntent());
    }
}
