/*
 * Draws bars and lines together on a CombinedChart through the base class's Chart field.
 * showCombinedChart restyles the chart with initChart, turns the right axis on, sets the x labels
 * and scale, builds one bar set and one line set per data list, and then replaces the chart's
 * data. The single-series overload wraps its arguments in one-element lists and calls the
 * multi-series form.
 */
package com.lorvenix.etm_boss.view.ChartManager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图 + 折线图：柱子（金额）按左轴，折线（单数）按右轴，同一 x 的多组柱子并排。
 */
public class CombinedChartManager extends LineChartManager {

    /**
     * Gap between the bars of one group, in x units.
     */
    private float barSpace = 0f;
    /**
     * Gap between groups; the bars at one x share the remaining 0.8.
     */
    private float groupSpace = 0.2f;

    public CombinedChartManager(CombinedChart combinedChart) {
        super(combinedChart);
    }

    /**
     * 一组柱子加一条折线
     */
    public void showCombinedChart(List<String> xAxisValues, List<Integer> barChartY, List<Integer> lineChartY,
                                  String barName, String lineName, int barColor, int lineColor) {
        List<List<Integer>> barChartYs = new ArrayList<>();
        barChartYs.add(barChartY);
        List<List<Integer>> lineChartYs = new ArrayList<>();
        lineChartYs.add(lineChartY);
        List<String> barNames = new ArrayList<>();
        barNames.add(barName);
        List<String> lineNames = new ArrayList<>();
        lineNames.add(lineName);
        List<Integer> barColors = new ArrayList<>();
        barColors.add(barColor);
        List<Integer> lineColors = new ArrayList<>();
        lineColors.add(lineColor);
        showCombinedChart(xAxisValues, barChartYs, lineChartYs, barNames, lineNames, barColors, lineColors);
    }

    /**
     * 多组柱子和多条折线；名称、颜色列表与数据一一对应，数据可以为空
     */
    public void showCombinedChart(List<String> xAxisValues, List<List<Integer>> barChartYs, List<List<Integer>> lineChartYs,
                                  List<String> barNames, List<String> lineNames, List<Integer> barColors, List<Integer> lineColors) {
        initChart();
        // initChart turns the right axis off, so it is turned on again after it for the line sets.
        rightAxis.setEnabled(true);
        setXAxis(xAxisValues);
        // At least 1, so an empty bar list still counts as one group.
        setScale(xAxisValues.size(), Math.max(1, barChartYs.size()));

        BarData barData = new BarData();
        for (int i = 0; i < barChartYs.size(); i++) {
            ArrayList<BarEntry> yValues = new ArrayList<>();
            for (int j = 0; j < barChartYs.get(i).size(); j++) {
                // The j-th value of every list sits at x = j, matching the x labels by index.
                yValues.add(new BarEntry(j, barChartYs.get(i).get(j)));
            }
            // barNames and barColors need at least as many entries as barChartYs, or get(i)
            // throws.
            BarDataSet dataSet = new BarDataSet(yValues, barNames.get(i));
            dataSet.setColor(barColors.get(i));
            dataSet.setValueTextColor(barColors.get(i));
            dataSet.setValueFormatter(iValueFormatter);
            dataSet.setDrawValues(true);
            dataSet.setValueTextSize(10);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barData.addDataSet(dataSet);
        }
        // 每个 x 上一组柱子，组宽为 1，居中在 x 上
        barData.setBarWidth((1f - groupSpace) / Math.max(1, barChartYs.size()) - barSpace);
        // With 2 sets the width is (1 - 0.2) / 2 - 0 = 0.4; groupBars from -0.5 makes each group
        // 0.4 * 2 + 0.2 = 1 wide, so group j spans j - 0.5 to j + 0.5 around x = j. A single set
        // is not grouped, and each bar stays centred on its x.
        if (barChartYs.size() > 1) {
            barData.groupBars(-0.5f, groupSpace, barSpace);
        }

        LineData lineData = new LineData();
        for (int i = 0; i < lineChartYs.size(); i++) {
            LineDataSet dataSet = getLineDataSet(lineChartYs.get(i), lineNames.get(i), lineColors.get(i));
            // getLineDataSet puts sets on the left axis; here every line is moved to the right
            // one.
            dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineData.addDataSet(dataSet);
        }

        CombinedData data = new CombinedData();
        data.setData(barData);
        data.setData(lineData);
        // Half a unit of margin on each side keeps the outer groups whole; with 12 labels the axis
        // runs from -0.5 to 11.5.
        Chart.getXAxis().setAxisMinimum(-0.5f);
        Chart.getXAxis().setAxisMaximum(xAxisValues.size() - 0.5f);
        Chart.setData(data);
        Chart.invalidate();
    }
}
