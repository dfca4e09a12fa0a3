// Stand-in for Fresco's ControllerListener (com.facebook.drawee.controller): told when an image is shown or fails.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onIntermediateImageSet(String id, INFO imageInfo);

    /**
     * Fresco's interface also has onSubmit and onRelease events.
     */
    void onFailure(String id, Throwable throwable);
}
