/*
 * Formats the current time or a millisecond value as text, parses yyyy-MM-dd strings into Date,
 * steps a date string one day back or forward, and lists each day in a range. Every method builds
 * a new SimpleDateFormat, so results use the device's default locale and time zone. The
 * day-stepping methods go through dateParse, which goes through parse.
 */
package cn.sydazo.columbus.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
	private static String DATE_TIME_SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static String DATE_TIME_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
	private static String DATE_PATTERN = "yyyy-MM-dd";
	
	/**
	 * 返回没有秒的当前时间
	 * @return 返回没有秒的当前时间
	 */
	public static String getDateTimeWithoutSecondNow(){
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_MINUTE_PATTERN);
		return format.format(new Date());
	}
	
	/**
	 * 返回时间类型按照 yyyy-MM-dd HH:mm:ss形式转化
	 * @return 返回时间类型按照 yyyy-MM-dd HH:mm:ss形式转化
	 */
	public static String getDateTimeNow(){
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_SECOND_PATTERN);
		return format.format(new Date());
	}
	
	/**
	 * 将毫秒转换成yyyy-MM-dd HH:mm:ss时间格式
	 * @param time
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTimeNow(long time){
		Date date=new Date(time);
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_SECOND_PATTERN);
		return format.format(date);
	}
	
	
	/**
	 * 获取某日期前的前一天
	 * @param specifiedDay 输入日期格式类似"2000-09-27"
	 * @return 输入前一天
	 */
	public static String getSpecifiedDayBefore(String specifiedDay){
		// Setting DATE to day - 1 relies on the lenient Calendar rolling over, so "2000-03-01"
		// gives day 0, which becomes "2000-02-29".
		Calendar c = Calendar.getInstance();
		Date date = dateParse(specifiedDay);
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day - 1);
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		return format.format(c.getTime());
	}
	
	/**
	 * 获取某日期后的第二天
	 * @param specifiedDay
	 * @return
	 */
	public static String getSpecifiedDayAfter(String specifiedDay){
		// The same rollover works forward: "2000-12-31" gives day 32, which becomes "2001-01-01".
		Calendar c = Calendar.getInstance();
		Date date = dateParse(specifiedDay);
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day + 1);
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		return format.format(c.getTime());
	}
	
	/**
	 * 将String类型日期变为date类型的日期
	 * @param dateString
	 * @return data yyyy-MM-dd
	 */
	public static Date dateParse(String dateString){
		// A null string becomes the current date, so the day-stepping methods then work from
		// today. Text that fails to parse still yields null from parse.
		if(dateString==null){
			return new Date();
		}
		return parse(dateString,DATE_PATTERN);
	}
	
	/**
	 * 将String类型日期变为date类型的日期
	 * @param dateString
	 * @return data yyyy-MM-dd
	 */
	public static Date dateParseFromString(String dateString){
		// Unlike dateParse, null input returns null instead of today.
		if(dateString==null){
			return null;
		}
		return parse(dateString,DATE_PATTERN);
	}
	
	/**
	 * 获取时间的按照指定的格式转化
	 * @param dateString
	 * @param pattern
	 * @return Date
	 */
	public static Date parse(String dateString,String pattern){
		// A ParseException is swallowed and null is returned, so callers must handle a null Date.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
		}
		return date;
	}
	
	/**
	 * 获取两个日期之间 截取的yyyy-MM-dd日期.
	 * @param startDate
	 * @param endDate
	 * @return List<String> 日期格式 yyyy-MM-dd
	 */
	public static List<String> getDateDistance(String startDate, String endDate) {
		// Both bounds use yyyy-MM-dd HH:mm:ss. The start is cut back to midnight, and each day
		// whose midnight is not after the end is added. For example, "2000-01-01 10:00:00" to
		// "2000-01-03 08:00:00" gives 2000-01-01, 2000-01-02 and 2000-01-03. A start after the
		// end, a null bound, or unparseable text gives an empty list.
		List<String> dateList=new ArrayList<String>();
		if(startDate!=null&&endDate!=null){
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_SECOND_PATTERN);
			SimpleDateFormat dayFormat = new SimpleDateFormat(DATE_PATTERN);
			try {
				Date d1 = dateFormat.parse(startDate);
				Date d2 = dateFormat.parse(endDate);
				if (d1.getTime() <= d2.getTime()) {
					d1 = dateFormat.parse(dayFormat.format(d1) + " 00:00:00");
					while (d1.getTime() <= d2.getTime()) {
						dateList.add(dayFormat.format(d1));
						Calendar next = Calendar.getInstance();
						next.setTime(d1);
						next.add(Calendar.DATE, 1);
						d1 = next.getTime();
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dateList;
	}
}
