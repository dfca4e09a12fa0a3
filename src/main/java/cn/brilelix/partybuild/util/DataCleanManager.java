/*
 * Reports the total size of a file or directory tree as a readable string, and deletes everything
 * inside the app's cache directory while leaving the directory itself.
 */
package cn.brilelix.partybuild.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /** 清除 /data/data/包名/cache 下的内容 */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 文件或目录大小，如 "12.34KB" */
    public static String getSize(File file) {
        double size = sizeOf(file);
        // Below 1024 bytes the whole byte count is shown with B.
        if (size < 1024) return (long) size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = -1;
        // Divides by 1024 until the value is under 1024 or the units run out. Example: 1536 bytes
        // gives 1.5 with i at 0, shown as 1.50KB; sizes beyond 1024 TB stay in TB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.CHINA, "%.2f%s", size, units[i]);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when a directory cannot be read, and such a directory counts as
        // 0.
        if (files != null) for (File f : files) size += sizeOf(f);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            // Children are removed first because File.delete fails on a non-empty directory.
            f.delete();
        }
    }
}
