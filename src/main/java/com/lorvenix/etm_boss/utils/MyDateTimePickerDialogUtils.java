/*
 * Builds and shows pickers from the app's PickerView TimePickerDialog, all with the same Chinese
 * labels, theme colour, non-cyclic wheels and a wheel text size of 12. The mDialogAll methods pass
 * Type.ALL and the mDialogData ones YEAR_MONTH_DAY; overloads that take a time open the wheels
 * there instead of at now. The ordinary pickers allow one year either side of the moment of the
 * call, while the birth picker allows fifty years back up to now. Each call builds a fresh dialog,
 * stores it in a static field and shows it under the fragment tag all.
 */
package com.lorvenix.etm_boss.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lorvenix.etm_boss.R;

public class MyDateTimePickerDialogUtils {

    /**
     * Spans in milliseconds, counting every year as 365 days: one year is 365*24*3600*1000 =
     * 31,536,000,000 ms.
     */
    private static long oneYears = 1 * 365 * 24 * 3600 * 1000L;
    private static long twentyYears = 20 * 365 * 24 * 3600 * 1000L;
    private static long tenYears = 10 * 365 * 24 * 3600 * 1000L;
    /**
     * The product before 1000L is int arithmetic; 50*365*24*3600 = 1,576,800,000 still fits,
     * giving 1,576,800,000,000 ms, but a count above 68 years would overflow before widening to
     * long.
     */
    private static long fiftyYears = 50 * 365 * 24 * 3600 * 1000L;
    /**
     * Each show method overwrites the field of its family with the dialog it has just built.
     */
    private static com.lorvenix.etm_boss.view.PickerView.TimePickerDialog mDialogData,mDialogAll;
    /**
     * Full date-and-time picker opening at now.
     */
    public static void mDialogAllShow(Context mContext,final FragmentManager fragmentManager,com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener listener){
        // Both bounds read the clock at build time, so the range runs from one year before the
        // call to one year after it.
        mDialogAll = new com.lorvenix.etm_boss.view.PickerView.TimePickerDialog.Builder()
                .setCallBack(listener)

                .setCancelStringId("取消")//"Cancel"
                .setSureStringId("确定")//"Sure"
                .setTitleStringId("选择时间")//"Time Select"
                .setYearText("年")//"Year"
                .setMonthText("月")//"Month"
                .setDayText("日")//"Day"
                .setHourText("时")//"Hour"
                .setMinuteText("分")//"Minute"
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - oneYears)
                .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(mContext.getResources().getColor(R.color.theme_bg))

                .setType(com.lorvenix.etm_boss.view.PickerView.data.Type.ALL)
                .setWheelItemTextNormalColor(
                        mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();
        // The tag all is shared by every picker in this class, including the date-only ones.
        mDialogAll.show(fragmentManager, "all");
    }
    /**
     * Same full picker, but the wheels open at the caller's time in epoch milliseconds; the
     * allowed range is still based on now, not on that time.
     */
    public static void mDialogAllShow(Context mContext,final FragmentManager fragmentManager,long time,com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener listener){
        mDialogAll = new com.lorvenix.etm_boss.view.PickerView.TimePickerDialog.Builder()
                .setCallBack(listener)

                .setCancelStringId("取消")//"Cancel"
                .setSureStringId("确定")//"Sure"
                .setTitleStringId("选择时间")//"Time Select"
                .setYearText("年")//"Year"
                .setMonthText("月")//"Month"
                .setDayText("日")//"Day"
                .setHourText("时")//"Hour"
                .setMinuteText("分")//"Minute"
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - oneYears)
                .setMaxMillseconds(System.currentTimeMillis() + oneYears)
                .setCurrentMillseconds(time)
                .setThemeColor(mContext.getResources().getColor(R.color.theme_bg))

                .setType(com.lorvenix.etm_boss.view.PickerView.data.Type.ALL)
                .setWheelItemTextNormalColor(
                        mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(fragmentManager, "all");
    }
    /**
     * Differs from mDialogAllShow only in passing Type.YEAR_MONTH_DAY; the hour and minute labels
     * are set here as well.
     */
    public static void mDialogDataShow(Context mContext,final FragmentManager fragmentManager,com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener listener){
        mDialogData = new com.lorvenix.etm_boss.view.PickerView.TimePickerDialog.Builder()
                .setCallBack(listener)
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
                .setThemeColor(mContext.getResources().getColor(R.color.theme_bg))
                .setType(com.lorvenix.etm_boss.view.PickerView.data.Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(
                        mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        mDialogData.show(fragmentManager, "all");
    }
    /**
     * Date-only picker opening at currentDate, with the same one-year range around now as the
     * other overloads.
     */
    public static void mDialogDataShow(Context mContext,final FragmentManager fragmentManager,long currentDate,com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener listener){
        mDialogData = new com.lorvenix.etm_boss.view.PickerView.TimePickerDialog.Builder()
                .setCallBack(listener)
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
                .setThemeColor(mContext.getResources().getColor(R.color.theme_bg))
                .setType(com.lorvenix.etm_boss.view.PickerView.data.Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(
                        mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        mDialogData.show(fragmentManager, "all");
    }
    /**
     * The minimum is fifty years before now and the maximum is the present moment, and the wheels
     * open at that maximum.
     */
    public static void mDialogDataBirthShow(Context mContext,final FragmentManager fragmentManager,com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener listener){
        mDialogData = new com.lorvenix.etm_boss.view.PickerView.TimePickerDialog.Builder()
                .setCallBack(listener)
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
                .setMaxMillseconds(System.currentTimeMillis() )
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(mContext.getResources().getColor(R.color.theme_bg))
                .setType(com.lorvenix.etm_boss.view.PickerView.data.Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(
                        mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.theme_bg))
                .setWheelItemTextSize(12)
                .build();

        // Shares mDialogData with the other date-only pickers, so showing one replaces the
        // reference left by another.
        mDialogData.show(fragmentManager, "all");
    }
}
