/*
 * Static format checks that return false for null; the ID check also validates the embedded birth
 * date and, for 18-digit numbers, the final check character.
 */
package cn.brilelix.partybuild.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号、手机号校验
 */
public class CheckValidity {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 18 位（末位校验码）或 15 位身份证号 */
    public static boolean isIDCard(String id) {
        if (id == null) return false;
        // A 15-digit number holds a two-digit year in positions 6 to 11, so 19 is prefixed before
        // the date check; it has no check character.
        if (id.matches("\\d{15}")) return isDate("19" + id.substring(6, 12));
        if (!id.matches("\\d{17}[\\dXx]") || !isDate(id.substring(6, 14))) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
        // CHECK_CODES; for instance a remainder of 2 selects X. A lower-case x is accepted as
        // well.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    /** 11 位手机号，1[3-9] 开头 */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates, such as a 13th month, instead of rolling
        // them over; dates later than now are also rejected.
        sdf.setLenient(false);
        try {
            Date d = sdf.parse(yyyyMMdd);
            return !d.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
