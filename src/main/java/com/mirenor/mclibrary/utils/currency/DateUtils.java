package com.mirenor.mclibrary.utils.currency;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the default time zone.
 */
public class DateUtils {

    public static final String TIMEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_Y_M_D = "yyyy-MM-dd";
    private static final long ONE_WEEK = 7L * 24 * 60 * 60 * 1000;

    /**
     * 时间戳(ms)转为 TIMEFORMAT 的时间
     */
    public static String stampToDate(long time) {
        return stampToDate(time, TIMEFORMAT);
    }

    public static String stampToDate(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * @return time plus seven days in ms, the end of the one-week report window
     */
    public static long getSpecifiedDayWeek(long time) {
        return time + ONE_WEEK;
    }

    /**
     * @return now in ms
     */
    public static long getDateTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * @return today 23:59:59.999 in ms
     */
    public static long getNow23HTimeLong() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * @param specifiedDay a FORMAT_Y_M_D date
     * @return the next day in FORMAT_Y_M_D, or "" when the date cannot be read
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_Y_M_D);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(specifiedDay));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return today in FORMAT_Y_M_D
     */
    public static String getTimeToday() {
        return stampToDate(System.currentTimeMillis(), FORMAT_Y_M_D);
    }

    public static int getCurrentDayHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentDayMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
