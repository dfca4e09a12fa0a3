/*
 * Receives download progress on the main thread: the reading side calls post, which forwards the
 * values through a main-looper Handler to onProgress.
 */
package cn.brilelix.partybuild.libs.update;

import android.os.Handler;
import android.os.Looper;

/**
 * 下载进度回调，在主线程执行
 */
public abstract class DownloadProgressHandler {
    /**
     * Bound to the main looper, so an instance can be created on any thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    void post(final long bytesRead, final long contentLength, final boolean done) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesRead, contentLength, done);
            }
        });
    }

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
