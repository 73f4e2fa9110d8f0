/*
 * Base chart helper holding the shared chart reference and common x-axis and zoom setup. It also
 * provides label lists for week, month and year views and formatters that show values as truncated
 * integers. Subclasses assign Chart before calling any of the instance methods, because each of
 * them reads it.
 */
package com.lorvenix.etm_boss.view.ChartManager;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lorvenix.etm_boss.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartManager implements IChartManager {

    /**
     * Arrays.asList returns fixed-size views backed by these static arrays, so writing through a
     * returned list changes them for every caller.
     */
    public static String weekList[] = {"一", "二", "三", "四", "五", "六", "日",};
    public static String yearList[] = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月",};
    public BarLineChartBase Chart;


    /**
     * Y轴数字自定义处理
     */
    public IAxisValueFormatter iAxisValueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return "" + (int) value;
        }
    };
    public IValueFormatter iValueFormatter = new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The cast truncates, so a value of 3.7 is shown above its bar as "3".
            return "" + (int) value;
        }
    };


    /*获取X轴 月关系的数字 一个月内的天数数字*/
    public static List<String> getMonthList(int lenght) {
        List<String> momthList = new ArrayList<>();
        for (int i = 0; i < lenght; i++) {
            momthList.add((i + 1) + "号");
        }
        return momthList;
    }

    public static List<String> getWeekList() {
        return Arrays.asList(weekList);
    }

    public static List<String> getYearList() {
        return Arrays.asList(yearList);
    }

    /**
     * Returns null when type matches none of the three DateUtils modes. length is used only in
     * month mode, where 31 gives the labels "1号" to "31号".
     */
    public static List<String> getXStringList(int type, int length) {
        if (type == DateUtils.MODE_MOUNT) {
            return getMonthList(length);
        } else if (type == DateUtils.MODE_WEEK) {
            return getWeekList();
        } else if (type == DateUtils.MODE_YEAR) {
            return getYearList();
        }
        return null;
    }


    /**
     * 设置X轴
     */
    public void setXAxis(final List<String> xAxisValues) {
        XAxis xAxis = Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setGranularity(1f);//X轴自定义坐标轴大小，默认是1f（防止放大缩小的时候，间隔不为1，会出现重复）
        // The label count is the size minus one and is not forced, so the library may show fewer
        // labels.
        xAxis.setLabelCount(xAxisValues.size() - 1, false);//一个屏幕显示多少个Label

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The list must not be empty, since the index is taken modulo its size. Values
                // past the end wrap around, so value 13 with 12 labels shows label 1, and the cast
                // truncates toward zero.
                return xAxisValues.get((int) value % xAxisValues.size());
            }
        });
        Chart.invalidate();
    }


    /**
     * 设置缩放
     * size X轴数值个数
     * length 数据组数
     */
    public void setScale(int size, int length) {
        // Resetting first stops zoom from adding up across repeated calls. Above 10 bars, the x
        // scale is size × length / 10, so 24 bars give 2.4 and about 10 bars are visible at a
        // time.
        Chart.getViewPortHandler().getMatrixTouch().reset();
        if (size * length <= 10) {
            Chart.getViewPortHandler().getMatrixTouch().postScale(1f, 1f);
        } else {
            Chart.getViewPortHandler().getMatrixTouch().postScale(size * length / 10f, 1f);
        }
    }


    /*没有数据显示*/
    public void setNoDateText() {

        Chart.setNoDataText("暂无数据");
    }


}
