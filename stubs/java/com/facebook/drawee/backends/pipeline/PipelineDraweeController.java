// Stand-in for Fresco's PipelineDraweeController (com.facebook.drawee.backends.pipeline): the request and listener a SimpleDraweeView loads with.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This stub only stores the request and listener it is given; unlike Fresco's controller, it never
 * fetches an image or calls the listener.
 */
public class PipelineDraweeController implements DraweeController {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final String id = String.valueOf(IDS.getAndIncrement());
    private final ImageRequest request;
    private final ControllerListener listener;

    PipelineDraweeController(ImageRequest request, ControllerListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public ImageRequest getImageRequest() {
        return request;
    }

    public ControllerListener getControllerListener() {
        return listener;
    }
}
