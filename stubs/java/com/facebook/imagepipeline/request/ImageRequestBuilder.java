// Stand-in for Fresco's ImageRequestBuilder (com.facebook.imagepipeline.request); whole images are decoded, so the progressive and rotate flags change nothing.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri uri;
    private ResizeOptions resizeOptions;

    private ImageRequestBuilder(Uri uri) {
        this.uri = uri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        // The flag is ignored, so a JPEG with an EXIF orientation is shown unrotated, whereas
        // Fresco turns it upright.
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(uri, resizeOptions);
    }
}
