/*
 * Formats times for display. The current time goes through Android's DateFormat in the device
 * zone. Unix timestamps, given as decimal strings of seconds, go through a new SimpleDateFormat
 * fixed to Asia/Shanghai, with one pattern per method. getEndTime combines several of these to
 * choose a label: today, yesterday, month-day, or month-day with time. The class also converts
 * milliseconds to seconds, computes elapsed seconds or years since a timestamp, and renders a
 * millisecond duration as zero-padded clock fields.
 */
package com.ellaza.cxyg.app.util;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class DateTimeUtil {


    /**
     * 默认格式为yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurrentTime() {
        // Android's DateFormat formats in the device's default time zone, unlike the
        // string-timestamp methods below, which fix Asia/Shanghai.
        return DateFormat.format("yyyy-MM-dd HH:mm:ss",
                new Date(System.currentTimeMillis())).toString();
    }


    /**
     * 用法：String time = DateTimeUtil.getCurrentTime("yyyy-MM-dd  HH:mm:ss");
     * @param format
     * @return
     */
    public static String getCurrentTime(String format) {
        // A null pattern falls back to the same default that the no-argument overload uses.
        if (format == null){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return DateFormat.format(format,
                new Date(System.currentTimeMillis())).toString();
    }


    /**
     * 获得当前时间的 unix 格式
     *
     * @return
     */
    public static long getUnixTimeStamp() {
        // Integer division truncates, so 1999 ms past a whole second still gives that second, not
        // the next one.
        return System.currentTimeMillis() / 1000l;
    }

    /**
     * 获得指定时间的 unix 格式
     *
     * @return
     */
    public static long getUnixTimeStamp(Date d) {
        // d must be non-null; its millisecond value is truncated to whole seconds.
        return d.getTime() / 1000l;
    }


    /**
     * Takes seconds since the epoch. The elapsed milliseconds are divided down to days and then by
     * 365, so the result counts whole 365-day spans and leap days are not counted; 400 days
     * elapsed gives 1.
     */
    public static int getAge(long unixTime) {
        Date birthDate = new Date(unixTime * 1000);
        Date currentDate = new Date(System.currentTimeMillis());
        return (int) ((currentDate.getTime() - birthDate.getTime()) / 24 / 60 / 60 / 1000 / 365);
    }

    /**
     * Gives the seconds from the given epoch-second value to now, so a future timestamp yields a
     * negative number; the long difference is cast to int.
     */
    public static int getSecondToNow(long unixTime) {
        Date date = new Date(unixTime * 1000);
        Date currentDate = new Date(System.currentTimeMillis());
        return (int) ((currentDate.getTime() - date.getTime()) / 1000);
    }

    /**
     * 传入 毫秒数 输出时长字符串
     * @param mills
     * @return
     */
    public static String getDuration(long mills) {
        // Leftover milliseconds are dropped, so 59999 ms counts as 59 seconds.
        long seconds = mills / 1000;
        String time = null;

        // Exactly 60 s gives "00:01:00" and exactly 60 minutes gives "01:00:00".
        if (seconds >= 60) {
            // Example: 3725000 ms is 3725 s, or 62 minutes, so hour is 1 and the string is
            // 01:02:05.
            int minute = (int) (seconds / 60);
            if (minute >= 60) {
                int hour = minute / 60;
                time = get0Num(hour) + ":" + get0Num(minute % 60) + ":" + get0Num((int)seconds % 60);
            } else {
                time = "00:" + get0Num(minute) + ":" + get0Num((int)seconds % 60);
            }
        } else {
            // Below one minute only two fields are returned, so 45000 ms gives 00:45.
            time = "00:" + get0Num((int)seconds);
        }

        return time;
    }

    /**
     * Pads single digits with one leading zero, so 7 gives 07 and 12 stays 12; values of 100 or
     * more keep all their digits.
     */
    public static String get0Num(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    /**
     * 获取UNIX时间戳长日期
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getUnixLongDate(String s) {
        // s is seconds since the epoch as a decimal string. parseLong throws NumberFormatException
        // for null or non-numeric input, and multiplying by 1000 gives the milliseconds Date
        // expects. The same parse-then-format steps repeat in each method below, with only the
        // pattern changing.
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "yyyy-MM-dd HH:mm:ss";
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }

    /**
     * 获取UNIX时间戳长日期
     *
     * @return yyyy-MM-dd HH:mm
     */
    public static String getUnixLongDate2(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    
    /**
     * 获取UNIX时间戳长日期
     *
     * @return yyyy-MM-dd
     */
    public static String getUnixDate(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }

    /**
     * 获取UNIX时间戳日期
     *
     * @return MM-dd
     */
    public static String getUnixDateSecMin(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }

    /**
     * 获取UNIX时间戳年份
     *
     * @return yyyy
     */
    public static String getUnixDateYear(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    /**
     * 获取UNIX时间戳月份
     *
     * @return MM
     */
    public static String getUnixDateMonth(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "MM";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    /**
     * 获取UNIX时间戳日
     *
     * @return dd
     */
    public static String getUnixDateDay(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    /**
     * 获取UNIX时间戳日期时间
     *
     * @return MM-dd HH:mm
     */
    public static String getUnixDateMonDayHouMin(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }

    /**
     * 获取UNIX时间戳短日期
     *
     * @return yyyy
     */
    public static String getUnixShortDate(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }


    /**
     * 获取时间
     *
     * @return HH:mm:ss
     */
    public static String getDate(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }

    /**
     * 获取时间
     *
     * @return HH:mm
     */
    public static String getDateSecMin(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    /**
     * 获取分钟
     *
     * @return mm
     */
    public static String getDateMin(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    /**
     * 获取秒
     *
     * @return ss
     */
    public static String getDateSecond(String s) {
        Long timestamp = Long.parseLong(s) * 1000;
        String formats = "ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        return sdf.format(new java.util.Date(timestamp));
    }
    
    

    /**
     * Builds a display label for a timestamp string in seconds. Today and yesterday show a prefix
     * plus HH:mm, other days of the current month show MM-dd HH:mm, and earlier months or years
     * show MM-dd.
     */
    public static String getEndTime(String time) {
        // Today's date comes from the device zone while the data date uses Asia/Shanghai, so
        // the two can disagree near midnight on devices set elsewhere.
        String nowTime = DateFormat.format("yyyy-MM-dd",
                new Date(System.currentTimeMillis())).toString();
        
        //数据时间
        Long timestamp2 = Long.parseLong(time) * 1000;
        
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
        sdff.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//时区
        String dataDate = sdff.format(new java.util.Date(timestamp2));
        
        // Fast path: identical yyyy-MM-dd strings mean the same calendar day.
        if (nowTime.equals(dataDate)) {
            return "今天 "+getDateSecMin(time);
        }else {
        	//判断是否是同一年
        	Calendar calendar= Calendar.getInstance();
        	// Calendar.getInstance uses the device zone and locale. MONTH is zero-based, hence the
        	// +1 to match the MM field parsed below.
        	int NowTime_year=calendar.get(Calendar.YEAR);
        	int NowTime_month = calendar.get(Calendar.MONTH) + 1;
        	int NowTime_day = calendar.get(Calendar.DAY_OF_MONTH);
        	
        	// Each field is formatted separately in Asia/Shanghai and parsed back to int, so a
        	// leading zero as in 03 becomes 3.
        	int dataTime_year=Integer.parseInt(getUnixDateYear(time));
        	int dataTime_month =Integer.parseInt(getUnixDateMonth(time));
        	int dataTime_day =Integer.parseInt(getUnixDateDay(time));
        	String endTime = "";
        	// The checks run in order: an older year or an earlier month ends at MM-dd before any
        	// day comparison.
        	if (NowTime_year>dataTime_year) {
				endTime=getUnixDateSecMin(time);
			}
        	else if (NowTime_month>dataTime_month) {
        		endTime=getUnixDateSecMin(time);
			}
        	else if ((NowTime_day-dataTime_day)==0) {
        		 endTime="今天 "+getDateSecMin(time);
			}
        	else if ((NowTime_day-dataTime_day)==1) {
        		endTime="昨天 "+getDateSecMin(time);
        	}else {
        		endTime=getUnixDateMonDayHouMin(time);
        	}
        	return endTime;
        }
      
    }


}
