/*
 * Measures and draws the app's chart views under Robolectric. The checks are a wrap-content height
 * of 810 for each chart at 1080 width, drawing with no data or with a null list, five bars staying
 * within 1080, and the circle view's amount with two decimals. Recorder is a bitmap-backed canvas
 * that also logs the drawn texts and the rightmost edge of any rectangle. draw measures, lays out
 * and paints a view onto a new Recorder.
 */
package com.lorvenix.etm_boss.view.BarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;

import com.lorvenix.etm_boss.view.MyCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An exact 1080 px width; heights are left to each view.
     */
    private static final int WIDE = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY);

    /** A canvas that keeps the texts drawn, in order, and the furthest right edge of any rectangle. */
    private static class Recorder extends Canvas {
        final StringBuilder text = new StringBuilder();
        float right;

        Recorder() {
            // The bitmap gives the super calls a real target; its 1200 px sides exceed the 1080 px
            // charts.
            super(Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String s, float x, float y, Paint paint) {
            text.append(s);
            super.drawText(s, x, y, paint);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Keeps the maximum, starting from 0, so after a draw right is the furthest edge of
            // any bar.
            this.right = Math.max(this.right, right);
            super.drawRect(left, top, right, bottom, paint);
        }
    }

    private static Recorder draw(View view, int widthSpec) {
        // UNSPECIFIED with size 0 lets each view choose its height; layout then uses the measured
        // size.
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void chartsKeepTheirShapeAtWrapContentWidth() {
        int wrap = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST);
        for (View chart : new View[]{new BarContrastGraph(context), new BarDetailGraph(context), new BarGraph(context),
                new BarGraphVertical(context), new BarVerticalContrastGraph(context), new LineChart(context), new RoundGraph(context)}) {
            chart.measure(wrap, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The class name is the message, so a failure names the chart; 810 is 1080 × 0.75 for
            // every chart.
            assertEquals(chart.getClass().getSimpleName(), 810, chart.getMeasuredHeight());
        }
    }

    @Test
    public void chartsDrawBeforeTheirDataArrivesAndWithANullList() {
        // No data is set on these two before drawing; the test passes as long as no exception
        // escapes.
        draw(new BarDetailGraph(context), WIDE);
        draw(new BarVerticalContrastGraph(context), WIDE);
        LineChart line = new LineChart(context);
        line.setNum(null);
        draw(line, WIDE);
    }

    @Test
    public void fiveBarsStayInsideTheChart() {
        BarGraph bars = new BarGraph(context);
        bars.setNum(new int[]{1, 2, 3, 4, 5}, new String[]{"a", "b", "c", "d", "e"});
        assertTrue(draw(bars, WIDE).right <= 1080);
    }

    @Test
    public void circleShowsTheAmountWithTwoDecimals() {
        MyCircleView circle = new MyCircleView(context);
        circle.setDate(12.5f, "20", 50);
        // Drawn texts are concatenated in order, so startsWith checks that the amount is the first
        // text drawn.
        String shown = draw(circle, WIDE).text.toString();
        assertTrue(shown, shown.startsWith("12.50万"));
    }
}
