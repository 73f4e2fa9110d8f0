/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.data;

/** Bar data sets, with the bar width in x units and side-by-side grouping. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.8f;

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** Width of one group: one bar of each set, the spaces between bars, and the space between groups. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /** Puts the n-th bar of every set side by side in group n; groups start at fromX and follow each other. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int j = 0; j < dataSets.size(); j++) {
            for (int i = 0; i < dataSets.get(j).getEntries().size(); i++) {
                dataSets.get(j).getEntries().get(i).setX(fromX + i * groupWidth + groupSpace / 2
                        + j * (barWidth + barSpace) + barSpace / 2 + barWidth / 2);
            }
        }
    }
}
