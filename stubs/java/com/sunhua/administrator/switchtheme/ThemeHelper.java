// Stand-in for the switchtheme library's ThemeHelper (com.sunhua.administrator.switchtheme): the chosen theme index, kept in SharedPreferences.
package com.sunhua.administrator.switchtheme;

import android.content.Context;

public class ThemeHelper {
    private static final String PREFS = "switchtheme", KEY = "theme";

    /** 0 when no theme was chosen. */
    public static int getTheme(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0);
    }
}
