package cn.brilelix.partybuild.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        photo(new File(dir.getRoot(), "Camera"), "a.jpg", "Camera", 2);
        photo(new File(dir.getRoot(), "Camera"), "b.jpg", "Camera", 1);
        photo(new File(dir.getRoot(), "Screenshots"), "c.png", "Screenshots", 3);
    }

    private static void photo(File folder, String name, String bucket, long taken) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, MediaStoreProvider.file(folder, name, 10).getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.container).findViewById(R.id.xrecycleview);
    }

    /** Opens the Camera folder's photo grid and returns the grid's row for the photo at position. */
    private static View cameraPhoto(PhotoFolderSelectActivity_ a, int position) {
        RecyclerView folders = (RecyclerView) a.findViewById(R.id.xrecycleview);
        TestSupport.waitFor(() -> folders.getAdapter().getItemCount() == 4); // header, two folders, footer
        folders.measure(0, 0);
        folders.layout(0, 0, 1000, 2000);
        folders.findViewHolderForAdapterPosition(2).itemView.performClick(); // Camera: newest first is Screenshots
        TestSupport.waitFor(() -> list(a) != null && list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == 2);
        RecyclerView photos = list(a);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        return photos.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void foldersThenPhotosThenConfirmReturnsTheSelection() {
        PhotoFolderSelectActivity_ a = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, new Intent()).setup().get();
        cameraPhoto(a, 1).findViewById(R.id.selector).performClick();
        shadowOf(a).clickMenuItem(R.id.confirm);
        ArrayList<PicItem> picked = shadowOf(a).getResultIntent().getParcelableArrayListExtra("mSelItems");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, picked.size());
        assertEquals("b.jpg", picked.get(0).getName());
    }

    @Test
    public void fullScreenPreviewSelectsAndConfirms() {
        PhotoFolderSelectActivity_ a = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, new Intent()).setup().get();
        cameraPhoto(a, 0).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.checkbox) != null && ((TextView) a.findViewById(R.id.count)).getText().toString().equals("1/2"));
        a.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.confirm).performClick();
        ArrayList<PicItem> picked = shadowOf(a).getResultIntent().getParcelableArrayListExtra("mSelItems");
        assertEquals("a.jpg", picked.get(0).getName());
    }
}
