/*
 * Static text and time helpers: an email format check, null-or-empty fallback, six-digit random
 * codes, a sentinel GUID check, and conversion between time patterns. Time conversion parses with
 * TIME_YMD_HMS_OLD unless another input pattern is given. The class also rounds a number up to a
 * round bound and holds two shared lists of seven zeros.
 */
package com.lorvenix.etm_boss.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StringUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 判断是否是一个正确的邮箱地址
     *
     * @param m
     * @return
     */
    public static boolean isMail(String m) {
        // Local part and domain are runs of word characters joined by dots, and the domain needs
        // at least one dot; hyphens and plus signs fail because \w does not match them.
        return m != null && m.matches("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+");
    }

    /**
     * 若strSrc为null或空则返回strDes
     */
    public static String getText(String strSrc, String strDes) {
        return (strSrc == null || strSrc.length() < 1) ? strDes : strSrc;
    }

    /**
     * 取6位随机数
     *
     * @return
     */
    public static String getCode() {
        String code = "";
        for (int i = 0; i < 6; i++) {
            int j = RANDOM.nextInt(10);
            // Each digit is appended as text, so leading zeros are kept and the result always has
            // six characters.
            code += j;
        }
        return code;
    }

    /**
     * 判断Guid是否为空
     *
     * @param Guid
     * @return
     */
    public static boolean GuidIsNull(String Guid) {
        // Guid must be non-null; it is compared with the NULL constant.
        return Guid.equals(NULL);
    }

    /**
     * 显示日期和时间的详细信息
     *
     * @param time
     * @param format
     * @return
     */
    public static String DataToString(Date time, String format) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
        return sDateFormat.format(time);

    }

    /**
     * 转换时间格式，失败时返回原字符串
     *
     * @param time
     * @return
     */
    public static String TimeToTime(String time, String oldFormat, String newFormat) {
        // The T between date and time is replaced first so the space-separated pattern can parse
        // it. If parsing or formatting fails, this replaced text is returned, not the raw input.
        time = time != null ? time.replace("T", " ") : time;
        try {
            String oldF = oldFormat == null ? TIME_YMD_HMS_OLD : oldFormat;
            SimpleDateFormat sdf = new SimpleDateFormat(oldF);
            Date date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat(newFormat);
            time = sdf1.format(date);
        } catch (Exception e) {

        }
        return time;
    }

    public static String TimeToTime(String time, String newFormat) {
        time = time != null ? time.replace("T", " ") : time;
        // Input must match TIME_YMD_HMS_OLD including seconds; a value without seconds fails to
        // parse and comes back with only T replaced.
        String oldFormat = TIME_YMD_HMS_OLD;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
            Date date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat(newFormat);
            time = sdf1.format(date);
        } catch (Exception e) {

        }
        return time;
    }

    /**
     * 检验时间
     *
     * @param time
     */
    public static String CheckTime(String time) {
        return CheckTime(time, TIME_YMD_HM_OLD);
    }

    /**
     * 检验时间
     *
     * @param time
     * @param format
     */
    public static String CheckTime(String time, String format) {
        // The TIME_NULL sentinel is compared before T is replaced, so it must match exactly; it
        // yields the placeholder text instead of a formatted time.
        if (TIME_NULL.equals(time)) {
            return "无";
        }
        // format is the output pattern; the input is always parsed as TIME_YMD_HMS_OLD.
        time = TimeToTime(time, format);
        return time;
    }

    /**
     * 获取最接近coast的整除数，例如157返回200，1370返回2000
     */
    public static int getLargeNum(int coast) {
        int i;
        if (coast < 10) {
            i = 10;
        } else if (coast < 100) {
            // Adds 20% before truncating to the bucket, then steps up one unit. For 157:
            // 157*6/5=188, 188/100=1, so 100*(1+1)=200. For 95: 95*6/5=114, 114/10=11, so 120.
            i = 10 * (coast * 6 / 5 / 10 + 1);
        } else if (coast < 1000) {
            i = 100 * (coast * 6 / 5 / 100 + 1);
        } else if (coast < 10000) {
            i = 1000 * (coast * 6 / 5 / 1000 + 1);
        } else {
            i = 10000 * (coast * 6 / 5 / 10000 + 1);
        }
        return i;
    }


    /**
     * Arrays.asList gives fixed-size lists: set works, while add and remove throw. The getters
     * return these same public instances, so a set by one caller is seen by all.
     */
    public static List<Integer> intList = Arrays.asList(0, 0, 0, 0, 0, 0, 0);
    public static List<Float> floatList = Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 0f);

    public static List<Integer> getIntList() {
        return intList;
    }

    public static List<Float> getFloatList() {
        return floatList;
    }


    public static final String TIME_YMD = "yyyy年MM月dd日";
    public static final String TIME_YMD_HM = "yyyy年MM月dd日 HH:mm";
    public static final String TIME_Y_M_D = "yyyy-MM-dd";
    public static final String TIME_Y_M_D_H_M = "yyyy-MM-dd HH:mm";
    public static final String TIME_YMD_HMS_OLD = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_YMD_HM_OLD = "yyyy-MM-dd HH:mm";
    public static final String TIME_MD = "MM月dd日";
    public static final String TIME_MD_HM = "MM月dd日 HH:mm";
    public static final String TIME_HM = "HH:mm";

    public static final String NULL = "00000000-0000-0000-0000-000000000000";
    public static final String TIME_NULL = "1900-01-01T00:00:00";
}
