// Stand-in for the X5 web view's WebResourceResponse (com.tencent.smtt.export.external.interfaces); the app only returns its client's default.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
