/*
 * Contract for chart helpers that set x-axis labels and horizontal zoom.
 */
package com.lorvenix.etm_boss.view.ChartManager;

import java.util.List;

public interface IChartManager {

    /*X轴*/
    public void setXAxis(final List<String> xAxisValues);

    /*缩放*/
    public void setScale(int size, int length);

}
