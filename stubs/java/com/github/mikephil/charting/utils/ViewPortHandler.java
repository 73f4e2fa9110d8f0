/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

/** Holds the chart's zoom/pan matrix (kept, not applied to drawing by this stand-in). */
public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }
}
