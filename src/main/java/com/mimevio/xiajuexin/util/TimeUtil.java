/*
 * Formats, parses and compares wall-clock times for display, using fixed-layout strings such as
 * "yyyy-MM-dd HH:mm:ss" and epoch milliseconds. Each method builds its own SimpleDateFormat or
 * Calendar in the device's default time zone. Day arithmetic either truncates Calendar values to
 * local midnight (getDaysInterval) or shifts epoch millis by the zone's raw offset (whichDay).
 * showDateReformat chains parsing, a substring helper and whichDay to build labels such as
 * "今天14:30". The substring helpers rely on the exact character positions of the "yyyy-MM-dd HH:mm"
 * layout and throw on shorter input.
 */
package com.mimevio.xiajuexin.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	private static final String TAG = "TimeUtil";
	/**
	 * The "HH:00" patterns print the hour followed by a literal "00", so 14:37 is shown as
	 * "14:00".
	 */
	public static final String TEMPLATE_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String TEMPLATE_DATE_TIME_EXCLUDE_SECOND = "yyyy-MM-dd HH:mm";
	public static final String TEMPLATE_DATE_TIME_HOUR_AND_MINUTE = "HH:mm";
	public static final String TEMPLATE_DATE_TIME_HOUR_EXCLUDE_YEAR = "MM月dd日 HH:00";
	public static final String TEMPLATE_DATE_TIME_HOUR_ONLY = "HH:00";

	/**
	 * A single "S" prints milliseconds unpadded, so 5 ms appears as ".5" and 50 ms as ".50".
	 */
	public static final String TEMPLATE_DATE_TIME_WITH_MILLIS = "yyyy-MM-dd HH:mm:ss.S";
	public static final String TEMPLATE_DATE = "yyyy-MM-dd";
	public static final String TEMPLATE_TIME = "HH:mm:ss";
	public static final String TEMPLATE_DATE_TIME_FILENAME = "yyyyMMdd_HHmmss";
	public static final String TEMPLATE_DATE_FILENAME = "yyyyMMdd";
	public static final String TEMPLATE_DATE_TIME_FILENAME_WITH_MILLIS = "yyyyMMdd_HHmmssS";
	public static final String TEMPLATE_TIME_FILENAME = "HHmmss";
	
	public static final String TEMPLATE_DATE_CHINESE = "yyyy年MM月dd日";
	
	/**
	 * Each unit is derived from the one before it; WEEK_IN_MILLIS works out to 604,800,000, well
	 * inside long range.
	 */
	public static final long SECOND_IN_MILLIS = (long) 1000;
	public static final long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
	public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
	public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
	public static final long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;
	
	public static final long MINUTE_IN_SECONDS = 60;
	public static final long HOUR_IN_SECONDS = MINUTE_IN_SECONDS * 60;
	public static final long DAY_IN_SECONDS = HOUR_IN_SECONDS * 24;
	public static final long WEEK_IN_SECONDS = DAY_IN_SECONDS * 7;
	
	// 获取某一时刻的时间
	public static String getTime(long timeDate, String format) {
		// Locale.CHINA only affects localized names; the numeric fields in these patterns, and the
		// default time zone used, are the same under any locale.
		SimpleDateFormat sf = new SimpleDateFormat(format,  Locale.CHINA);
		return sf.format(new java.util.Date(timeDate));
	}

	// 获取当前时间
	public static String getCurrentTime(String format) {
		return getTime(getCurrentTimeInLong(), format);
	}

	// 获取当前时间
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 计算时间差  
	 *<p>date1和date2格式必须为：{@link #TEMPLATE_DATE_TIME}=yyyy-MM-dd HH:mm:ss
	 * @return int 返回date1减去date2的相差的天数；解析失败时返回0<br/>
	 */
	public static int getDaysInterval(String date1, String date2)
	{
		// Stays 0 when either string fails to parse, and callers cannot tell that apart from two
		// times on the same day.
		int dateInterval = 0;
		Log.i("time", "date1="+date1);
		Log.i("time", "date2="+date2);
	
		SimpleDateFormat df = new SimpleDateFormat(TimeUtil.TEMPLATE_DATE_TIME, Locale.CHINA); // yyyy-MM-dd HH:mm:ss
		try {
			// Both strings must match TEMPLATE_DATE_TIME, or the parse throws and the result stays
			// 0.
			dateInterval = getDaysInterval(df.parse(date1),df.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
				
		return dateInterval;
	}
	
	public static int getDaysInterval(Date date1, Date date2)
	{
		// Both calendars are cut to local midnight so only the calendar day counts: 00:01 on one
		// day minus 23:59 on the day before gives 1, although the times are two minutes apart.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);

		// Rounded, so a day of 23 or 25 hours across a daylight saving change still counts as one.
		return (int) Math.round((double) (cal1.getTime().getTime() - cal2.getTime().getTime()) / DAY_IN_MILLIS);
	}
	
	/**
	 * 时间戳转成年月日时分秒
	 */
	public static String YMDHMS(String time) { 
		// Output uses the default time zone, so the same seconds value prints differently on
		// devices in different zones.
		SimpleDateFormat sdr= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		@SuppressWarnings("unused")
		Long l = Long.valueOf(time);
		// time must be a decimal count of seconds within int range; larger values or non-digits
		// throw NumberFormatException.
		int seconds = Integer.parseInt(time);
		// Multiplying by 1000L keeps the product in long; in int arithmetic any value above
		// 2,147,483 seconds would overflow.
		return sdr.format(new Date(seconds*1000L));
	}
	
	/**
	 * Friendly time string
	 */
	public static String showDateReformat(String dateTime) {
		Date date;

		// parse(String) reads only a leading "yyyy-MM-dd HH:mm", so an input that also carries
		// ":ss" still parses, and the seconds are ignored.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = sdr.parse(dateTime);
		} catch (Throwable e) {
			Log.e(TAG, e.toString());
			return "";
		}
		// Characters 11 to 15 are "HH:mm" in that layout, so "2020-01-02 14:30:00" gives "14:30".
		String hourMinute =  getdecisionHHMM(dateTime);

		String dstdate;
		int whichday = whichDay(date);
		// The prefix is joined without a space. Offsets 0, -1 and -2 are today, yesterday and the
		// day before yesterday.
		if(whichday == 0) dstdate = "今天" + hourMinute;
		else if(whichday == -1) dstdate = "昨天" + hourMinute;
		else if(whichday == -2) dstdate = "前天" + hourMinute;
		else{
			// Earlier days and any future day (positive offset) fall through to a full "yyyy-MM-dd
			// HH:mm" string without seconds.
			dstdate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);

		}		
		return dstdate;
	}
	
	/**
	 * Get how many days from current time
	 */
	public static int whichDay(Date date){
		long dateStamp = date.getTime();
		// The raw offset ignores daylight saving, so near a DST switch the local day boundary can
		// be off by an hour.
		int offSet = Calendar.getInstance().getTimeZone().getRawOffset();
		// Adding the offset before integer division turns epoch millis into a local day number; in
		// UTC+8 the offset is 28,800,000 ms, so local midnight lands exactly on a day boundary.
		long today  = (System.currentTimeMillis() + offSet) / DAY_IN_MILLIS;
		long start  = (dateStamp + offSet) / DAY_IN_MILLIS;
		// Negative for past days and positive for future ones, e.g. -1 for any time yesterday.
		return (int) (start - today);

	}
	
	/**
	 * get week day 
	 * 1 is sunday, 2 is monday ,and so on....
	 */
	public static String getWeekDay(String date){
		Calendar c = Calendar.getInstance();
		try {
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// If parsing fails, the calendar keeps the current time, so today's weekday is
			// returned instead of an error.
			c.setTime(format.parse(date));
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		// Calendar.DAY_OF_WEEK runs from 1 to 7, returned as its decimal string.
		int week = c.get(Calendar.DAY_OF_WEEK);
		return String.valueOf(week);
	}
	
	public static boolean isPassedDay(int year, int month, int day, int curyear, int curmonth, int curday){
		// Compares year, then month, then day, and returns true only when the first date is
		// strictly earlier.
		if (year < curyear) {return true;}
		if (year > curyear) {return false;}
		
		if (month < curmonth) {return true;}
		if (month > curmonth) {return false;}
		
		// The same day returns false, so today does not count as passed.
		return (day < curday);
	}

	public static int getdecisionYear(String dateTime){
		// Each getdecision helper reads fixed positions of "yyyy-MM-dd…": year at 0-3, month at
		// 5-6, day at 8-9.
		return Integer.parseInt(dateTime.substring(0,4));
	}
	
	public static int getdecisionMonth(String dateTime){
		return Integer.parseInt(dateTime.substring(5,7));
	}
	
	public static int getdecisionDay(String dateTime){
		return Integer.parseInt(dateTime.substring(8,10));
	}
		
	public static String getdecisionHHMM(String str_Time){
		return str_Time.substring(11,16);
	}
	
	public static String getTimeWithoutSS(String str_Time){
		// Keeps the first 16 characters, "yyyy-MM-dd HH:mm", and throws if the string is shorter.
		return str_Time.substring(0,16);
	}
	
}
