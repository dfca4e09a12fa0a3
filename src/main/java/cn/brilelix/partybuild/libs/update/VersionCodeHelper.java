/*
 * Returns the installed package's version name through a shared singleton and never returns null:
 * a missing name or a failed lookup both give an empty string.
 */
package cn.brilelix.partybuild.libs.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取当前安装包的版本
 */
public class VersionCodeHelper {
    private static final VersionCodeHelper INSTANCE = new VersionCodeHelper();

    public static VersionCodeHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentVersionName(Context context) {
        try {
            // Flags of 0 ask for no extra package details.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
