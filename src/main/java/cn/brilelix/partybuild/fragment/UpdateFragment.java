/*
 * Shows an update dialog with the description from the passed UpdateBean and, on confirm,
 * downloads the new APK to external storage while a horizontal progress dialog tracks it. Confirm
 * builds the progress dialog, registers a progress handler with ProgressHelper, then starts the
 * download on a background thread. On API 23 and up that thread first checks the write-storage
 * permission and, if it is missing, requests it, and onRequestPermissionsResult resumes the
 * download. Both dialogs close when the handler reports done or DownLoadHelper reports an error,
 * while cancel notifies the optional UpdateListener before closing.
 */
package cn.brilelix.partybuild.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.UpdateBean;
import cn.brilelix.partybuild.libs.update.DownLoadHelper;
import cn.brilelix.partybuild.libs.update.DownloadProgressHandler;
import cn.brilelix.partybuild.libs.update.ProgressHelper;
import cn.brilelix.partybuild.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment
public class UpdateFragment extends DialogFragment {
    public static final String TAG = UpdateFragment.class.getName();
    @FragmentArg
    UpdateBean updateBean;
    @ViewById
    TextView updateDesc;
    /**
     * Matched in onRequestPermissionsResult; any other request code falls through to the
     * superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Created anew on every confirm, and dismissed on done, on download error or in onDestroy.
     */
    private ProgressDialog progressDialog;
    private UpdateListener mUpdateListener;

    public UpdateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog window serves as inflation parent, so layout params resolve against its
        // content area without attaching, and is then styled directly.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.fragment_update, (ViewGroup) window.findViewById(android.R.id.content), false);
        // An alpha of 220 out of 255 gives a mostly opaque white background.
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(220, 255, 255, 255)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @AfterViews
    void setViews() {
        // Touches outside the dialog no longer close it, so it closes through the buttons or a
        // finished or failed download.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setTitle("更新详情");
        // A null updateBean leaves the layout's own text in updateDesc.
        if (updateBean != null) {
            updateDesc.setText(updateBean.getDesc());
        }
    }

    @Click
    void confirm(View v) {//显示进度条，并且下载apk
        showProgressDialog();
    }

    @Click
    void cancel(View v) {
        // The listener is optional and must be set through setUpdateListener before the user taps
        // cancel.
        if (mUpdateListener != null) {
            mUpdateListener.onCancelUpdateListener();
        }
        getDialog().dismiss();

    }

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Both numbers are in KB, because onProgress divides the byte counts by 1024 before
        // setting them.
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setTitle(getString(R.string.download));
        progressDialog.setMessage(getString(R.string.loading_please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The handler is registered before startDownLoadAPK so that the first progress callbacks
        // already reach this dialog.
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                // When the length is unknown (-1), a fallback of 15728640 bytes (15 MB) sets the
                // maximum to 15360 KB. After 1048576 bytes read, the bar shows 1024 of 15360.
                long contentLen = 5 * 1024 * 1024 * 3;
                if (contentLength != -1) {
                    contentLen = contentLength;
                }
                progressDialog.setMax((int) (contentLen / 1024));
                progressDialog.setProgress((int) (bytesRead / 1024));
                // A finished download closes both the progress dialog and this update dialog.
                if (done) {
                    progressDialog.dismiss();
                    UpdateFragment.this.getDialog().dismiss();
                }
            }
        });
        startDownLoadAPK();
    }

    /**
     * The id lets onDestroy cancel this task by name.
     */
    @Background(id = "startDownLoadAPK")
    void startDownLoadAPK() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Returns without downloading, and the download resumes from
                // onRequestPermissionsResult once permission is granted.
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        downFile();

    }

    private void downFile() {
        // A fixed file name at the external storage root; any earlier copy is deleted so the new
        // download does not mix with it.
        String mSavePath = Environment.getExternalStorageDirectory() + "/langya_dangjian.apk";
        File file = new File(mSavePath);
        if (file.exists()) {
            file.delete();
        }
        DownLoadHelper downLoadHelper = new DownLoadHelper(new DownLoadHelper.ErrorCallBack() {
            @Override
            public void onErrorCallBack() {
                dismisss();
            }
        });
        // The activity is passed inside a WeakReference, so the helper keeps no strong reference
        // to it.
        downLoadHelper.downFile(mSavePath, new WeakReference<>(getActivity()), updateBean.getApkPath());
    }

    /**
     * Runs on the UI thread through the generated subclass, and the null checks let it run after
     * either dialog is already gone.
     */
    @UiThread
    void dismisss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // A grant calls downFile directly, while a denial only shows a toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downFile();
                } else {
                    ToastUtils.showShort(getActivity(), "Permission Denied");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Passing true also interrupts the download task if it is running.
        BackgroundExecutor.cancelAll("startDownLoadAPK", true);
        super.onDestroy();
    }

    public interface UpdateListener {
        void onCancelUpdateListener();
    }
}
