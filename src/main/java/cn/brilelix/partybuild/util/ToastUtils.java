/*
 * Shows a short toast and does nothing when the context is null, so callers need no null check.
 */
package cn.brilelix.partybuild.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String msg) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
