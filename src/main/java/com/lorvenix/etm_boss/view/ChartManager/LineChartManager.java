/*
 * Styles an MPAndroidChart line chart and fills it with one or two series whose points are placed
 * at x = index. Each public showLineChart leads to the private one, which calls initChart, the
 * base class's setXAxis and setScale, builds a LineDataSet per list through getLineDataSet,
 * replaces the chart's data and redraws. The protected constructor accepts any BarLineChartBase,
 * so CombinedChartManager reuses the styling, axes and data-set building.
 */
package com.lorvenix.etm_boss.view.ChartManager;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：样式与 BarChartManager 相同，每次 showLineChart 替换数据后重绘。
 */
public class LineChartManager extends ChartManager {

    protected YAxis leftAxis;
    protected YAxis rightAxis;

    public LineChartManager(LineChart lineChart) {
        this((BarLineChartBase) lineChart);
    }

    protected LineChartManager(BarLineChartBase chart) {
        // Every other method draws on Chart, so it is assigned first.
        this.Chart = chart;
        setNoDateText();
        // Both axes are kept in fields; initChart restyles them on each show call.
        leftAxis = chart.getAxisLeft();
        rightAxis = chart.getAxisRight();
    }

    /**
     * 初始化图表样式
     */
    protected void initChart() {
        Chart.getDescription().setEnabled(false);
        Chart.setBackgroundColor(Color.WHITE);
        Chart.setDrawGridBackground(false);
        Chart.setDrawBorders(false);
        Legend legend = Chart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        rightAxis.setDrawGridLines(false);
        // Axes start at 0, so negative values fall below the visible range.
        rightAxis.setAxisMinimum(0);
        // Off by default; CombinedChartManager turns it back on after initChart.
        rightAxis.setEnabled(false);

        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are truncated to whole numbers, e.g. 2.7 shows as 2.
                return "" + (int) value;
            }
        });
        // initChart runs on every show, so every show replays the 2-second animation.
        Chart.animateX(2000);
    }

    /**
     * 一条折线：第 i 个值画在 x = i
     */
    protected LineDataSet getLineDataSet(List<Integer> lineChartY, String lineName, int lineColor) {
        ArrayList<Entry> yValue = new ArrayList<>();
        for (int i = 0; i < lineChartY.size(); i++) {
            // The x of each entry is its list index, so value i lines up with label i.
            yValue.add(new Entry(i, lineChartY.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(yValue, lineName);
        dataSet.setValueFormatter(iValueFormatter);
        dataSet.setColor(lineColor);
        dataSet.setValueTextColor(lineColor);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10);
        // Left axis by default; callers can change it on the returned set.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return dataSet;
    }

    /**
     * 折线图 单条
     */
    public void showLineChart(List<String> xAxisValues, List<Integer> lineChartY, String lineName, int lineColor) {
        List<List<Integer>> lineChartYs = new ArrayList<>();
        lineChartYs.add(lineChartY);
        List<String> lineNames = new ArrayList<>();
        lineNames.add(lineName);
        List<Integer> lineColors = new ArrayList<>();
        lineColors.add(lineColor);
        showLineChart(xAxisValues, lineChartYs, lineNames, lineColors);
    }

    /**
     * 折线图 年对比：24 个值，前 12 个为去年一条，后 12 个为今年一条；不是 24 个值时不画
     */
    public void showLineChart(List<String> xAxisValues, List<Integer> lineChartY, String lineNameOne, String lineNameTwo,
                              int lineColorOne, int lineColorTwo) {
        // A null list or one of another size leaves the chart as it was, with no redraw.
        if (lineChartY == null || lineChartY.size() != 24)
            return;
        List<List<Integer>> lineChartYs = new ArrayList<>();
        // Values 0–11 form the first line and 12–23 the second, both plotted at x = 0..11, so
        // entry i of each line shares x = i.
        lineChartYs.add(lineChartY.subList(0, 12));
        lineChartYs.add(lineChartY.subList(12, 24));
        List<String> lineNames = new ArrayList<>();
        lineNames.add(lineNameOne);
        lineNames.add(lineNameTwo);
        List<Integer> lineColors = new ArrayList<>();
        lineColors.add(lineColorOne);
        lineColors.add(lineColorTwo);
        showLineChart(xAxisValues, lineChartYs, lineNames, lineColors);
    }

    private void showLineChart(List<String> xAxisValues, List<List<Integer>> lineChartYs, List<String> lineNames,
                               List<Integer> lineColors) {
        initChart();
        setXAxis(xAxisValues);
        // The second setScale argument is 1 because lines are not grouped like bars.
        setScale(xAxisValues.size(), 1);
        LineData lineData = new LineData();
        for (int i = 0; i < lineChartYs.size(); i++) {
            // lineNames and lineColors are read in step with lineChartYs by index.
            lineData.addDataSet(getLineDataSet(lineChartYs.get(i), lineNames.get(i), lineColors.get(i)));
        }
        // setData replaces any earlier data; invalidate then asks for the redraw.
        Chart.setData(lineData);
        Chart.invalidate();
    }
}
