/*
 * Builds a Retrofit instance for HOST_API in builder style. The setters record the timeouts, the
 * interceptor flag and a listener, and setRetrofit then assembles an OkHttp client and a
 * Gson-backed Retrofit from them. Settings must be made before setRetrofit, because later changes
 * do not reach a client already built. The listener is the exception: the interceptor reads it on
 * each request, so setting it afterwards still takes effect if the interceptor was enabled.
 */
package cn.brilelix.partybuild.net;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * Dates are read and written with a fixed pattern that has a literal Z, not a parsed time
     * zone.
     */
    private final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return true;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();
    /**
     * False by default, so the listener interceptor is added only after setInterceptor(true).
     */
    private boolean isInterceptor;
    private Retrofit retrofit;
    /**
     * Both timeouts are in milliseconds. Zero leaves OkHttp's own default in place.
     */
    private int mReadTimeout;
    private int mConnectTimeout;
    private IInterceptorListener mInterceptorListener;

    public RetrofitUtil addIInterceptorListener(IInterceptorListener interceptorListener) {
        mInterceptorListener = interceptorListener;
        return this;
    }

    public Retrofit setRetrofit() {
        //打印请求基本信息拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response code, size and timing, but no headers or
        // bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        Interceptor apikey = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The listener takes full control of the request: it must call chain.proceed
                // itself and return the resulting response.
                if (mInterceptorListener != null)
                    return mInterceptorListener.setResponse(chain);
                else
                    return chain.proceed(chain.request());
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the log shows the request before the
        // listener changes it.
        builder.addInterceptor(httpLoggingInterceptor);
        if (mConnectTimeout != 0)
            builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        if (mReadTimeout != 0)
            builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        if (isInterceptor)
            builder.addInterceptor(apikey);
        OkHttpClient client = builder.build();
        // A new instance is built and stored on each call, replacing any earlier one in the field.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_API)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit;
    }

    public RetrofitUtil setInterceptor(boolean interceptor) {
        isInterceptor = interceptor;
        return this;
    }

    public RetrofitUtil setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
        return this;
    }

    public RetrofitUtil setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    /**
     * Lets the caller rewrite requests or responses, for example to add headers, whenever the
     * interceptor is enabled.
     */
    public interface IInterceptorListener {
        Response setResponse(Interceptor.Chain chain) throws IOException;
    }
}
