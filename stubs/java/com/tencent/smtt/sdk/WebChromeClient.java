// Stand-in for the X5 web view's WebChromeClient (com.tencent.smtt.sdk); WebView forwards android.webkit callbacks to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
