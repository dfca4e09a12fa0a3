// Stand-in for Fresco's ImageInfo (com.facebook.imagepipeline.image): the loaded image's size.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
