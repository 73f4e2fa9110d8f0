/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Bars and lines shown in one chart. */
public class CombinedData extends ChartData<BaseDataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /** The bar sets, then the line sets. */
    @Override
    public List<BaseDataSet<? extends Entry>> getDataSets() {
        List<BaseDataSet<? extends Entry>> all = new ArrayList<BaseDataSet<? extends Entry>>(dataSets);
        if (barData != null) {
            all.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            all.addAll(lineData.getDataSets());
        }
        return all;
    }
}
