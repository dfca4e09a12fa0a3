/*
 * Runs the photo picker against a media store with three Camera photos and one Screenshots photo.
 * Each test opens the folder list, enters the Camera folder, selects photos by grid position,
 * confirms, and reads the PicItem list returned under "mSelItems". The helpers keep the needed
 * order: the folders must finish loading before one is clicked, and the photo grid must appear
 * inside the container, with its three items, before it is used.
 */
package cn.brilelix.partybuild.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.data.PicItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void photos() throws Exception {
        // Must come before the inserts below, which reach this provider through the content
        // resolver under the "media" authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        photo(new File(dir.getRoot(), "Camera"), "a.jpg", "Camera", 2);
        photo(new File(dir.getRoot(), "Camera"), "b.jpg", "Camera", 1);
        photo(new File(dir.getRoot(), "Camera"), "c.jpg", "Camera", 0);
        // DATE_TAKEN sets the order: d (3) is newest, so Screenshots lists first, and in Camera
        // newest-first gives a (2), b (1), c (0) at grid positions 0, 1 and 2.
        photo(new File(dir.getRoot(), "Screenshots"), "d.png", "Screenshots", 3);
    }

    private static void photo(File folder, String name, String bucket, long taken) throws Exception {
        ContentValues v = new ContentValues();
        // A real 10-byte file, so the DATA path points at something on disk.
        v.put(MediaStore.Images.Media.DATA, MediaStoreProvider.file(folder, name, 10).getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static RecyclerView list(Activity a) {
        // Searches only inside the container, so the result is the photo grid and not the folder
        // list; it is null until the grid exists.
        return (RecyclerView) a.findViewById(R.id.container).findViewById(R.id.xrecycleview);
    }

    /** Opens the Camera folder's photo grid (a, b, c). */
    private static RecyclerView cameraPhotos(PhotoFolderSelectActivity_ a) {
        RecyclerView folders = (RecyclerView) a.findViewById(R.id.xrecycleview);
        TestSupport.waitFor(() -> folders.getAdapter().getItemCount() == 4); // header, two folders, footer
        TestSupport.row(folders, 2).performClick(); // Camera: newest first is Screenshots
        // Waits for the grid and its adapter to exist and hold exactly the three Camera photos.
        TestSupport.waitFor(() -> list(a) != null && list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == 3);
        return list(a);
    }

    /** Picks the Camera photos at the positions one after another and confirms; returns what the picker hands back. */
    private static ArrayList<PicItem> pick(boolean singleSelect, int... positions) {
        // The singleSelect extra decides whether a new pick replaces the earlier one.
        PhotoFolderSelectActivity_ a = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, new Intent().putExtra("singleSelect", singleSelect)).setup().get();
        RecyclerView photos = cameraPhotos(a);
        // Clicks the selector inside each cell; clicking the cell itself opens the full-screen
        // preview instead, as the last test does.
        for (int p : positions) TestSupport.row(photos, p).findViewById(R.id.selector).performClick();
        shadowOf(a).clickMenuItem(R.id.confirm);
        // Confirming must set RESULT_OK before the returned list is read.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getParcelableArrayListExtra("mSelItems");
    }

    @Test
    public void twoOfThreePhotosArePicked() {
        // Positions 0 and 2 are a.jpg and c.jpg, returned in the order they were picked.
        ArrayList<PicItem> picked = pick(false, 0, 2);
        assertEquals(2, picked.size());
        assertEquals("a.jpg", picked.get(0).getName());
        assertEquals("c.jpg", picked.get(1).getName());
    }

    @Test
    public void singleSelectKeepsTheLastPick() {
        // In single-select mode, picking 0 and then 1 leaves only b.jpg.
        ArrayList<PicItem> picked = pick(true, 0, 1);
        assertEquals(1, picked.size());
        assertEquals("b.jpg", picked.get(0).getName());
    }

    @Test
    public void fullScreenPreviewSelectsAndConfirms() {
        PhotoFolderSelectActivity_ a = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, new Intent()).setup().get();
        TestSupport.row(cameraPhotos(a), 0).performClick();
        // The preview's counter reads "1/3" for the first of three photos; the checkbox has to
        // exist before it is clicked.
        TestSupport.waitFor(() -> a.findViewById(R.id.checkbox) != null && ((TextView) a.findViewById(R.id.count)).getText().toString().equals("1/3"));
        a.findViewById(R.id.checkbox).performClick();
        // Confirming from the preview returns the checked photo directly, without going back to
        // the grid.
        a.findViewById(R.id.confirm).performClick();
        ArrayList<PicItem> picked = shadowOf(a).getResultIntent().getParcelableArrayListExtra("mSelItems");
        assertEquals("a.jpg", picked.get(0).getName());
    }
}
