/*
 * Checks DateUtils' relative-age text for epoch seconds and its clock-style duration text for
 * milliseconds, including the cases where the value is rounded down.
 */
package general.smart.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void convertTimeFormatTruncatesToTheLargestWholeUnit() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚更新", DateUtils.convertTimeFormat(now - 30));
        // A time an hour in the future gives the same text as 30 s ago.
        assertEquals("刚刚更新", DateUtils.convertTimeFormat(now + 3600));
        // 5 × 60 + 59 = 359 s still reads as 5 minutes, and 7300 s (2 h 1 m 40 s) as 2 hours: the
        // value is truncated, not rounded.
        assertEquals("5分钟前", DateUtils.convertTimeFormat(now - 5 * 60 - 59));
        assertEquals("2小时前", DateUtils.convertTimeFormat(now - 7300));
        assertEquals("3天前", DateUtils.convertTimeFormat(now - 3 * DateUtils.ONE_DAY));
        assertEquals("1个月前", DateUtils.convertTimeFormat(now - 31 * DateUtils.ONE_DAY));
        assertEquals("2年前", DateUtils.convertTimeFormat(now - 2 * DateUtils.ONE_YEAR));
    }

    @Test
    public void generateTimeShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms = 1 h 2 min 5 s; 65000 ms gives no hour field; 999 ms drops the part below a
        // second and reads 00:00.
        assertEquals("01:02:05", DateUtils.generateTime(3725000));
        assertEquals("01:05", DateUtils.generateTime(65000));
        assertEquals("00:00", DateUtils.generateTime(999));
    }
}
