/*
 * A content provider on an in-memory SQLite database answers media-store URIs for tests. Inserts
 * create a table per URI path on demand, with the columns the values carry, and queries read those
 * rows back. The static file helper makes the real files that the rows' data paths point to. Tests
 * register it under the "media" authority before inserting through the content resolver.
 */
package cn.brilelix.partybuild.picture;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The phone's media store for tests: one SQLite table per content path (images, videos), rows put in the way the host's scanner would. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * An in-memory database, so every provider instance starts empty and nothing outlives the
     * test.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String table(Uri uri) {
        // Each non-word character becomes '_', so "/external/images/media" maps to the table
        // "_external_images_media", one valid table per content path.
        return uri.getPath().replaceAll("\\W", "_");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The first insert on a path fixes the table's columns, because later CREATE TABLE IF NOT
        // EXISTS statements do nothing; later inserts must use keys among them.
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (String key : values.keySet()) columns.append(',').append(key);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + columns + ")");
        // Appends the new row id to the URI, the form content providers return for an insert.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        try {
            // A path that never had an insert has no table, so the query throws; the catch returns
            // an empty cursor with the asked-for columns, and callers see no rows.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        } catch (RuntimeException noSuchTable) {
            return new MatrixCursor(projection);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /** Writes a small file under dir, as a camera would. */
    public static File file(File dir, String name, int size) throws IOException {
        // mkdirs first so a nested folder exists; the file holds size zero bytes.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
