/*
 * Thin wrappers over android.util.Log; the one-argument forms use a fixed tag, and String.valueOf
 * turns a null message into the text null.
 */
package cn.brilelix.partybuild.util;

import android.util.Log;

/**
 * 日志工具
 */
public class Loger {
    private static final String TAG = "Loger";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
