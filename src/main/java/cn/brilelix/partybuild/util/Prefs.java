/*
 * Declares the app's stored settings for AndroidAnnotations, which generates typed accessors from
 * it; each method is a key, and its annotation gives the value returned when that key has never
 * been written.
 */
package cn.brilelix.partybuild.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface Prefs {
    /**
     * 当前登陆的用户信息
     */
    @DefaultString("")
    String userInfo();

    @DefaultString("")
    String cookies();

    @DefaultString("")
    String lockPwd();

    @DefaultBoolean(false)
    boolean isRemPwd();
    @DefaultString("")
    String accountAndpassword();
    /**
     * 字体大小
     */
    @DefaultInt(0)
    int fontSize();
    /**
     * 显示图片
     */
    @DefaultBoolean(true)
    boolean showPicture();
}
