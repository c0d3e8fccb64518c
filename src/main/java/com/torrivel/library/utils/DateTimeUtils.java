/*
 * Time helpers based on millisecond differences and SimpleDateFormat. diff subtracts begin from
 * end. The relative and countdown methods split that gap by repeated division into days, hours,
 * minutes and seconds, while convert, format, parser and isoParser convert between strings and
 * Date. Formatters are created per call and never shared. Parse failures either print the error
 * and return null, or throw RuntimeException in isoParser.
 */
package com.torrivel.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 时间工具类<br>
 * 时间单位1天=24小时=1440分钟=86400秒
 */
public class DateTimeUtils {

	/**
	 * Millisecond sizes of each unit, used as divisors: 86,400,000, 3,600,000, 60,000 and 1,000.
	 */
	public static final long DAY = 24 * 60 * 60 * 1000;// 1天 24小时 86400秒
	public static final long HOUR = 60 * 60 * 1000;// 1小时 3600秒
	public static final int MIN = 60 * 1000;// 1分钟 60秒
	public static final int SECOND = 1000;// 1秒钟

	/**
	 * Splits the time from now until result into whole days, hours, minutes and seconds; a part
	 * that is zero becomes an empty string. Example: 90,061,000 ms gives 1天, 1小时, 1分 and 1秒. A
	 * past result gives negative parts, such as -1小时 for one hour ago.
	 */
	public static Map<TimeUnit, String> relative(Date result) {
		long t = diff(result);
		long day, hour, min, second;
		Map<TimeUnit, String> map = new HashMap<TimeUnit, String>();

		day = (int) (t / DAY);
		hour = (int) ((t - DAY * day) / (HOUR));
		min = (int) ((t - DAY * day - HOUR * hour) / (MIN));
		second = (int) ((t - DAY * day - HOUR * hour - MIN * min) / SECOND);
		map.put(TimeUnit.DAYS, day == 0 ? "" : day + "天");
		map.put(TimeUnit.HOURS, hour == 0 ? "" : hour + "小时");
		map.put(TimeUnit.MINUTES, min == 0 ? "" : min + "分");
		map.put(TimeUnit.SECONDS, second == 0 ? "" : second + "秒");
		return map;
	}

	public static Map<TimeUnit, String> relativeV2(Date result) {
		return relativeV2(new Date(), result);
	}

	/**
	 * 计算两个时间之间的差值，按天、时、分、秒拆分
	 * 
	 * @param begin
	 * @param result
	 * @return
	 */
	public static Map<TimeUnit, String> relativeV2(Date begin, Date result) {
		// Unlike relative, only positive day, hour and minute parts get text, and seconds always
		// appear; 61,000 ms gives empty day and hour, 1分 and 1秒, while 0 ms gives 0秒. Hours are
		// suffixed 时, not 小时.
		long t = diff(begin, result);
		long day, hour, min, second;
		Map<TimeUnit, String> map = new HashMap<TimeUnit, String>();

		day = (int) (t / DAY);
		hour = (int) ((t - DAY * day) / (HOUR));
		min = (int) ((t - DAY * day - HOUR * hour) / (MIN));
		second = (int) ((t - DAY * day - HOUR * hour - MIN * min) / SECOND);
		if (day > 0) {
			map.put(TimeUnit.DAYS, day +"天");
		} else {
			map.put(TimeUnit.DAYS, "");
		}
		if (hour > 0) {
			map.put(TimeUnit.HOURS, hour + "时");
		} else {
			map.put(TimeUnit.HOURS, "");
		}
		if (min > 0) {
			map.put(TimeUnit.MINUTES, min + "分");
		} else {
			map.put(TimeUnit.MINUTES, "");
		}
		map.put(TimeUnit.SECONDS, second + "秒");
		return map;
	}

