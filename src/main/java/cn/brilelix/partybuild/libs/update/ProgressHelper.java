/*
 * Adds download progress reporting to an OkHttp client. addProgress installs a network interceptor
 * that wraps each response body in ProgressResponseBody. As that body is read, every chunk adds to
 * a running total that goes to the DownloadProgressHandler set through setProgressHandler. The
 * handler is static and shared by every client built here, so setting a new one redirects later
 * responses.
 */
package cn.brilelix.partybuild.libs.update;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 给 OkHttp 加上下载进度：响应体每次读取都把已读字节数报给 DownloadProgressHandler
 */
public class ProgressHelper {
    private static DownloadProgressHandler sHandler;

    public static void setProgressHandler(DownloadProgressHandler handler) {
        sHandler = handler;
    }

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        // A null builder is replaced with a new one, so callers may pass null.
        if (builder == null) builder = new OkHttpClient.Builder();
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Read once into a local, so one response keeps a single handler even if
                // setProgressHandler is called mid-download; with no handler or no body the
                // response passes through unchanged.
                DownloadProgressHandler handler = sHandler;
                if (handler == null || response.body() == null) return response;
                return response.newBuilder().body(new ProgressResponseBody(response.body(), handler)).build();
            }
        });
        return builder;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressHandler handler;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressHandler handler) {
            this.body = body;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built lazily and cached, so repeated source calls share one stream and one running
            // total.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total;
                    boolean finished;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // Example: reads of 8192, 8192 and 4000 bytes post totals 8192, 16384 and
                        // 20384 with done false; the next read returns -1 and posts 20384 with
                        // done true. The finished flag keeps further reads at end of stream from
                        // reporting done again, and done is reported only if the body is read to
                        // its end.
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            total += read;
                            handler.post(total, body.contentLength(), false);
                        } else if (!finished) {
                            finished = true;
                            handler.post(total, body.contentLength(), true);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
