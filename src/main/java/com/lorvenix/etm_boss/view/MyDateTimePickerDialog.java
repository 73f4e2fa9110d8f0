/*
 * Opens a year-to-minute or date-only wheel picker through a builder configured with fixed Chinese
 * labels, theme colors and non-cyclic wheels. Each static method differs only in wheel type,
 * starting time and allowed range. Every range is computed from the current clock at the moment of
 * the call, so the bounds move with each opening. All methods show the dialog under the same
 * fragment tag "all", and the chosen value comes back through the caller's OnDateSetListener.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;
import com.lorvenix.etm_boss.view.PickerView.data.Type;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;

/**
 * Each call builds a new dialog with the caller's callback and range; none is kept, so a closed
 * screen is not held.
 */
public class MyDateTimePickerDialog {
    /**
     * One year here is 365 days in milliseconds, 365 × 86,400,000, with no leap days. fiftyYears
     * holds 50 such years.
     */
    private static long oneYears = 31536000000L;
    /**
     * 20 × 31,536,000,000 = 630,720,000,000 ms, again counting no leap days.
     */
    private static long twentyYears = 630720000000L;
    /**
     * 10 × 31,536,000,000 = 315,360,000,000 ms.
     */
    private static long tenYears = 315360000000L;
    private static long fiftyYears = 1576800000000L;

    /**
     * Shows year, month, day, hour and minute wheels starting at the current time. The clock is
     * read separately for the minimum, the maximum and the start, so the three can differ by a few
     * milliseconds.
     */
    public static void mDialogAllShow(Context context, FragmentManager supportFragmentManager, OnDateSetListener callback) {
        // The range is now ± one year.
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                    .setCallBack(callback)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setTitleStringId("选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(System.currentTimeMillis() - oneYears)
                    .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setThemeColor(context.getResources().getColor(R.color.theme_bg))
                    .setType(Type.ALL)
                    .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_bg))
                    .setWheelItemTextSize(12)
                    .build();

        // The fragment tag "all" is shared by every method in this class, so looking up by tag
        // cannot tell which variant is showing.
        dialog.show(supportFragmentManager, "all");
    }

    /**
     * Opens on the given time.
     */
    public static void mDialogAllShow(Context context, FragmentManager supportFragmentManager, long time, OnDateSetListener callback) {
        // Only the starting time comes from the caller. The bounds are still now ± one year, not
        // centered on time.
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(callback)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - oneYears)
                .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                .setCurrentMillseconds(time)
                .setThemeColor(context.getResources().getColor(R.color.theme_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        dialog.show(supportFragmentManager, "all");
    }

    /**
     * Date-only variant.
     */
    public static void mDialogDataShow(Context context, FragmentManager supportFragmentManager, OnDateSetListener callback) {
        // This builder matches the first overload except for Type.YEAR_MONTH_DAY. The hour and
        // minute labels are still passed in.
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                    .setCallBack(callback)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setTitleStringId("选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(System.currentTimeMillis() - oneYears)
                    .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setThemeColor(context.getResources().getColor(R.color.theme_bg))
                    .setType(Type.YEAR_MONTH_DAY)
                    .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_bg))
                    .setWheelItemTextSize(12)
                    .build();

        dialog.show(supportFragmentManager, "all");
    }

    /**
     * A date-only picker that starts at currentDate, with bounds of now ± one year taken from the
     * clock rather than from currentDate.
     */
    public static void mDialogDataShow(Context context, FragmentManager supportFragmentManager, long currentDate, OnDateSetListener callback) {
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(callback)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - oneYears)
                .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                .setCurrentMillseconds(currentDate)
                .setThemeColor(context.getResources().getColor(R.color.theme_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        dialog.show(supportFragmentManager, "all");
    }

    /**
     * Range runs from 50 years back to 10 years ahead.
     */
    public static void mDialogDataBirthShow(Context context, FragmentManager supportFragmentManager, OnDateSetListener callback) {
        // Because each year is a flat 365 days, the lower bound falls short of 50 calendar years
        // by the leap days in that span, about a dozen days.
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(callback)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - fiftyYears)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(context.getResources().getColor(R.color.theme_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        dialog.show(supportFragmentManager, "all");
    }
}
