/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.components;

/** A vertical axis (the chart has a left and a right one). */
public class YAxis extends AxisBase {

    /** Which vertical axis a data set is scaled against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
