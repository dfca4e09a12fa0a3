/*
 * Downloads an APK over HTTP, writes it to a given path and opens the system package installer,
 * but only when the downloaded archive has the same package name and signing certificates as the
 * running app. downFile builds a Retrofit client and queues a GET request. MyCallback receives the
 * body asynchronously, streams it to disk and hands the file to instanll. instanll checks
 * hasSameSigner before it fires an ACTION_VIEW intent and finishes the calling Activity. Network
 * and write failures go to the ErrorCallBack given to the constructor, and most failures the user
 * sees show the install_fail toast.
 */
package cn.brilelix.partybuild.libs.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.Toast;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.net.Api;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.util.Loger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownLoadHelper {
    /**
     * Set once by the constructor and called with no null check from the callback paths below.
     */
    private ErrorCallBack mErrorCallBack;

    public DownLoadHelper(ErrorCallBack errorCallBack) {
        mErrorCallBack = errorCallBack;
    }

    public void downFile(String savePath, WeakReference<Context> contextWeakReference, String apkUrl) {
        Loger.d("下载地址: " + apkUrl);
        // A new Retrofit instance and OkHttp client are built on every call, so nothing is shared
        // between downloads.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.HOST_API);
        OkHttpClient.Builder builder = ProgressHelper.addProgress(null);
        Retrofit retrofit = retrofitBuilder.client(builder.build()).build();
        Api api = retrofit.create(Api.class);
        // getNoField returns the raw ResponseBody, so the Gson converter plays no part in this
        // request.
        Call<ResponseBody> call = api.getNoField(apkUrl);
        // Retrofit's default Android executor delivers the callbacks on the main thread, which is
        // why they can show a Toast directly.
        call.enqueue(new MyCallback(savePath, contextWeakReference));
    }

    /**
     * A non-static inner class, so it can reach mErrorCallBack and instanll on the enclosing
     * helper.
     */
    class MyCallback implements Callback<ResponseBody> {
        private Context context;
        private String savePath;

        public MyCallback(String savePath, WeakReference<Context> contextWeakReference) {
            this.savePath = savePath;
            // The weak reference is read only once, here. If it has already been cleared, context
            // is null for every later Toast and install call.
            context = contextWeakReference.get();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                // Retrofit gives a null body for non-2xx responses, so an HTTP error status ends
                // here with a toast and does not call the ErrorCallBack.
                if (response.body() == null) {
                    Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                    return;
                }

                is = response.body().byteStream();
                File file = new File(savePath);
                // Opening the stream creates the file or empties an existing one at savePath.
                fos = new FileOutputStream(file);
                bis = new BufferedInputStream(is);
                // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte body
                // is written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                // The output stream has already created the file, so this branch is taken even for
                // a zero-byte body; hasSameSigner then rejects the file because it cannot be
                // parsed as an archive.
                if (file.exists())
                    instanll(file, context);
                else {
                    Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                // An IOException while opening, reading or writing reports to the callback and the
                // log but shows no toast.
                mErrorCallBack.onErrorCallBack();
                Loger.e("安装出现异常-->>" + e.getMessage());
            } finally {
                // A failure while closing also calls the ErrorCallBack, so one download can call
                // it twice.
                try {
                    if (fos != null)
                        fos.close();
                    if (bis != null)
                        bis.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    mErrorCallBack.onErrorCallBack();
                    Loger.e("安装出现异常-->>" + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Covers connection errors and exceptions raised while building the request, and
            // reports each through both the callback and a toast.
            Loger.d("onFailure");
            mErrorCallBack.onErrorCallBack();
            Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 封装一个发起通知安装的方法
     *
     * @param file
     */
    public void instanll(File file, Context context) {
        //指定安装的文件地址，获取系统安装服务，安装应用
        try {
            // The signature check runs before anything is launched. A mismatched or unreadable
            // archive stops here with a toast.
            if (!hasSameSigner(file, context)) {
                Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
                return;
            }
            Intent it = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work even when context is not an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            // The APK MIME type sends the intent to the system package installer.
            it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // After the installer starts, the context is cast to Activity and finished. Any
            // exception, including from the cast, falls to the catch and shows the fail toast.
            context.startActivity(it);
            ((Activity) context).finish();
        } catch (Exception e) {
            Toast.makeText(context, R.string.install_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the archive parses, carries this app's package name, has at least one
     * signature, and its signature set equals the installed app's.
     */
    private boolean hasSameSigner(File file, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Gives null when the file cannot be parsed as a package, and that case returns false
            // on the next line.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName))
                return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // An archive with no signatures is rejected, so an empty set can never equal the
            // installed one.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0)
                return false;
            // Compared as sets, so order and duplicates are ignored. For example, archive {A,B}
            // matches installed {B,A}, but {A} does not match {A,B}.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            // Any exception, such as the package lookup failing, counts as a mismatch.
            return false;
        }
    }

    /**
     * Implemented by the caller to react when a download fails.
     */
    public interface ErrorCallBack {
        void onErrorCallBack();
    }
}
