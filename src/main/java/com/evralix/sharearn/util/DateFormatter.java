package com.evralix.sharearn.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * @param dt 时间
     * @return long 返回毫秒
     */
    public static long getTimeMillis(Date dt) {
        return dt.getTime();
    }

    /**
     * @param timestamp 时间毫秒数
     * @param format    格式
     * @return String 返回字符串格式。
     * @throws ParseException
     */
    public static String formatTimestamp(long timestamp, String format) throws ParseException {
        Date date = toNormalizedDate(timestamp, format);
        return formatDate(date, format);
    }

    /**
     * @param date   时间
     * @param format 格式
     * @return String 返回字符串格式。
     */
    public static String formatDate(Date date, String format) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * @param dtString yyyy-MM-d
     * @param format
     * @return Date 返回日期
     * @throws ParseException
     */
    public static Date parseDate(String dtString, String format) throws ParseException {
        // parse reads from the start of the string and may ignore trailing text. It throws
        // ParseException when nothing parses. Uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(dtString);
    }

    /**
     * parse time string to millisecond
     *
     * @param dtString should match with format
     * @param format   time format
     * @return the milliseconds since January 1, 1970, 00:00:00 GMT represented
     * by the{@link Date}
     * @throws ParseException
     */
    public static long parseTimeMillis(String dtString, String format) throws ParseException {
        Date date = parseDate(dtString, format);
        if (date == null) {
            return 0;
        }
        return getTimeMillis(date);
    }

    /**
     * @param timestamp 当前时间毫秒数
     * @param format    格式
     * @return Date 返回日期
     * @throws ParseException
     */
    public static Date toNormalizedDate(long timestamp, String format) throws ParseException {
        // Formats and then re-parses, so fields the pattern lacks are zeroed: with "yyyy-MM-dd"
        // the result is local midnight of that day.
        Date date = new Date(timestamp);
        String norm = formatDate(date, format);
        return parseDate(norm, format);
    }
}
