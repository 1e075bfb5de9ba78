package com.velvevik.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times for display. A time may come as epoch milliseconds (a number or its digits)
 * or as "yyyy-MM-dd[ HH:mm[:ss]]" text. Empty input gives "", and text that is neither is shown as
 * it came.
 */
public class DateTool {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** The pattern of each display style: 3 to the minute, 4 and 5 the day, others to the second. */
	private static String pattern(int style) {
		switch (style) {
		case 3:
			return "yyyy-MM-dd HH:mm";
		case 4:
		case 5:
			return "yyyy-MM-dd";
		default:
			return "yyyy-MM-dd HH:mm:ss";
		}
	}

	/** null when the text is not a time */
	private static Date parse(String text) {
		String s = text.trim();
		if (s.matches("-?\\d+")) {
			return new Date(Long.parseLong(s));
		}
		for (String p : PATTERNS) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(s);
			} catch (ParseException e) {
				// try the next, shorter pattern
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String format(String text, String pattern) {
		if (text == null || text.trim().length() == 0) {
			return "";
		}
		Date date = parse(text);
		return date == null ? text : format(date, pattern);
	}

	public static String TimeStrtoDate(String time) {
		return format(time, pattern(0));
	}

	public static String TimeStrtoDate(String time, int style) {
		return format(time, pattern(style));
	}

	public static String timeToDate(long time) {
		return format(new Date(time), pattern(4));
	}

	public static String timeToDate(Date time) {
		return format(time, pattern(4));
	}

	public static String timeToDate(String time) {
		return format(time, pattern(4));
	}

	public static String getDayStyle(long time) {
		return format(new Date(time), pattern(0));
	}

	public static String getDayStyle3(long time) {
		return format(new Date(time), pattern(3));
	}

	public static String getDayStyle5(long time) {
		return format(new Date(time), pattern(5));
	}

	/**
	 * Whole calendar days between the two dates, whichever comes first; 0 if either is missing.
	 */
	public static int daysBetween(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return 0;
		}
		long days = Math.round((dayStart(date1) - dayStart(date2)) / 86400000.0);
		return (int) Math.abs(days);
	}

	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
