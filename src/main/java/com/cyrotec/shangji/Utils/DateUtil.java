/*
 * Static helpers for converting between second-based timestamps, dates and display strings. They
 * use SimpleDateFormat in the device's default time zone and build a new formatter on each call.
 * Timestamps in and out are in seconds, so they are multiplied or divided by 1000 around Date.
 * Parse failures are printed, and each method then returns its own fallback: null, "未知", "day", 0,
 * or an exception for the caller.
 */
package com.cyrotec.shangji.Utils;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

    /**
     * 将年月转换为日期
     *
     * @param year  年
     * @param month 月
     * @return 日期
     */
    public static Date conversionStringToDate(int year, int month) {

        // Builds "year-month-1", e.g. (2020, 3) gives "2020-3-1", which parses to 1 March at local
        // midnight; a parse failure returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(year + "-" + month + "-1");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将时间转为时间戳
     *
     * @param time 时间
     * @return 时间戳
     */
    public static Long conversionTime(String time) {

        // Only hours and minutes are parsed, so the date part is 1 January 1970 local time. For
        // example, "08:30" in a UTC+8 zone gives 1800 seconds; unparseable input gives null.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
            LogUtils.showLog("asd", sdf1.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() / 1000 : null;

    }

    /**
     * 将时间戳转换为当天零点的时间戳
     * @param time  时间戳
     * @return      当天零点的时间戳
     */
    public static Long conversionDate(long time) {

        // Formatting to a day string and parsing it back drops the time of day, which gives local
        // midnight of that day in seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String times = sdf.format(new Date(time * 1000L));
        Date date = null;
        try {
            date = sdf.parse(times);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() / 1000 : null;

    }

    /****
     *
     * 截取时间格式为几分钟以前,几小时之前等
     *
     * @param time 时间戳
     * @return 截取后时间
     */
    public static String parseDate(long time) {

        // Both instants are formatted to second precision and parsed back before the difference is
        // taken.
        String str;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemtime = sdf.format(new Date());
        String currenttime = sdf.format(new Date(time * 1000));
        try {
            Date begin = sdf.parse(currenttime);
            Date end = sdf.parse(systemtime);
            //秒
            long between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒
            // Example: 5000 seconds ago gives day 0, hour 1 and "1小时前". At 600 seconds the result
            // is "10分钟前", at 599 it is "刚刚", and at 3 or more days it is the yyyy-MM-dd date. A
            // future time gives negative parts and also falls through to "刚刚".
            long day = between / (24 * 3600);
            long hour = between % (24 * 3600) / 3600;
            long minute = between % 3600 / 60;
            if (day >= 3) {
                str = formatDate(time);
            } else if (day > 0 && day < 3) {
                str = day + "天前";
            } else if (hour > 0) {
                str = hour + "小时前";
            } else if (minute >= 10) {
                str = minute + "分钟前";
            } else {
                str = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "未知";
        }
        return str;
    }


    /***
     * 输入格式   YYYY-mm-dd
     *
     * @throws ParseException
     */
    public static long dateChange(String time) throws ParseException {
        // Unlike the other parsers, this one passes the ParseException to the caller; the result
        // is local midnight in seconds.
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date d = sdf1.parse(time);
        return d.getTime() / 1000;
    }

    public static String formateDate(long datetime, String pattern) {
        // A pattern that StringUtil.isBlank reports as blank falls back to the full date-time
        // pattern; datetime is in seconds.
        if (StringUtil.isBlank(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINESE);
        return sdf.format(new Date(datetime * 1000l));
    }

    /**
     * 将秒级时间戳格式化为字符串
     *
     * @param datetime
     * @return 返回值为：yyyy-MM-dd
     */
    public static String formatDate(long datetime) {

        return formateDate(datetime, "yyyy-MM-dd");

    }

    /**
     * 将秒级时间戳格式化为字符串
     *
     * @param datetime
     * @return 返回值为：MM-dd
     */
    public static String formatDate2(long datetime) {

        return formateDate(datetime, "MM-dd");

    }

    /**
     * 得到年月日中的年
     *
     * @param timeStamp
     * @return
     */
    public static int getDateYear(long timeStamp) {

        // Reads the local-time year of a second-based timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

        String times = sdf.format(new Date(timeStamp * 1000L));
        return Integer.parseInt(times);

    }

    /**
     * 得到时间戳中的月份
     *
     * @param timeStamp
     * @return
     */
    public static int getDateMonth(long timeStamp) {

        // "MM" formats as 01 to 12, and parseInt drops the leading zero, so the result is 1 to 12.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");

        String times = sdf.format(new Date(timeStamp * 1000L));
        return Integer.parseInt(times);

    }

    /**
     * 得到日期
     *
     * @param timeStamp
     * @return
     */
    public static int getDateDay(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String times = sdf.format(new Date(timeStamp * 1000L));
        return Integer.parseInt(times);
    }

    /**
     * Returns whole years as whole elapsed days divided by 365, truncated, ignoring leap days. For
     * example, 10,000 days gives 27. An unparseable birthday returns 0.
     */
    public static int changeYear(String birthday) {

        // 创建日期对象，获取当前日期
        Date currentDate = new Date();
        float time = 0;

        try {

            // 按照传入的格式生成一个Format对象
            Format sd = new SimpleDateFormat("yyyy-MM-dd");

            // 把出生日期字符串转换为日期对象
            java.util.Date birthdayDate = (java.util.Date) sd
                    .parseObject(birthday);
            // Both divisions are done in long arithmetic before the value becomes a float, so the
            // fractional part is already lost here.
            time = (currentDate.getTime() - birthdayDate.getTime())
                    / (1000 * 60 * 60 * 24) / 365;

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return (int) time;

    }


    /**
     * 判断输入的日期是否在7天内或者一个月内
     *
     * @param Time 时间字符串，格式为yyyy-MM-dd HH:mm:ss
     * @return 7天内返回day，一个月内返回month，超过一个月返回null
     */
    public static String isUseIn7DayOr1Month(String Time) {
        // A gap of 8 to 29 whole days gives "month" and a gap above 30 gives null. Any other
        // count, including exactly 30, 7 or fewer, or a future time, gives "day", and so does
        // unparseable input.
        String str = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemtime = sdf.format(new Date());
        try {
            Date begin = sdf.parse(Time);
            Date end = sdf.parse(systemtime);
            //秒
            long between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒
            long day = between / (24 * 3600);
            long hour = between % (24 * 3600) / 3600;
            long minute = between % 3600 / 60;
            if (day > 7 && day < 30) {
                str = "month";
            } else if (day > 30) {
                str = null;
            } else {
                str = "day";
            }

        } catch (Exception e) {
            str = "day";
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 返回文字描述的日期
     */
    public static String getDateInterval(Date date, Date date_end) {
        String timeFormatText;

        // A null start or end returns "未知日期" without formatting.
        if (date == null || date_end == null) {
            timeFormatText = "未知日期";
            return timeFormatText;
        }
        timeFormatText = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
        String timeFormatText_end = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date_end);
        long end = date_end.getTime();
        long start = date.getTime();
        // If the end is before the start, only the start's formatted text is returned.
        if (end >= start) {
            Calendar dateTime = Calendar.getInstance();
            dateTime.setTime(date);
            // The next local midnight after the start, e.g. for a 22:00 start diff is 2 hours. A
            // 23:30 end then uses the same-day form "…日   22:00 - 23:30", while a 01:00 next-day
            // end joins both full strings with "-". The DATE+1 at a month's end rolls over through
            // the lenient calendar.
            Calendar mostEarlyNextDate = new GregorianCalendar(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DATE) + 1, 0, 0, 0);
            long diff = mostEarlyNextDate.getTimeInMillis() - dateTime.getTimeInMillis();
            if (end - start > diff) {
                timeFormatText = timeFormatText + "-" + timeFormatText_end;
            } else {
                //同一天内：yyyy年MM月dd日   HH:mm - HH:mm
                String[] date_str = timeFormatText.split(" ");
                // substring from the first space keeps the end's " HH:mm" with its leading space.
                timeFormatText = date_str[0] + "   " + date_str[1] + " -" + timeFormatText_end.substring(timeFormatText_end.indexOf(" "));
            }

        }
        return timeFormatText;
    }
    /**
     * Compares year, month and day of month in the default calendar; a mismatch at any level stops
     * later checks from mattering.
     */
    private static boolean isSameDate(Date date1, Date date2) {
        boolean isSameYear;
        boolean isSameMonth;
        boolean isSameDate;
        //获取当前日期
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        //测定日期
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // 判断是否为同一年
        isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return isSameDate;
    }
}
