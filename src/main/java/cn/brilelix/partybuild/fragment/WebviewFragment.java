/*
 * Hosts an X5WebView page for a URL fragment argument, prefixing relative paths with a fixed
 * server base and copying the app's stored cookie string into the web cookie manager before each
 * load. onResume installs the clients and the JavaScript bridge and then loads the URL, so the
 * page reloads every time the fragment returns to the foreground. Page script can call the
 * "Android" bridge to open the meeting summary screen with its data plus typeName and typeCode.
 * refreshWebView pushes a value back by calling the page's androidDone function. MyWebViewClient
 * sends mail, map, phone, document and archive links to other apps, and MyWebChromeClient drives
 * the number progress bar.
 */
package cn.brilelix.partybuild.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.admin.activity.organlife.SysMeetingSummaryActivity_;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Retrofit;

/**
 * AndroidAnnotations processing produces WebviewFragment_, which injects the arguments,
 * preferences and views, so instances come from WebviewFragment_.builder().
 */
@EFragment(R.layout.fragment_webview)
public class WebviewFragment extends BaseFragment {
    public static final String TAG = WebviewFragment.class.getName();
    /**
     * TITLE, URL, IMG and DATE equal the bundle keys that WebviewFragment_ reads, so arguments can
     * also be filled by hand with them.
     */
    public static final String TITLE = "_title";
    public static final String URL = "_url";
    public static final String IMG = "_img";
    public static final String DATE = "_date";
    public static final String CANCEL_FAVOURIT = "CancelFavourit";
    public static final String COLUMN_ID = "_columnId";
    public static final String IS_SHOW_TITLE = "_isShowTitle";
    @FragmentArg
    String _title;
    /**
     * Rewritten by loadUrl to an absolute address when it does not start with "http".
     */
    @FragmentArg
    String _url;
    @FragmentArg
    String _img;
    @FragmentArg
    String _date;
    /**
     * typeName and typeCode are only forwarded through the JavaScript bridge to the meeting
     * summary screen.
     */
    @FragmentArg
    String typeName;
    @FragmentArg
    String typeCode;
    @ViewById
    X5WebView mWebView;
    @ViewById
    NumberProgressBar progressbar;
    private WebSettings webSetting;
    /**
     * Holds the cookies of the last finished page, refreshed in onPageFinished.
     */
    private String webCookies;
    private MyWebChromeClient mMyWebChromeClient;
    private MyWebViewClient mMyWebViewClient;
    @Pref
    Prefs_ myPrefs;
    private FontChangeListener mFontChangeListener;
    private Retrofit retrofit;

    public void setFontChangeListener(FontChangeListener fontChangeListener) {
        this.mFontChangeListener = fontChangeListener;
    }

    public class JavaScriptObject {
        @JavascriptInterface
        public void addMettingSummaryIdsStrUrisIds(String id, String mettingContent, String filePath, String ids) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("meetingId", id);
            map.put("meetingContent", mettingContent);
            map.put("filePath", filePath);
            map.put("typeName", typeName);
            map.put("typeCode", typeCode);
            map.put("ids", ids);
            Loger.d("addMettingSummaryIdsStrUris");
            Loger.d(map);
            openActivity(SysMeetingSummaryActivity_.class, getActivity(), map);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host window gets a translucent pixel format before the web view is shown.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the API level as a string. Hardware acceleration is requested
            // from API 11, and any parse failure is only logged.
            int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
            if (currentapiVersion >= 11) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            Loger.e("数据获取出现异常-->>" + e.getMessage());
        }
    }

    private void loadUrl() {
        // A null or empty URL shows a toast and loads nothing.
        if (TextUtils.isEmpty(_url))
            showToastInUI(getActivity(), "数据地址错误");
        else {
            // Anything not starting with "http" (which covers "https") counts as a relative path,
            // so "news/1.html" becomes the base address followed by "news/1.html".
            if (!_url.startsWith("http")) {
                _url = "http://partybuild.example:8000/" + _url;
            }
            Loger.d("load url is--->>>" + _url);
            // Cookies are set before loadUrl so that the first request already carries them.
            setCookie();
            mWebView.loadUrl(_url);
        }
    }

    void setCookie() {
        // The cookie string comes from the host activity's preferences, so the host must be a
        // BaseActivity or the cast fails.
        String StringCookie = ((BaseActivity) getActivity()).getMyPrefs().cookies().get();
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are cleared with the API-appropriate call and synced, and then the
        // stored cookie string is set for exactly this URL.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(_url, StringCookie);
    }

    @SuppressLint("AddJavascriptInterface")
    private void setWebView() {
        webSetting = mWebView.getSettings();
        mMyWebViewClient = new MyWebViewClient();
        mWebView.setWebViewClient(mMyWebViewClient);
        mMyWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mMyWebChromeClient);
        // Page scripts reach JavaScriptObject under the name "Android".
        mWebView.addJavascriptInterface(new JavaScriptObject(), "Android");
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the web view the URL was handled here, and false lets the web
            // view load it itself.
            boolean isloading = true;
            // mailto, geo and tel links open in an external app through ACTION_VIEW.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pdf")
                    || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".ppt")
                    ||url.endsWith(".pptx")||url.endsWith(".rar")||url.endsWith(".zip")) {
                // Office, PDF and archive links go to another app. If startActivity throws, for
                // example because no app handles the type, false is returned so the web view loads
                // the link itself.
                try {
                    Intent fileIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(fileIntent);
                } catch (Exception e) {
                    isloading = false;
                }
            } else
                view.loadUrl(url);
            // Every other link is loaded into this same view by hand, and true is returned.
            return isloading;
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Keeps the cookies for the finished page in webCookies.
            webCookies = cookieManager.getCookie(url);
            super.onPageFinished(view, url);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // progressbar is nulled by the generated subclass in onDestroyView, and the check
            // keeps late callbacks from touching a view that is gone.
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                // Hidden at 100 and shown again for any lower value, so a new navigation brings
                // the bar back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    @UiThread
    void refreshWebView(final String servData) {
        mWebView.post(new Runnable() {
            public void run() {
                try {
                    mWebView.loadUrl("javascript:androidDone(" + servData + ")");
                } catch (Exception e) {
                    Loger.e("JavaScriptObject", "调用失败");
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // onPause is invoked by reflection on the runtime class, and a missing or failing
            // method is only logged.
            mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Loger.e("webview Pause出现异常-->>" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Loger.e("webview Resume-->>" + e.getMessage());
        }
        // Clients and bridge are installed again and the URL reloaded on every resume, after the
        // web view's own onResume.
        setWebView();
        loadUrl();
    }

    @Override
    public void onDestroy() {
        // mWebView is null when the generated onDestroyView has already cleared it.
        if (mWebView != null)
            mWebView.destroy();
        mMyWebViewClient = null;
        mMyWebChromeClient = null;
        mFontChangeListener = null;
        super.onDestroy();
    }

    public interface FontChangeListener {
        void onFontChangeListener();
    }
}
