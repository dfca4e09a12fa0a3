// Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco); its image pipeline is native.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        if (context == null) throw new NullPointerException("context");
        // Only a flag is set; Fresco's initialize also builds its image pipeline.
        sInitialized = true;
    }

    public static boolean hasBeenInitialized() {
        return sInitialized;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