	/**
	 * 毫秒转换
	 * 
	 * @param result
	 *            时间
	 * @param unit
	 *            转换的时间单位 {@value TimeUnit#DAYS}
	 * @return 转换之后的时间
	 * 
	 */
	public static String relative(Date result, TimeUnit unit) {
		// Expresses the whole gap from now to result in one unit by truncating division;
		// 90,061,000 ms in HOURS gives 25时. Units other than days through seconds give an empty
		// string.
		StringBuilder sb = new StringBuilder();
		long t = diff(result);

		if (unit == TimeUnit.DAYS) {
			sb.append(t / DAY).append("天");
		} else if (unit == TimeUnit.HOURS) {
			sb.append(t / HOUR).append("时");
		} else if (unit == TimeUnit.MINUTES) {
			sb.append(t / MIN).append("分");
		} else if (unit == TimeUnit.SECONDS) {
			sb.append(t / SECOND).append("秒");
		}
		return sb.toString();
	}
	
	
	public static long diff(Date result) {
		return diff(new Date(), result);
	}
	
	/**
	 * Opposite sign to diff(Date): positive when result is before now.
	 */
	public static long diffV2(Date result) {
		return diff(result, new Date());
	}
	
	/**
	 * end minus begin in milliseconds; a null date throws NullPointerException.
	 */
	public static long diff(Date begin, Date end) {
		return end.getTime() - begin.getTime();
	}

	/**
	 * 将指定的时间戳转化为指定格式的时间字符串
	 * 
	 * @param time
	 *            需要格式化的时间戳
	 * @param simpleDateFormat
	 *            指定的时间格式
	 */
	public static String convert(long time, String simpleDateFormat) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(simpleDateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return sDateFormat.format(calendar.getTime());
	}

