/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.components;

/** The chart's description label (not drawn by this stand-in). */
public class Description extends ComponentBase {
}
