/*
 * A vertical LinearLayout built in code, with a padded title TextView above a LineChart. The
 * setters hand the title, date labels, bottom unit and data list straight to those two child
 * views, so how the chart draws them is up to LineChart.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 带标题的折线图：上面一行标题，下面是 LineChart。
 */
public class MyLineView extends LinearLayout {
    private TextView titleView;
    private LineChart lineChart;

    public MyLineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 15dp in pixels, e.g. 45px at density 3.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        // No bottom padding, so the title sits right above the chart.
        titleView.setPadding(padding, padding, padding, 0);
        addView(titleView);
        lineChart = new LineChart(context);
        addView(lineChart);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLineChartDateString(String[] dateString) {
        lineChart.setDateString(dateString);
    }

    public void setBottomUnit(String bottomUnit) {
        lineChart.setBottomUnit(bottomUnit);
    }

    public void setLineChartNum(List<Float> dataList) {
        lineChart.setNum(dataList);
    }
}
