// Stand-in for the X5 web view's CookieSyncManager (com.tencent.smtt.sdk): sync writes cookies through android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    private CookieSyncManager() {
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
