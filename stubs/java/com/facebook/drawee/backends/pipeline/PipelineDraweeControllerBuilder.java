// Stand-in for Fresco's PipelineDraweeControllerBuilder (com.facebook.drawee.backends.pipeline); static images only, so auto-play changes nothing.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest request;
    private ControllerListener listener;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.request = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        return setImageRequest(ImageRequest.fromUri(uri));
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener listener) {
        this.listener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        // The old controller is ignored and a new one is always built, whereas Fresco's builder
        // reuses the old one where it can.
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(request, listener);
    }
}
