/*
 * Sets up an MPAndroidChart bar chart from lists of integers. Every public show method follows the
 * same order: initChart applies styling, setXAxis and setScale from ChartManager set the labels
 * and zoom, one of the getBarData builders turns the lists into data sets, the x-axis maximum is
 * fixed, and invalidate redraws. Overloads with several series also set the bar width and call
 * groupBars so the bars at each x index sit side by side. The Chart field and the cached left and
 * right axes are shared by all of these methods.
 */
package com.lorvenix.etm_boss.view.ChartManager;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarChartManager extends ChartManager {


    /**
     * Cached in the constructor and restyled on every initChart call.
     */
    private YAxis leftAxis;
    private YAxis rightAxis;

    /**
     * Spacing used by the grouped overloads. With two series, the group width is 2 × (0.4 + 0) +
     * 0.2 = 1.0, so each group fills exactly one x unit.
     */
    private float barSpace = 0f;
    private float barWidth = 0.4f;
    private float groupSpace = 0.2f;


    public BarChartManager(BarChart barChart) {
        // Chart is assigned first because setNoDateText and the axis lookups both read it.
        this.Chart = barChart;
        setNoDateText();
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
    }

    /**
     * 初始化图表样式
     */
    private void initChart() {

        Chart.getDescription().setEnabled(false);//设置描述文字
        Chart.setBackgroundColor(Color.WHITE);//图表背景
        Chart.setDrawGridBackground(false);// 是否显示表格颜色
        Chart.setDrawBorders(false);// 不显示边框
        Legend legend = Chart.getLegend();//图例 标签 设置
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        // The right axis is given a zero minimum but then hidden, so only the left axis scales and
        // labels the bars.
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);

        //设置Y轴
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0);//Y轴最小值
        // Truncates tick values to whole numbers, so 2.5 is shown as "2".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });
        // Runs again on every show call, because each one calls initChart.
        Chart.animateX(2000);//显示的动画
    }

    /**
     * 一个柱状图的初始数据
     *
     * @param lineChartY
     * @param lineName
     * @param lineColor
     * @return
     */
    private BarData getBarData(List<Integer> lineChartY, String lineName, int lineColor) {
        BarData barData = new BarData();
        ArrayList<BarEntry> yValue = new ArrayList<>();

        // The list index becomes the x value, so bar i lines up with x label i.
        for (int i = 0; i < lineChartY.size(); i++) {
            yValue.add(new BarEntry(i, lineChartY.get(i)));
        }
        BarDataSet dataSet = new BarDataSet(yValue, lineName);
        dataSet.setValueFormatter(iValueFormatter);
        dataSet.setColor(lineColor);// 柱子的颜色
        dataSet.setValueTextColor(lineColor);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(dataSet);
        return barData;
    }

    /**
     * 多个柱状图的初始数据
     *
     * @param lineChartYs
     * @param lineNames
     * @param lineColors
     * @return
     */
    private BarData getBarData(List<List<Integer>> lineChartYs, List<String> lineNames, List<Integer> lineColors) {
        BarData barData = new BarData();
        // Names and colours are taken by the same index i as the series, so both lists need at
        // least as many items as lineChartYs. Entry x values start at 0 here and are later moved
        // by groupBars.
        for (int i = 0; i < lineChartYs.size(); i++) {
            ArrayList<BarEntry> yValues = new ArrayList<>();
            for (int j = 0; j < lineChartYs.get(i).size(); j++) {
                yValues.add(new BarEntry(j, lineChartYs.get(i).get(j)));
            }
            BarDataSet dataSet = new BarDataSet(yValues, lineNames.get(i));
            dataSet.setColor(lineColors.get(i));
            dataSet.setValueTextColor(lineColors.get(i));
            dataSet.setValueFormatter(iValueFormatter);
            dataSet.setDrawValues(true);
            dataSet.setValueTextSize(10);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barData.addDataSet(dataSet);
        }
        return barData;
    }


    /**
     * 柱状图 单一柱状图
     *
     * @param xAxisValues x坐标值
     * @param barChartY   柱状图y坐标数据
     */
    public void showBarChart(List<String> xAxisValues, List<Integer> barChartY, String barName, int barColor) {

        initChart();
        setXAxis(xAxisValues);
        setScale(xAxisValues.size(), 1);
        Chart.setData(getBarData(barChartY, barName, barColor));
        // Bars sit at x = 0 to n−1, so a maximum of n leaves half a unit of space after the last
        // bar.
        Chart.getXAxis().setAxisMaximum(barChartY.size());
        Chart.invalidate();

    }

    public void showBarChart(List<String> xAxisValues, List<Integer> barChartY, String barNameOne, String barNameTwo, int barColorOne, int barColorTwo) {
        // Anything other than exactly 24 values is ignored without drawing. Values 0–11 become
        // series one and values 12–23 become series two, for example two years of monthly figures.
        if (barChartY == null || barChartY.size() != 24)
            return;
        List<List<Integer>> barChartYs = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        nameList.add(barNameOne);
        nameList.add(barNameTwo);
        colorList.add(barColorOne);
        colorList.add(barColorTwo);

        for (int i = 0; i < 2; i++) {
            List<Integer> lineTemp = new ArrayList<>();
            for (int j = 0; j < 12; j++) {
                lineTemp.add(barChartY.get(i * 12 + j));
            }
            barChartYs.add(lineTemp);
        }
        // A size of 12 makes the axis 12 group widths long, one group per label.
        showBarChart(xAxisValues, barChartYs, nameList, colorList, 12);
    }


    /**
     * 柱状图 多组柱状图
     *
     * @param xAxisValues  x坐标值
     * @param barChartYs   多组柱状图 Y轴的数据集合
     * @param barNames, 图例名称集合
     * @param barColors, 图例颜色集合
     */
    public void showBarChart(List<String> xAxisValues, List<List<Integer>> barChartYs, List<String> barNames, List<Integer> barColors,
                             int size
    ) {

        initChart();
        setXAxis(xAxisValues);
        // The bar count used for zooming is labels × series, for example 12 × 2 = 24.
        setScale(xAxisValues.size(), barChartYs.size());

        Chart.setData(getBarData(barChartYs, barNames, barColors));
        ((BarChart) Chart).getBarData().setBarWidth(barWidth);
        // The axis length is the group width times size; with two series this is 1.0 × size.
        // groupBars starting at −0.5 puts group i from i − 0.5 to i + 0.5, centred under integer
        // label i.
        Chart.getXAxis().setAxisMaximum(0f + ((BarChart) Chart).getBarData().getGroupWidth(groupSpace, barSpace) * size);
        ((BarChart) Chart).groupBars(-0.5f, groupSpace, barSpace);

        Chart.invalidate();
    }

    /*柱状图 两组数据集合 */
    public void showBarChart(List<String> xAxisValues, List<Integer> barChartYOne,
                             List<Integer> barChartYTwo,
                             String barNameOne, String barNameTwo,
                             int barColorOne, int barColorTwo,
                             int size
    ) {

        initChart();
        setXAxis(xAxisValues);
        // Both series are treated as one group per x index, with the same 1.0 group width as the
        // list-based overload.
        setScale(xAxisValues.size(), 2);

        List<List<Integer>> barChartYs = new ArrayList<>();
        barChartYs.add(barChartYOne);
        barChartYs.add(barChartYTwo);
        List<String> barNames = new ArrayList<>();
        barNames.add(barNameOne);
        barNames.add(barNameTwo);
        List<Integer> barColors = new ArrayList<>();
        barColors.add(barColorOne);
        barColors.add(barColorTwo);
        Chart.setData(getBarData(barChartYs, barNames, barColors));
        ((BarChart) Chart).getBarData().setBarWidth(barWidth);
        Chart.getXAxis().setAxisMaximum(0f + ((BarChart) Chart).getBarData().getGroupWidth(groupSpace, barSpace) * size);
        ((BarChart) Chart).groupBars(-0.5f, groupSpace, barSpace);

        Chart.invalidate();
    }

    /*柱状图 两组数据集合 每组y数据分两半 前12个一组 其余一组 */
    public void showBarChart(List<String> xAxisValues, List<Integer> barChartYOne,
                             List<Integer> barChartYTwo,
                             String barNameOne, String barNameTwo, String barNameThree, String barNameFour,
                             int barColorOne, int barColorTwo, int barColorThree, int barColorFour,
                             int size) {

        // Each input list is split into its first 12 values and the rest, giving four series in
        // the order one-first, one-second, two-first, two-second. Names and colours are paired
        // with them in that same order. Each list must hold at least 12 values for subList to
        // succeed.
        initChart();
        setXAxis(xAxisValues);
        setScale(xAxisValues.size(), 2);

        List<List<Integer>> barChartYs = new ArrayList<>();
        // subList returns views backed by the caller's lists, not copies.
        barChartYs.add(barChartYOne.subList(0, 12));
        barChartYs.add(barChartYOne.subList(12, barChartYOne.size()));
        barChartYs.add(barChartYTwo.subList(0, 12));
        barChartYs.add(barChartYTwo.subList(12, barChartYTwo.size()));

        List<String> barNames = new ArrayList<>();
        barNames.add(barNameOne);
        barNames.add(barNameTwo);
        barNames.add(barNameThree);
        barNames.add(barNameFour);

        List<Integer> barColors = new ArrayList<>();
        barColors.add(barColorOne);
        barColors.add(barColorTwo);
        barColors.add(barColorThree);
        barColors.add(barColorFour);

        Chart.setData(getBarData(barChartYs, barNames, barColors));
        ((BarChart) Chart).getBarData().setBarWidth(barWidth / 2);

        // size / 2 is integer division: a size of 24 gives 12 groups, and a size of 13 gives 6.
        Chart.getXAxis().setAxisMaximum(0f + ((BarChart) Chart).getBarData().getGroupWidth(groupSpace, barSpace) * (size / 2));
        ((BarChart) Chart).groupBars(-0.5f, groupSpace, barSpace);

        Chart.invalidate();

    }

}
