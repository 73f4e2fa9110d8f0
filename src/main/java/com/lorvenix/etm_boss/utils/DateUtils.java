/*
 * Formats the current time or a given epoch-millisecond time as date or date-time text. It also
 * turns a period mode into start and end date strings, a Chinese label and a unit character,
 * taking the year, month and week from DefaultDate.
 */
package com.lorvenix.etm_boss.utils;

import com.lorvenix.etm_boss.view.CalendarView.DefaultDate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Both patterns are shared by every call; a long passed to format is read as epoch
     * milliseconds.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Mode codes used by the four mode methods; any other value makes each of them return an empty
     * string.
     */
    public static final int MODE_WEEK=2;
    public static final int MODE_MOUNT=3;
    public static final int MODE_YEAR=4;
    public static String getCurrentDate(){

        return format.format(new Date());
    }

    public static String getCurrentDate(String time){
        // A new formatter is built from the caller's pattern on each call; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(time);
        return formatter.format(new Date());
    }

    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }

    public static String getCurrentDate(long le){
        return format.format(le);
    }
    public static String getCurrentDateTime(long le){
        return formatTime.format(le);
    }
    public static String getCurrentDateTime(){
        return formatTime.format(getCurrentTime());
    }

    public static String getStartDate(int mode){
        // For year Y, MODE_YEAR gives Y-01-01, MODE_MOUNT joins Y, the month as DefaultDate
        // returns it and 01, and MODE_WEEK asks DefaultDate for the first day of the current week.
        return mode==MODE_YEAR?DefaultDate.getCurrentYear()+"-01-01":(mode==MODE_MOUNT?DefaultDate.getCurrentYear()+"-"+DefaultDate.getCurrentMonth()
                +"-01":(mode==MODE_WEEK?DefaultDate.getFirstOfWeek(DefaultDate.getCurrentYear(),DefaultDate.getCurrentMonth(),DefaultDate.getCurrentWeek()):""));
    }
    public static String getEndDate(int mode){
        return mode==MODE_YEAR?(DefaultDate.getCurrentYear()+"-12-31"):(mode==MODE_MOUNT?DefaultDate.getLastOfMonth(DefaultDate.getCurrentYear(),DefaultDate.getCurrentMonth()):(mode==MODE_WEEK?DefaultDate.getLastOfWeek(DefaultDate.getCurrentYear(),DefaultDate.getCurrentMonth(),DefaultDate.getCurrentWeek()):""));
    }
    public static String getName(int mode,int year){

        // MODE_YEAR prefixes the given year to 年月; the other modes ignore year.
        return mode==MODE_YEAR?year+"年月":(mode==MODE_MOUNT?"本月":(mode==MODE_WEEK?"本周":""));
    }
    public static String getUnit(int mode){
        return mode==MODE_MOUNT?"月":(mode==MODE_YEAR?"年":(mode==MODE_WEEK?"周":""));
    }

}
