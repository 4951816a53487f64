/*
 * Turns timestamps into display strings: clock time, calendar date, elapsed-duration text and
 * relative "ago" labels. The relative labels compare the given time with the current clock, using
 * the fixed second counts declared at the top, where a month is 30 days and a year is 360.
 * convertTimeFormat expects seconds, while convertTimeFormat2, convertDateTime and getDateThree
 * expect epoch milliseconds. convertTimeFormat2 calls convertDateTime to add the clock time for
 * the last three days. Formatting uses the device's default time zone.
 */
package general.smart.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public final static long ONE_MINUTE = 60;
    public final static long ONE_HOUR = 3600;
    public final static long ONE_DAY = 86400;
    public final static long ONE_MONTH = 2592000;
    public final static long ONE_YEAR = 31104000;


    /**
     * Takes epoch milliseconds and gives 24-hour hours and minutes.
     */
    public static String convertDateTime(long time) {
        //转化时间
        Date date = new Date(time);

        //格式化时间为 HH:mm
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);

    }


    /**
     * time is in epoch seconds. For example, 7500 seconds ago is past ONE_HOUR but under ONE_DAY,
     * so 7500/3600 = 2 and the hours label is used. A future time gives a negative interval and
     * falls into the first branch.
     */
    public static String convertTimeFormat(long time) {
        long nowTime = System.currentTimeMillis() / 1000;
        long interval = nowTime - time;

        if (interval < ONE_MINUTE) {
            return "刚刚更新";
        } else if (interval < ONE_HOUR) {
            long i = interval / ONE_MINUTE;
            return i + "分钟前";
        } else if (interval < ONE_DAY) {
            long j = interval / ONE_HOUR;
            return j + "小时前";
        } else if (interval < ONE_MONTH) {
            long k = interval / ONE_DAY;
            return k + "天前";
        } else if (interval < ONE_YEAR) {
            long l = interval / ONE_MONTH;
            return l + "个月前";
        } else {
            long m = interval / ONE_YEAR;
            return m + "年前";
        }


    }


    /**
     * time is in epoch milliseconds and is divided down to seconds to match currentTime. Days are
     * counted as 24-hour spans back from now, not as calendar dates, so 23 hours ago is labelled
     * today even if it fell on the previous date.
     */
    public static String convertTimeFormat2(long time) {
        long ONE_DAY = 24 * 60 * 60;
        long TWO_DAY = 48 * 60 * 60;
        long THREE_DAY = 72 * 60 * 60;

        long currentTime = System.currentTimeMillis() / 1000;
        long fromTime = time / 1000;

        long intervalTime = currentTime - fromTime;
        if (intervalTime < ONE_DAY) {
            return "今天\t" + convertDateTime(time);
        } else if (intervalTime < TWO_DAY) {
            return "昨天\t" + convertDateTime(time);
        } else if (intervalTime < THREE_DAY) {
            return "前天\t" + convertDateTime(time);

        } else if (intervalTime < ONE_MONTH) {
            // Covers three days up to under 30 days; for example, 5 days gives 432000/86400 = 5.
            long k = intervalTime / ONE_DAY;
            return k + "天前";
        } else if (intervalTime < ONE_YEAR) {
            long l = intervalTime / ONE_MONTH;
            return l + "个月前";
        } else {
            long m = intervalTime / ONE_YEAR;
            return m + "年前";
        }

    }

    /**
     * Takes a duration in milliseconds. For example, 3725000 ms is 3725 s, which gives 1 hour, 2
     * minutes and 5 seconds, or "01:02:05". 125000 ms drops the hour field and gives "02:05". Any
     * remainder below one second is discarded.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours >0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) :
                String.format("%02d:%02d", minutes, seconds);

    }

    public static String getDateThree(long time){
        Date date = new Date(time);
        //格式化时间为 yyyy-MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Gives the current clock time with the same HH:mm pattern as convertDateTime.
     */
    public static String getDateTime(){
        Date date = new Date();

        //格式化时间为 HH:mm
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }
}
