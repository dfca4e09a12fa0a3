// Stand-in for the X5 web view's WebResourceRequest (com.tencent.smtt.export.external.interfaces), backed by android.webkit.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
