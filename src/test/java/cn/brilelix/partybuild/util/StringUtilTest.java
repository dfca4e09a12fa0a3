/*
 * Checks secondToHMSTime on millisecond input: 0 gives empty text, 125999 ms truncates to 2 min 5
 * s as "02:05", and 3725000 ms has an hour, so it shows "01:02:05".
 */
package cn.brilelix.partybuild.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void secondToHMSTimeShowsHoursOnlyWhenThereAreSome() {
        assertEquals("", StringUtil.secondToHMSTime(0));
        assertEquals("02:05", StringUtil.secondToHMSTime(125999));
        assertEquals("01:02:05", StringUtil.secondToHMSTime(3725000));
    }
}
