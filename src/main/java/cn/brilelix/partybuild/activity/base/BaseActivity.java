/*
 * Base class for every screen. In onCreate it builds a Retrofit client with an interceptor that
 * adds the stored session cookie to each request and saves any new Set-Cookie value back to
 * myPrefs, so all requests share one session through preferences. It also builds launch intents
 * from key/value pairs, replaces fragments in a container, and keeps one progress dialog and a
 * toast helper that background threads can call because both post to the UI thread. Subclasses can
 * use mRetrofit only after super.onCreate has run.
 */
package cn.brilelix.partybuild.activity.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.util.Prefs_;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 所有界面的基类：网络（带会话cookie）、界面跳转、加载框、提示
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Injected by AndroidAnnotations; holds the session cookie string that the network interceptor
     * reads and writes.
     */
    @Pref
    protected Prefs_ myPrefs;

    /**
     * The activity's shared client, built once in onCreate with the cookie interceptor.
     */
    protected Retrofit mRetrofit;

    private ProgressDialog mProgressDialog;

    /**
     * Time in milliseconds of the last hasClick call; it stays 0 until the first call.
     */
    private long lastClickTime;

    public Prefs_ getMyPrefs() {
        return myPrefs;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 每个请求带上登录时保存的cookie，并保存服务器新发的cookie
     */
    public RetrofitUtil getRetrofitUtil() {
        // Each call makes a fresh RetrofitUtil, so callers such as uploadRetrofit can set their
        // own timeouts on it. The interceptor reads myPrefs on every request, so a cookie saved
        // from one response goes out with the next request.
        return new RetrofitUtil().setInterceptor(true).addIInterceptorListener(new RetrofitUtil.IInterceptorListener() {
            @Override
            public Response setResponse(Interceptor.Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                String cookies = myPrefs.cookies().get();
                // An empty stored value means no session yet, so no Cookie header is added.
                if (!TextUtils.isEmpty(cookies)) {
                    builder.header("Cookie", cookies);
                }
                Response response = chain.proceed(builder.build());
                // Only one Set-Cookie value is read, and only the part before the first ';' is
                // kept. For example, "a=1; Path=/" is stored as "a=1" and replaces the previous
                // cookie.
                String setCookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(setCookie)) {
                    myPrefs.cookies().put(setCookie.split(";")[0]);
                }
                return response;
            }
        });
    }

    public void openActivity(Class<?> pClass) {
        // A null map makes putExtras add nothing, so the activity starts with no extras.
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, String key, Object value) {
        startActivity(putExtra(new Intent(this, pClass), key, value));
    }

    public void openActivity(Class<?> pClass, Map<String, Object> args) {
        startActivity(putExtras(new Intent(this, pClass), args));
    }

    public void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivityForResult(pClass, requestCode, null);
    }

    public void openActivityForResult(Class<?> pClass, int requestCode, String key, Object value) {
        startActivityForResult(putExtra(new Intent(this, pClass), key, value), requestCode);
    }

    public void openActivityForResult(Class<?> pClass, int requestCode, Map<String, Object> args) {
        startActivityForResult(putExtras(new Intent(this, pClass), args), requestCode);
    }

    /**
     * A null map leaves the intent without extras; each entry goes through putExtra's choice by
     * type.
     */
    private Intent putExtras(Intent intent, Map<String, Object> args) {
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    /**
     * Picks the Intent overload from the value's runtime type, and silently drops null and any
     * unlisted type. The order matters: ArrayList is tested before Serializable because ArrayList
     * is itself Serializable, so every ArrayList is sent as a Parcelable list, and its elements
     * must be Parcelable.
     */
    @SuppressWarnings("unchecked")
    private Intent putExtra(Intent intent, String key, Object value) {
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof ArrayList) {
            intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
        return intent;
    }

    public int showFragment(int viewID, Fragment fragment, String tag) {
        // Replaces whatever fragment is in viewID. commitAllowingStateLoss does not throw after
        // onSaveInstanceState, but then the change can be lost when the activity is restored.
        // Without addToBackStack, the returned id is negative.
        return getSupportFragmentManager().beginTransaction().replace(viewID, fragment, tag).commitAllowingStateLoss();
    }

    public int showFragmentCanBackStack(int viewID, Fragment fragment, String tag) {
        // Same as showFragment, but the transaction is recorded under tag in the back stack, so
        // popBackStack or the Back key brings back the previous fragment.
        return getSupportFragmentManager().beginTransaction().replace(viewID, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Posts to the UI thread, so background tasks can call it. An Integer is taken as a string
     * resource id, any other non-null object is shown through toString, and null shows nothing.
     */
    public void showToastInUI(final Object desc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (desc instanceof Integer) {
                    Toast.makeText(BaseActivity.this, (Integer) desc, Toast.LENGTH_SHORT).show();
                } else if (desc != null) {
                    Toast.makeText(BaseActivity.this, desc.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    public void showProgressDialog(int pTitleResID, int pMessageResID) {
        // On the UI thread runOnUiThread runs the dismiss at once, so the old dialog closes before
        // mProgressDialog is overwritten. The new dialog is indeterminate and can be cancelled
        // with Back, and it must be created on the UI thread.
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, getString(pTitleResID), getString(pMessageResID), true, true);
    }

    public void dismissProgressDialog() {
        // Posted to the UI thread so background steps can call it; it does nothing if no dialog
        // was ever shown or the dialog is already closed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 防止重复点击：一秒内的第二次点击返回true
     */
    public boolean hasClick() {
        // Example: clicks at 1000 ms and 1500 ms make the second call return true. Because
        // lastClickTime is updated on every call, even rejected taps every 900 ms keep returning
        // true.
        long now = System.currentTimeMillis();
        boolean has = now - lastClickTime < 1000;
        lastClickTime = now;
        return has;
    }

    protected void showView(View v, int isShow) {
        // isShow is a View visibility constant (VISIBLE, INVISIBLE or GONE); nothing happens when
        // v is null or already in that state.
        if (v != null && v.getVisibility() != isShow) {
            v.setVisibility(isShow);
        }
    }

    /**
     * The generated subclass runs this on the main thread, so background loaders can call it
     * directly after a failed request.
     */
    @UiThread
    protected void loadError() {
        dismissProgressDialog();
        showToastInUI(R.string.serverdata_error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interceptor reads myPrefs only when a request runs, so cookie changes after this
        // point are still picked up.
        mRetrofit = getRetrofitUtil().setRetrofit();
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the window is torn down, so the dialog is not left
        // attached to a destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
