/*
 * Helpers for millisecond differences between Dates and for formatting or parsing date text with
 * SimpleDateFormat. Most differences come from diff(Date), which measures the given date minus
 * now, so future dates are positive. relative, relativeV2 and countdown2 split that value into
 * days, hours, minutes and seconds using the MIN, HOUR, DAY and SECOND constants, and countdown
 * joins the relativeV2 parts into one string. Every method builds a new formatter on each call
 * rather than sharing one.
 */
package com.torrivel.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    /**
     * All four constants are in milliseconds; DAY is 86,400,000, which still fits in an int
     * product before it is widened to long.
     */
    public final static int MIN = 60 * 1000;
    public final static long DAY = 24 * 60 * MIN;
    public final static long HOUR = 60 * MIN;
    public final static int SECOND = 1000;

    /**
     * 相对时间差
     * @param date
     * @return
     */
    public static Map<TimeUnit, String> relative(Date date) {
        long diff = diff(date);

        Map<TimeUnit, String> result = new HashMap<>();

        // Each part subtracts the larger units already taken and truncates the rest, so 90,061,000
        // ms gives 1 day, 1 hour, 1 minute and 1 second; for a past date the parts become negative
        // rather than zero.
        int day = (int) (diff / DAY);
        int hour = (int) ((diff - day * DAY) / HOUR);
        int min = (int) ((diff - day * DAY - hour * HOUR) / MIN);
        int sec = (int) ((diff - day * DAY - hour * HOUR - min * MIN) / SECOND);

        // Zero parts map to an empty string, so callers can concatenate the four values and get
        // only the non-zero units.
        result.put(TimeUnit.DAYS, day == 0 ? "" : day + "天");
        result.put(TimeUnit.HOURS, hour == 0 ? "" : hour + "小时");
        result.put(TimeUnit.MINUTES, min == 0 ? "" : min + "分");
        result.put(TimeUnit.SECONDS, sec == 0 ? "" : sec + "秒");

        return result;
    }

    /**
     * 相对时间差
     * @param date
     * @return
     */
    public static Map<TimeUnit, String> relativeV2(Date date) {
        return relativeV2(new Date(), date);
    }

    /**
     * 相对时间差
     * @param begin
     * @param end
     * @return
     */
    public static Map<TimeUnit, String> relativeV2(Date begin, Date end) {
        // The difference is end minus begin, so with relativeV2(Date) it counts from now up to
        // the given date.
        long diff = diff(begin, end);

        Map<TimeUnit, String> result = new HashMap<>();

        int day = (int) (diff / DAY);
        int hour = (int) ((diff - day * DAY) / HOUR);
        int min = (int) ((diff - day * DAY - hour * HOUR) / MIN);
        int sec = (int) ((diff - day * DAY - hour * HOUR - min * MIN) / SECOND);

        // Unlike relative, only positive parts appear here and hours use 时; seconds are always
        // included, even as 0秒, so the joined text is never empty.
        if (day > 0 ) {
            result.put(TimeUnit.DAYS, day + "天");
        } else {
            result.put(TimeUnit.DAYS, "");
        }

        if (hour > 0) {
            result.put(TimeUnit.HOURS, hour + "时");
        } else {
            result.put(TimeUnit.HOURS, "");
        }

        if (min > 0) {
            result.put(TimeUnit.MINUTES, min + "分");
        } else {
            result.put(TimeUnit.MINUTES, "");
        }

        result.put(TimeUnit.SECONDS, sec + "秒");

        return result;
    }

    /**
     * 相对时间差
     * @param date
     * @return
     */
    public static String relative(Date date, TimeUnit timeUnit) {

        long diff = diff(date);
        StringBuilder sb = new StringBuilder();
        // The whole difference is expressed in a single unit and truncated, so 90 minutes with
        // HOURS gives 1时; any other TimeUnit returns an empty string.
        if (timeUnit == TimeUnit.DAYS) {
            sb.append(diff / DAY).append("天");
        }else if (timeUnit == TimeUnit.HOURS) {
            sb.append(diff / HOUR).append("时");
        } else if (timeUnit == TimeUnit.MINUTES) {
            sb.append(diff / MIN).append("分");
        }else if (timeUnit == TimeUnit.SECONDS){
            sb.append(diff / SECOND).append("秒");
        }

        return sb.toString();
    }


    /**
     * 时间差(毫秒)
     * @param date
     * @return
     */
    public static long diff(Date date) {
        return diff(new Date(), date);
    }

    /**
     * Measures now minus date, the opposite sign of diff(Date), so past dates come out positive.
     */
    public static long diffV2(Date date){
        return diff(date, new Date());
    }

    /**
     * 时间差(毫秒)
     * @param date1
     * @param date2
     * @return
     */
    public static long diff(Date date1, Date date2) {
        return date2.getTime() - date1.getTime();
    }

    /**
     * Formats in the default time zone and locale.
     */
    public static String convert(long timestamp, String formatter) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatter);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        return sdf.format(calendar.getTime());
    }

    public static String convert(Date date, String formatter) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatter);
        return sdf.format(date);
    }

    /**
     * 时间字符转换
     * @param datetime
     * @param parser
     * @param convertFormatter
     */
    public static String convert(String datetime, String parser, String convertFormatter) {
        // A string that does not fit parser returns null after the stack trace is printed, instead
        // of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat(parser);
        try {
            Date date = sdf.parse(datetime);
            SimpleDateFormat converter = new SimpleDateFormat(convertFormatter);
            return converter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * local cn time
     *
     * "yyyy年MM月dd日"
     * @param isoDateString
     * @return
     */
    public static String isoParser(String isoDateString, String parser) {
        // Returns null when StringUtils reports the input empty; a malformed string instead throws
        // RuntimeException.
        if (StringUtils.isEmpty(isoDateString)) {
            return null;
        }

        // The pattern needs milliseconds and a numeric offset, so a trailing Z is rewritten to
        // +0000 (…00.000Z becomes …00.000+0000) before parsing; the result is then reformatted
        // with parser in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
        isoDateString = isoDateString.replace("Z", "+0000");

        try {
            SimpleDateFormat format = new SimpleDateFormat(parser);
            return format.format(simpleDateFormat.parse(isoDateString));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }


    public static Date parser(String datetime, String parser) {
        // A parse failure prints the stack trace and returns null, unlike isoParser, which throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parser, Locale.CHINA);
        Date date = null;
        try {
            date = simpleDateFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String format(Date datetime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(datetime);
    }

    public static Date isoParser(String isoDateString) {
        if (StringUtils.isEmpty(isoDateString)) {
            return null;
        }

        // Parses the same way as isoParser(String, String) but returns the Date itself.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
        isoDateString = isoDateString.replace("Z", "+0000");

        try {
            return simpleDateFormat.parse(isoDateString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static String relativeNow(Date date) {
        // The characters from index 6 of this pattern are the HH:mm part, which the today,
        // tomorrow and day-after branches reuse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String normal = simpleDateFormat.format(date);

        Calendar c_now = Calendar.getInstance();
        Calendar c_date = Calendar.getInstance();
        c_date.setTime(date);

        StringBuilder sb = new StringBuilder();
        // Whole calendar days between the two dates are compared, including across years.
        long days = Math.round((startOfDay(c_date) - startOfDay(c_now)) / (double) DAY);
        // Day counts outside 0 to 2 are clamped to -1 or 3 and fall to default, and Math.round
        // absorbs days of 23 or 25 hours; a date tomorrow at 16:20 gives days 1 and the text
        // 明天16:20, with no space.
        switch ((int) Math.max(-1, Math.min(3, days))) {
            case 0:
                // 今天 16:20
                sb.append("今天").append(normal.substring(6));
                break;

            case 1:
                // 明天 16:20
                sb.append("明天").append(normal.substring(6));
                break;

            case 2:
                // 后天 16:20
                sb.append("后天").append(normal.substring(6));
                break;

            default:
                // 06-18 16:20
                sb.append(normal);
                break;
        }

        return sb.toString();
    }

    /**
     * Moves the passed Calendar in place to midnight of its day in its own time zone and returns
     * that instant.
     */
    private static long startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String countdown(Date dateTime) {
        Map<TimeUnit, String> map = relativeV2(dateTime);
        // Concatenates the relativeV2 parts, so a date 3,661,000 ms ahead gives 1时1分1秒.
        return map.get(TimeUnit.DAYS) + map.get(TimeUnit.HOURS) + map.get(TimeUnit.MINUTES) + map.get(TimeUnit.SECONDS);
    }

    public static String countdown(Date dateTime1, Date dateTime2) {
        Map<TimeUnit, String> map = relativeV2(dateTime1, dateTime2);
        // Counts from dateTime1 to dateTime2, so dateTime2 must be the later date for a positive
        // countdown.
        return map.get(TimeUnit.DAYS) + map.get(TimeUnit.HOURS) + map.get(TimeUnit.MINUTES) + map.get(TimeUnit.SECONDS);
    }

    public static String countdown2(Date dateTime) {
        long diff = diff(dateTime);
        int day = (int) (diff / DAY);
        // Days are counted into the hours, so 25 hours remaining shows as "25:00:00". Negative
        // parts occur for past dates.
        int hour = (int) ((diff - day * DAY) / HOUR);
        int min = (int) ((diff - day * DAY - hour * HOUR) / MIN);
        int sec = (int) ((diff - day * DAY - hour * HOUR - min * MIN) / SECOND);
        hour += day * 24;

        StringBuilder sb = new StringBuilder();
        // Each field is zero-padded to two digits, so 3,725,000 ms gives 01:02:05; hours of 100 or
        // more print all their digits.
        if (hour < 10){
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (min < 10){
            sb.append("0");
        }
        sb.append(min).append(":");
        if (sec < 10){
            sb.append("0");
        }
        sb.append(sec);

        return sb.toString();
    }

}
