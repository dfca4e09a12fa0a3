// Stand-in for Fresco's DraweeController (com.facebook.drawee.interfaces): what a SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
