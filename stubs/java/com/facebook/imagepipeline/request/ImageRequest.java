// Stand-in for Fresco's ImageRequest (com.facebook.imagepipeline.request): a source URI plus resize options.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * This stub keeps only the URI and resize options, unlike Fresco's request, which also carries
 * settings such as cache use and priority.
 */
public class ImageRequest {
    private final Uri sourceUri;
    private final ResizeOptions resizeOptions;

    ImageRequest(Uri sourceUri, ResizeOptions resizeOptions) {
        this.sourceUri = sourceUri;
        this.resizeOptions = resizeOptions;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : new ImageRequest(uri, null);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }
}
