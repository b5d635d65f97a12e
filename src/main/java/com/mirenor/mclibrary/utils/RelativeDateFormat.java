/*
 * Turns the gap between two instants into short relative text. Gaps under a day become a count
 * plus a suffix, gaps under two days become "昨天", and longer gaps become the date formatted with
 * the shared DateUtils pattern. The one-argument format measures against the current clock; the
 * two-argument one uses date minus m and prints m.
 */
package com.mirenor.mclibrary.utils;

import com.mirenor.mclibrary.utils.currency.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 友好的时间显示
 */
public class RelativeDateFormat {
	/**
	 * Millisecond sizes, used as the ladder's bounds.
	 */
	private static final long	ONE_MINUTE			= 60000L;
	private static final long	ONE_HOUR			= 3600000L;
	private static final long	ONE_DAY				= 86400000L;

	private static final String	ONE_SECOND_AGO		= "秒前";
	private static final String	ONE_MINUTE_AGO		= "分钟前";
	private static final String	ONE_HOUR_AGO		= "小时前";
	private static final String	ONE_DAY_AGO			= "天前";
	private static final String	ONE_MONTH_AGO		= "月前";
	private static final String	ONE_YEAR_AGO		= "年前";

	private static SimpleDateFormat format = new SimpleDateFormat(DateUtils.TIMEFORMAT);

	/**
	 * 计算距当前时间的友好显示，超过两天显示具体时间
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		// A future date gives a negative delta; it falls into this first branch and, after the
		// clamp, reads as one second ago.
		long delta = new Date().getTime() - date.getTime();
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		}
		if (delta < 45L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		}
		// Example: 90 minutes is 5,400,000 ms, past the 45-minute bound of 2,700,000, and toHours
		// gives 5400000/1000/60/60 = 1, so the text is "1小时前".
		if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		}
		if (delta < 48L * ONE_HOUR) {
			return "昨天";
		}
		// Every gap of 48 hours or more ends in the same formatted date, whichever of the
		// remaining bounds it meets.
		if (delta < 30L * ONE_DAY) {
			return format.format(date);
		}
		if (delta < 12 * 4 * 7 * 24 * ONE_HOUR) {
			return format.format(date);
		} else {
			return format.format(date);
		}
	}

	public static String format(Date date, Date m) {
		long delta = date.getTime() - m.getTime();
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			return  (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		}
		if (delta < 45L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			return  (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		}
		if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			return  (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		}
		if (delta < 48L * ONE_HOUR) {
			return "昨天";
		}
		if (delta < 30L * ONE_DAY) {
			return  (format.format(m));
		}
		if (delta < 12 * 4 * 7 * 24 * ONE_HOUR) {
			return (format.format(m));
		} else {
			return  (format.format(m));
		}
	}

	/**
	 * Truncating division, so each helper rounds down; toMinutes(119999) is 119/60 = 1.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toMonths(date) / 365L;
	}

}
