/*
 * Static date helpers behind the calendar: mode, type and column constants, year bounds for
 * navigation, grid labels (months, the Monday-to-Sunday weeks of a month, the last six years) and
 * start/end date strings for a chosen cell. Week start and end dates are recovered by rebuilding
 * getWeekList and parsing the chosen label, so the label format and the two week parsers must
 * change together.
 */
package com.lorvenix.etm_boss.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DefaultDate {

    /**
     * One shared formatter; only getLastOfMonth uses it, producing zero-padded year-month-day.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /*** 日历类型，仅显示周和月 */
    public static final int TYPE_WEEK_MONTH = 1;
    /*** 日历类型，显示周、月和年 */
    public static final int TYPE_ALL = 0;

    /***周时间模式 */
    public static final int MODE_WEEK = 2;
    /*** 年时间模式 */
    public static final int MODE_YEAR = 4;
    /*** 月时间模式 */
    public static final int MODE_MOUNT = 3;
    public static final int SPANCOUNT_YEAR = 0;
    /*** 月View的列数 */
    public static final int SPANCOUNT_MOUNT = 4;
    /*** 周View的列数 */
    public static final int SPANCOUNT_WEEK = 3;

    /***可选择最大时间 */
    private static int maxYear = Calendar.getInstance().get(Calendar.YEAR);
    /***可选择最小时间 */
    private static int minYear = 1900;

    private static String[] monthList = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    /***
     * 获取月份list
     *
     * @return
     */
    public static List<String> getMonthList() {
        // Arrays.asList gives a fixed-size list backed by monthList itself, so set calls on it
        // write into this shared array, and add or remove throws.
        return Arrays.asList(monthList);
    }

    /***
     * 获取最大时间
     *
     * @return
     */
    public static int getMaxYear() {
        return maxYear;
    }

    /***
     * 获取最小时间
     *
     * @return
     */
    public static int getMinYear() {
        return minYear;
    }

    /***
     * 获取当前年份
     *
     * @return
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /***
     * 获取当前月份
     *
     * @return
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based; adding 1 gives the 1..12 months the rest of this class
        // expects.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /***
     * 获取当前周数
     *
     * @return
     */
    public static int getCurrentWeek() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 获取月第一天
     *
     * @param year
     * @param month
     * @return
     */
    public static String getFirstOfMonth(int year, int month) {
        // Pads single-digit months, e.g. month 3 gives "-03-01", so the result matches
        // getLastOfMonth's format.
        return year + "-" + (month < 10 ? "0" + month : month + "") + "-01";
    }

    /**
     * 获取月最后一天
     *
     * @param year
     * @param month
     * @return
     */
    public static String getLastOfMonth(int year, int month) {
        // Takes a 1-based month but writes it into the 0-based MONTH field, which points at the
        // following month. Day 0 of that month then resolves to the last day of the requested one.
        // For example, month 2 lands on the last day of February, and month 12 rolls leniently
        // into January of the next year and back to December 31.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar keeps only the latest value set for a field before computing, so the day 0 on
        // the next line is the one that counts.
        cal.set(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 0);
        return sdf.format(cal.getTime());
    }

    /**
     * 获取某月的所有周 按周一到周日算为一周
     *
     * @param year
     * @param month
     */
    public static List<String> getWeekList(int year, int month) {
        // Each label reads "第N周\nM.D-M.D". The first and last weeks may spill into the
        // neighbouring months, and the week count comes from WEEK_OF_MONTH of the last day.
        List<String> weekList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        int weekNum = cal.get(Calendar.WEEK_OF_MONTH);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weekNum = weekNum - 1;
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; the offsets below turn it into
        // Monday-based week boundaries.
        int firstNum = cal.get(Calendar.DAY_OF_WEEK);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        int lastNum = cal.get(Calendar.DAY_OF_WEEK);

        if (firstNum == Calendar.SUNDAY) {
            // A month starting on Sunday gets an extra first week ending on the 1st. Day -5
            // resolves to six days earlier, the Monday at the end of the previous month, and
            // January labels that month 12.
            cal.set(Calendar.DAY_OF_MONTH, -5);
            if (cal.get(Calendar.MONTH) != Calendar.DECEMBER) {
                weekList.add("第1周\n" + (month - 1) + "." + cal.get(Calendar.DATE) + "-" + month + "." + 1);
            } else {
                weekList.add("第1周\n" + 12 + "." + cal.get(Calendar.DATE) + "-" + month + "." + 1);
            }
        }

        for (int i = 0; i < weekNum; i++) {
            if (i == 0 && firstNum != Calendar.SUNDAY) {
                // 3 - firstNum is the Monday on or before the 1st, and 9 - firstNum is the first
                // Sunday. For example, a Wednesday start (firstNum 4) gives day -1, two days
                // before the 1st, through day 5.
                cal.set(Calendar.DAY_OF_MONTH, 3 -firstNum);
                if (cal.get(Calendar.MONTH) >= 0) {
                    weekList.add("第" + (weekList.size() + 1) + "周\n" + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DATE) + "-" + month + "." + (7 - firstNum+2));
                } else {
                    weekList.add("第" + (weekList.size() + 1) + "周\n" + 12 + "." + cal.get(Calendar.DATE) + "-" + month + "." + (7 - firstNum+2));
                }
            } else if (i == weekNum - 1) {
                if (lastNum != Calendar.SUNDAY) {
                    // The Monday of the final week is lastDay - lastNum + 2. The week ends on day
                    // 8 - lastNum of the next month, written "01" after December so getLastOfWeek
                    // can detect the year change. For example, a 30-day month ending on Wednesday
                    // gives 28 to 4.
                    weekList.add("第" + (weekList.size() + 1) + "周\n" + month + "." + (lastDay - lastNum+2)  + "-" + (month == 12 ? "01" : month + 1) +"."+ (7 - lastNum +1));
                } else {
                    weekList.add("第" + (weekList.size() + 1) + "周\n" + month + "." + (lastDay - lastNum + 2 - 7) + "-" + month + "." + (lastDay - lastNum + 1));
                }
            } else {
                // Middle weeks count from the first Monday after the 1st: with firstNum 4, i = 1
                // gives days 6-12 and i = 2 gives 13-19.
                weekList.add("第" + (weekList.size() + 1) + "周\n" + month + "." + ((i - 1) * 7 + 7 - firstNum + 3) + "-" + month + "." + (i * 7 + 7 - firstNum +2));
            }
        }
        return weekList;
    }

    /***
     * 获取5年前到今年内的所有年份字符串
     *
     * @return
     */
    public static List<String> getYearList() {
        List<String> yearList = new ArrayList<>();
        // Six labels from five years back up to this year, oldest first, so index 0 lines up with
        // getFirstOfYear and getLastOfYear, which add the position to the current year minus 5.
        for (int i = 5; i >= 0; i--) {
            yearList.add(Calendar.getInstance().get(Calendar.YEAR) - i + "年");
        }
        return yearList;
    }

    /***
     * 获取结束年份
     *
     * @param position
     * @return
     */
    public static String getLastOfYear(int position) {
        // The arithmetic runs left to right on ints before the string is appended, so position 5
        // gives the current year's last day.
        return Calendar.getInstance().get(Calendar.YEAR) - (5) + position + "-12-31";
    }

    /***
     * 获取开始年份
     *
     * @param position
     * @return
     */
    public static String getFirstOfYear(int position) {
        return Calendar.getInstance().get(Calendar.YEAR) - (5) + position + "-01-01";
    }

    /***
     * 获取指定周的开始时间
     *
     * @param year
     * @param month
     * @param week
     * @return
     */
    public static String getFirstOfWeek(int year, int month, int week) {
        List<String> weekList = getWeekList(year, month);
        // week is 1-based; a value beyond the month's week count throws IndexOutOfBoundsException
        // from the list.
        String weekString = weekList.get(week - 1);
        String first = "";
        if(weekString != null && weekString.contains("周") && weekString.contains("-")){
            first = weekString.substring(weekString.indexOf("\n")+1,weekString.indexOf("-"));
        }
        // Takes the text between the newline and the dash, e.g. "12.29", and swaps dots for
        // dashes. A January week that starts in December gets the previous year.
        return (month == 1 && first.startsWith("12.") ? year - 1 : year) + "-" + first.replace(".","-");
    }

    /***
     * 获取指定周的结束时间
     *
     * @param year
     * @param month
     * @param week
     * @return
     */
    public static String getLastOfWeek(int year, int month, int week) {
        List<String> weekList = getWeekList(year, month);
        String weekString = weekList.get(week - 1);
        String end = "";
        if(weekString != null && weekString.contains("周") && weekString.contains("-")){
            end = weekString.substring(weekString.indexOf("-")+1,weekString.length());
        }
        // The text after the dash is the end day. A December week ending in "01." moves to the
        // next year, which is why getWeekList pads that month.
        return (month == 12 && end.startsWith("01.") ? year + 1 : year) + "-" + end.replace(".","-");
    }

    public static int getYear(String time){
        // Reads the first four characters as the year, so the string must start with a four-digit
        // year, as every date built in this class does for four-digit years.
        return Integer.parseInt(time.substring(0,4));
    }
}
