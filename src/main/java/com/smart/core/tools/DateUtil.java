/*
 * Date helpers that format millisecond timestamps with SimpleDateFormat in the default locale and
 * time zone, or delegate to DateUtils. Callers pass milliseconds except for getSubTime, which
 * takes seconds.
 */
package com.smart.core.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import general.smart.common.utils.DateUtils;

/**
 * 日期工具。服务器的时间字段是秒，显示用的方法多数收毫秒（调用处已乘 1000）。
 */
public final class DateUtil {

    /**
     * 请求参数 time：当前时间戳（秒）的字符串，与 apitoken 一同签名。
     */
    public static String getTempDate() {
        // Integer division truncates the milliseconds. Example: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 毫秒 → yyyy-MM-dd
     */
    public static String getDateThree(long time) {
        return DateUtils.getDateThree(time);
    }

    /**
     * 今天的日期 yyyy-MM-dd（签到页用它与 getDateThree 的结果比较、作为已签到日期的键）。
     */
    public static String getDateTime() {
        return DateUtils.getDateThree(System.currentTimeMillis());
    }

    /**
     * 毫秒 → yyyy-MM-dd HH:mm
     */
    public static String getDateThree1(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 毫秒 → yyyy-MM-dd HH:mm:ss；时间为 0（尚未发生，如未完成的服务）时返回空串。
     */
    public static String getDateThree2(long time) {
        // Zero and negative values are both treated as "not happened yet".
        return time <= 0 ? "" : format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * 毫秒 → yyyy-MM-dd HH:mm（新闻详情、评论的时间）
     */
    public static String getDate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 毫秒 → yyyy年MM月dd日
     */
    public static String getDateday(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /**
     * 秒 → 距今多久（“刚刚更新”、“5分钟前”、“2天前”……）
     */
    public static String getSubTime(long time) {
        return DateUtils.convertTimeFormat(time);
    }

    /**
     * 今天加 day 天的日期 yyyy-MM-dd，如 -1 为昨天（节目单的 day 参数）。
     */
    public static String day_of_day(int day) {
        return get_day_of_day(day);
    }

    /**
     * 今天加 day 天的日期 yyyy-MM-dd（标签取 substring(5) 即 MM-dd）。
     */
    public static String get_day_of_day(int day) {
        // Calendar.add rolls over months and years. Example: -1 on the first of a month gives the
        // last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return format("yyyy-MM-dd", calendar.getTimeInMillis());
    }

    /**
     * A new formatter on every call means no SimpleDateFormat instance is shared between threads.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
