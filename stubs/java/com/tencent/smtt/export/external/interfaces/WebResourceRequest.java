// Stand-in for the X5 web view's WebResourceRequest (com.tencent.smtt.export.external.interfaces); the app only passes it on.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
