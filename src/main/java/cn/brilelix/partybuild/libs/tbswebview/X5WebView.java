/*
 * WebView subclass that turns on JavaScript in its constructor; it has only the layout-inflation
 * constructor, so it is created from XML.
 */
package cn.brilelix.partybuild.libs.tbswebview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 页面用的 WebView，开启 JavaScript（页面调用 Android 接口）
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