	/**
	 * 时间格式化
	 * 
	 * @param dateTime
	 * @param simpleDateFormat
	 * @return
	 */
	public static String convert(Date dateTime, String simpleDateFormat) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(simpleDateFormat);
		return sDateFormat.format(dateTime);
	}

	public static String convert(String dateTime, String parser, String convertString) {
		// Reformats a date string from one pattern to another; unparseable input prints the error
		// and returns null.
		SimpleDateFormat sdf = new SimpleDateFormat(parser);
		try {
			// 解析成标准时间
			Date date = sdf.parse(dateTime);
			sdf = new SimpleDateFormat(convertString);
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 转换ISO8601时间字符串为传入的格式
	 *
	 * @param isoDateString
	 * @param formatter
	 * @return
	 */
	public static String isoParser(final String isoDateString, final String formatter) {
		// Returns null when StringUtils.isEmpty reports the input empty.
		if (StringUtils.isEmpty(isoDateString)) {
			return null;
		}
		SimpleDateFormat withColon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
		// The pattern needs milliseconds and a numeric offset, so a UTC suffix Z is replaced with
		// +0000 for the Z pattern letter to read. The result is formatted in the default time
		// zone.
		String iso = isoDateString.replace("Z", "+0000");
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatter);
			// 需要将时区转一下
			return sdf.format(withColon.parse(iso));
		} catch (ParseException e) {
			// Parse failures throw RuntimeException wrapping the ParseException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 解析
	 * 
	 * @param dateTime
	 * @param parser
	 * @return
	 */
	public static Date parser(String dateTime, String parser) {
		// Parses with Locale.CHINA; on failure the error is printed and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat(parser, Locale.CHINA);
		Date date = null;
		try {
			date = sdf.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 时间格式化
	 * 
	 * @param dateTime
	 * @param format
	 * @return
	 */
	public static String format(Date dateTime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(dateTime);
	}
	
	
	/**
	 * 转换ISO8601时间字符串
	 * 
	 * @param isoDateString
	 * @return
	 */
	public static Date isoParser(final String isoDateString) {
		if (StringUtils.isEmpty(isoDateString)) {
			return null;
		}
        // Same input rules as the two-argument isoParser, but returns the Date itself.
        SimpleDateFormat withColon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
        String iso = isoDateString.replace("Z", "+0000");
        try {
            return withColon.parse(iso);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }	

	/**
	 * 相对现在的时间<br>
	 * 规则如下：<br>
	 * 时间为今天，显示“今天”+ 具体时间(今天09:00)<br>
	 * 时间为明天，显示“明天”+ 具体时间(明天09:00)<br>
	 * 时间为后天，显示“后天”+ 具体时间(后天09:00)<br>
	 * 其它时间，显示“月-日 时间”(06-07 09:00)
	 * 
	 * @param date
	 * @return
	 */
	public static String relativeNow(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String normal = format.format(date);

		Calendar cNow = Calendar.getInstance();
		Calendar cDate = Calendar.getInstance();
		cDate.setTime(date);

		StringBuilder sb = new StringBuilder();
		int days = cDate.get(Calendar.DAY_OF_YEAR) - cNow.get(Calendar.DAY_OF_YEAR);
		int years = cDate.get(Calendar.YEAR) - cNow.get(Calendar.YEAR);
		// Calendar-day difference that ignores time of day. A later year adds the current year's
		// length, and an earlier year subtracts the date year's length. Example: now is day 365 of
		// a 365-day year and the date is day 1 of the next year, so 1 - 365 + 365 = 1, which gives
		// 明天. Negative days fall to the default branch.
		days += years * (years > 0 ? cNow.getActualMaximum(Calendar.DAY_OF_YEAR) : cDate.getActualMaximum(Calendar.DAY_OF_YEAR));
		switch (days) {
		case 0: // 如果是当天，则显示今天10:00
			// normal is MM-dd HH:mm, so substring(6) keeps only HH:mm.
			sb.append("今天").append(normal.substring(6));
			break;
		case 1: // 明天
			sb.append("明天").append(normal.substring(6));
			break;
		case 2: // 后天
			sb.append("后天").append(normal.substring(6));
			break;
		default:
			sb.append(normal);
			break;
		}
		return sb.toString();
	}

	
	/**
	 * 时间倒计时
	 * @param endTime
	 * @return 格式 "4天2时23分20秒"
	 */
	public static String countdown(Date endTime) {
		Map<TimeUnit, String> m = DateTimeUtils.relativeV2(endTime);
		// Joins the four relativeV2 parts; empty parts vanish, so 61 seconds left reads 1分1秒.
		return m.get(TimeUnit.DAYS) + m.get(TimeUnit.HOURS) + m.get(TimeUnit.MINUTES) + m.get(TimeUnit.SECONDS);
	}

	/**
	 * 计算到时间点的时间差
	 * 
	 * @param orderEndTime
	 * @param endTime
	 * @return
	 */
	public static String countdown(Date orderEndTime, Date endTime) {
		// Same joining, measured from orderEndTime to endTime instead of from now.
		Map<TimeUnit, String> m = DateTimeUtils.relativeV2(orderEndTime, endTime);
		return m.get(TimeUnit.DAYS) + m.get(TimeUnit.HOURS) + m.get(TimeUnit.MINUTES) + m.get(TimeUnit.SECONDS);
	}
	
	/**
	 * 时间倒计时
	 * @param endTime
	 * @return 格式 07:24:48
	 */
	public static String countdown2(Date endTime) {
		long t = diff(endTime);
		long day, hour, min, second;

		day = (int) (t / DAY);
		hour = (int) ((t - DAY * day) / (HOUR));
		min = (int) ((t - DAY * day - HOUR * hour) / (MIN));
		second = (int) ((t - DAY * day - HOUR * hour - MIN * min) / SECOND);
		// Days are folded into hours so the clock can exceed 24: 1 day, 2 h, 3 min, 4 s gives
		// 26:03:04.
		hour += day * 24;
		StringBuilder sb = new StringBuilder();
		// Fields below 10 get a leading zero to keep two digits.
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour).append(":");
		if (min < 10) {
			sb.append("0");
		}
		sb.append(min).append(":");
		if (second < 10) {
			sb.append("0");
		}
		sb.append(second);
		return sb.toString();
	}
}
