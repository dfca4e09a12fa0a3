/*
 * Read-only update description: an int versionCode, text desc and apkPath. It is Serializable, so
 * it can be put into an Intent or Bundle extra.
 */
package cn.brilelix.partybuild.data;

import java.io.Serializable;

/**
 * 版本更新信息 (app/apk/version.txt)
 */
public class UpdateBean implements Serializable {
    private int versionCode;
    private String desc;
    private String apkPath;

    public int getVersionCode() { return versionCode; }
    public String getDesc() { return desc; }
    public String getApkPath() { return apkPath; }
}
