/*
 * Formats and parses dates with a new SimpleDateFormat per call, in the default locale and time
 * zone, and reads year, month and day through Calendar. getYesterday is the only instance method
 * and is reached through the shared INSTANCE.
 */
package cn.brivafen.o2o.carnest.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtils {

	private static final DateUtils INSTANCE = new DateUtils();

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	public static DateUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * 昨天的此时
	 */
	public Date getYesterday() {
		Calendar c = Calendar.getInstance();
		// Adding -1 to DAY_OF_MONTH rolls over month and year, so 1 March at 10:00 gives the last
		// day of February at 10:00.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return c.getTime();
	}

	public static String dateToStr(Date d, String pattern) {
		// An invalid pattern throws IllegalArgumentException here.
		return new SimpleDateFormat(pattern).format(d);
	}

	/**
	 * 按格式解析日期，解析失败为 null
	 */
	public static Date strToDate(String s, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getCurrentDate(String pattern) {
		return dateToStr(new Date(), pattern);
	}

	/**
	 * 日期，yyyy-MM-dd
	 */
	public static String setTimeDate(long millis) {
		return dateToStr(new Date(millis), "yyyy-MM-dd");
	}

	/**
	 * 日期与时间，yyyy-MM-dd HH:mm
	 */
	public static String setTimeDateClock(long millis) {
		return dateToStr(new Date(millis), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 时间，HH:mm
	 */
	public static String setTimeClock(long millis) {
		return dateToStr(new Date(millis), "HH:mm");
	}

	/**
	 * 年份，yyyy
	 */
	public static String getYearL(long millis) {
		return dateToStr(new Date(millis), "yyyy");
	}

	/**
	 * 月日，MM-dd
	 */
	public static String setTimeDateDd(long millis) {
		return dateToStr(new Date(millis), "MM-dd");
	}

	/**
	 * 星期几，1为星期一，7为星期日，其它为 ""
	 */
	public static String getDayOfWeek(int weekday) {
		// This Monday-first numbering differs from Calendar.DAY_OF_WEEK, where 1 is Sunday, so
		// Calendar values need converting before they are passed in.
		return weekday >= 1 && weekday <= 7 ? WEEK[weekday - 1] : "";
	}

	public static int getYear(Date d) {
		return field(d, Calendar.YEAR);
	}

	/**
	 * 月份，1到12
	 */
	public static int getMonth(Date d) {
		// Calendar.MONTH counts from 0, so for January it gives 0 and this method returns 1.
		return field(d, Calendar.MONTH) + 1;
	}

	public static int getDay(Date d) {
		return field(d, Calendar.DAY_OF_MONTH);
	}

	private static int field(Date d, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(field);
	}
}
