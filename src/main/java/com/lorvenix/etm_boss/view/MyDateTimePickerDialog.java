package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;
import com.lorvenix.etm_boss.view.PickerView.data.Type;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;

/**
 * Dialogs are cached in static fields. The overloads without a time build once and then reuse
 * whatever dialog is cached, including its callback and range.
 */
public class MyDateTimePickerDialog {
    /**
     * One year here is 365 days in milliseconds, 365 × 86,400,000, with no leap days. seventyYears
     * holds 50 such years.
     */
    private static long oneYears = 31536000000L;
    private static long twentyYears = 630720000000L;
    private static long tenYears = 315360000000L;
    private static long seventyYears = 1576800000000L;
    private static TimePickerDialog mDialogAll;
    private static TimePickerDialog mDialogData;

    public static void mDialogAllShow(Context context, FragmentManager supportFragmentManager, OnDateSetListener callback) {
        // The range of now ± one year is fixed at first build. Later calls keep that old "now" and
        // the first caller's callback.
        if (mDialogAll == null) {
            mDialogAll = new TimePickerDialog.Builder()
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
        }

        mDialogAll.show(supportFragmentManager, "all");
    }

    /**
     * Rebuilt on every call and stored in the shared field. A later call without a time reuses
     * this dialog, with this callback and preset time.
     */
    public static void mDialogAllShow(Context context, FragmentManager supportFragmentManager, long time, OnDateSetListener callback) {
        mDialogAll = new TimePickerDialog.Builder()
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

        mDialogAll.show(supportFragmentManager, "all");
    }

    /**
     * Date-only variant that shares its cache with the birth picker.
     */
    public static void mDialogDataShow(Context context, FragmentManager supportFragmentManager, OnDateSetListener callback) {
        if (mDialogData == null) {
            mDialogData = new TimePickerDialog.Builder()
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
        }

        // Both dialog kinds use the same fragment tag "all".
        mDialogData.show(supportFragmentManager, "all");
    }

    /**
     * The preset date should fall within now ± one year, the range this dialog allows.
     */
    public static void mDialogDataShow(Context context, FragmentManager supportFragmentManager, long currentDate, OnDateSetListener callback) {
        mDialogData = new TimePickerDialog.Builder()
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

        mDialogData.show(supportFragmentManager, "all");
    }

    /**
     * Range runs from 50 years back to 10 years ahead. This replaces mDialogData, so a later
     * mDialogDataShow without a date reopens this birth-range dialog.
     */
    public static void mDialogDataBirthShow(Context context, FragmentManager supportFragmentManager, OnDateSetListener callback) {
        mDialogData = new TimePickerDialog.Builder()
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
                .setMinMillseconds(System.currentTimeMillis() - seventyYears)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(context.getResources().getColor(R.color.theme_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        mDialogData.show(supportFragmentManager, "all");
    }
}
