// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view): an ImageView that loads the image its URI names (http(s) and file in the background, res://pkg/ID at once).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleDraweeView extends ImageView {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "drawee-loader");
        t.setDaemon(true);
        return t;
    });
    private DraweeController mController;
    private int mGeneration;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!Fresco.hasBeenInitialized()) throw new NullPointerException("SimpleDraweeView was not initialized! Call Fresco.initialize first.");
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(mController).build());
    }

    /** A bitmap set directly replaces the controller, as in Fresco. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        mGeneration++;
        mController = null;
        super.setImageBitmap(bm);
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        final int generation = ++mGeneration;
        mController = controller;
        PipelineDraweeController c = (PipelineDraweeController) controller;
        ImageRequest request = c == null ? null : c.getImageRequest();
        super.setImageDrawable(null);
        if (request == null || request.getSourceUri() == null) return;
        final String id = c.getId();
        final Uri uri = request.getSourceUri();
        final ResizeOptions resize = request.getResizeOptions();
        final ControllerListener listener = c.getControllerListener();
        // A res URI is decoded on the calling thread, and its listener is called before
        // setController returns, whereas Fresco loads every source in the background.
        if ("res".equals(uri.getScheme())) {
            try {
                super.setImageResource(Integer.parseInt(uri.getLastPathSegment()));
                Drawable d = getDrawable();
                finalSet(listener, id, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            } catch (RuntimeException e) {
                if (listener != null) listener.onFailure(id, e);
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = decode(read(uri), resize);
            } catch (Throwable t) {
                error = t;
            }
            final Bitmap result = bitmap;
            final Throwable failure = error;
            main.post(() -> {
                if (generation != mGeneration) return;
                if (result != null) {
                    SimpleDraweeView.super.setImageDrawable(new BitmapDrawable(getResources(), result));
                    finalSet(listener, id, result.getWidth(), result.getHeight());
                } else if (listener != null) {
                    listener.onFailure(id, failure);
                }
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static void finalSet(ControllerListener listener, String id, final int width, final int height) {
        if (listener == null) return;
        // The animatable is always null, so an animated image shows only one still frame here,
        // unlike Fresco.
        listener.onFinalImageSet(id, new ImageInfo() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        }, null);
    }

    /**
     * Each load reads the whole source again, with no memory or disk cache, unlike Fresco's
     * pipeline.
     */
    private byte[] read(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        InputStream in;
        HttpURLConnection http = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            http = (HttpURLConnection) new URL(uri.toString()).openConnection();
            http.setConnectTimeout(15000);
            http.setReadTimeout(30000);
            if (http.getResponseCode() / 100 != 2) throw new IOException("HTTP " + http.getResponseCode() + " for " + uri);
            in = http.getInputStream();
        } else if (scheme == null || "file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
            if (http != null) http.disconnect();
        }
    }

    private static Bitmap decode(byte[] data, ResizeOptions resize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resize != null && resize.width > 0 && resize.height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / resize.width, options.outHeight / resize.height));
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) throw new IOException("not an image");
        return bitmap;
    }
}
