/*
 * Static string helpers: emptiness checks, and formatting of a millisecond duration as a clock
 * string.
 */
package cn.brilelix.partybuild.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * Also treats the literal text "null" as absent, so both null and "null" give false.
     */
    public static boolean isNotNull(String str){
        return !(TextUtils.isEmpty(str) || "null".equals(str));
    }

    public static boolean isNotEmpty(String str){
        return !TextUtils.isEmpty(str);
    }

    /**
     * 将毫秒转化为00:00:00形式的格式
     */
    public static String secondToHMSTime(long dur) {
        // Example: 3725000 ms is 3725 s, giving "01:02:05"; 65000 ms gives "01:05" because a zero
        // hour part is left out; 0 gives an empty string, and a value under one second gives
        // "00:00".
        String result;
        if (dur == 0) {
            result = "";
        } else {
            int second = (int) (dur / 1000);
            StringBuffer sb = new StringBuffer();
            int temp = second / 3600;
            if (temp == 0) {
            } else {
                sb.append(temp < 10 ? "0" + temp + ":" : temp + ":");
            }
            temp = second % 3600 / 60;
            sb.append(temp < 10 ? "0" + temp + ":" : temp + ":");
            temp = (second % 3600) % 60;
            sb.append(temp < 10 ? "0" + temp : temp + "");
            result = sb.toString();
        }
        return result;
    }
}
