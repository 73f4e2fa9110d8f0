/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Chart with an X axis and a left and right Y axis. Draws plainly: grid, axis labels, bars side by
 * side, lines with points, value texts and a legend row at the bottom. Zoom is not applied.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    /**
     * Starts true here, whereas MPAndroidChart leaves the grid background off until
     * setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;

    // the content area and the value ranges of the last draw; index 0 = left axis, 1 = right axis
    private float mLeft, mRight, mTop, mBottom, mXMin, mXMax;
    private final float[] mYMin = new float[2];
    private final float[] mYMax = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    private float px(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float py(float y, int axis) {
        return mBottom - (y - mYMin[axis]) / (mYMax[axis] - mYMin[axis]) * (mBottom - mTop);
    }

    private static int axisOf(BaseDataSet<? extends Entry> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? 1 : 0;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        BarData barData = mData instanceof BarData ? (BarData) mData
                : mData instanceof CombinedData ? ((CombinedData) mData).getBarData() : null;
        LineData lineData = mData instanceof LineData ? (LineData) mData
                : mData instanceof CombinedData ? ((CombinedData) mData).getLineData() : null;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        // Both y ranges are seeded with 0, so zero always lies inside them unless an axis minimum
        // is set, while MPAndroidChart fits the range to the data instead.
        float[] minY = {0, 0}, maxY = {0, 0};
        for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
            int axis = axisOf(set);
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY[axis] = Math.min(minY[axis], e.getY());
                maxY[axis] = Math.max(maxY[axis], e.getY());
            }
        }
        mXMin = mXAxis.getAxisMinimum(minX - 0.5f);
        mXMax = mXAxis.getAxisMaximum(maxX + 0.5f);
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (int a = 0; a < 2; a++) {
            mYMin[a] = axes[a].getAxisMinimum(minY[a]);
            mYMax[a] = axes[a].getAxisMaximum(maxY[a] > mYMin[a] ? mYMin[a] + (maxY[a] - mYMin[a]) * 1.15f : mYMin[a] + 1);
        }

        float textSize = 10 * dp;
        mPaint.setTextSize(textSize);
        mPaint.setStrokeWidth(1);
        mLeft = 8 * dp + (mAxisLeft.isEnabled() ? mPaint.measureText(mAxisLeft.getFormattedLabel(mYMax[0])) + 4 * dp : 0);
        mRight = getWidth() - 8 * dp - (mAxisRight.isEnabled() ? mPaint.measureText(mAxisRight.getFormattedLabel(mYMax[1])) + 4 * dp : 0);
        mTop = 8 * dp + textSize;
        mBottom = getHeight() - 12 * dp - textSize - (mLegend.isEnabled() ? textSize + 8 * dp : 0);
        if (mRight <= mLeft || mBottom <= mTop || mXMax <= mXMin) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        // Y axes: five labels each, grid lines across the content
        for (int a = 0; a < 2; a++) {
            if (!axes[a].isEnabled()) {
                continue;
            }
            mPaint.setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            // Always five labels per axis, ignoring setLabelCount, which MPAndroidChart honours.
            for (int k = 0; k <= 4; k++) {
                float value = mYMin[a] + (mYMax[a] - mYMin[a]) * k / 4;
                float y = py(value, a);
                if (axes[a].isDrawGridLinesEnabled()) {
                    mPaint.setColor(0xFFDDDDDD);
                    canvas.drawLine(mLeft, y, mRight, y, mPaint);
                }
                mPaint.setColor(0xFF666666);
                canvas.drawText(axes[a].getFormattedLabel(value), a == 0 ? mLeft - 4 * dp : mRight + 4 * dp, y + textSize / 3, mPaint);
            }
            if (axes[a].isDrawAxisLineEnabled()) {
                mPaint.setColor(0xFF999999);
                canvas.drawLine(a == 0 ? mLeft : mRight, mTop, a == 0 ? mLeft : mRight, mBottom, mPaint);
            }
        }
        // X axis: a label at each whole value inside the range, skipping labels that would overlap
        if (mXAxis.isEnabled()) {
            // Labels always go below the content whatever setPosition holds, whereas
            // MPAndroidChart places them by the position, which defaults to TOP there.
            mPaint.setTextAlign(Paint.Align.CENTER);
            float lastRight = -Float.MAX_VALUE;
            for (float x = (float) Math.ceil(mXMin); x <= mXMax - 0.5f; x += Math.max(1f, mXAxis.getGranularity())) {
                float cx = px(x);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(0xFFDDDDDD);
                    canvas.drawLine(cx, mTop, cx, mBottom, mPaint);
                }
                String label = mXAxis.getFormattedLabel(x);
                float width = mPaint.measureText(label);
                if (cx - width / 2 > lastRight + 2 * dp) {
                    mPaint.setColor(0xFF666666);
                    canvas.drawText(label, cx, mBottom + 4 * dp + textSize, mPaint);
                    lastRight = cx + width / 2;
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(0xFF999999);
                canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
            }
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFF999999);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }

        canvas.save();
        canvas.clipRect(mLeft, 0, mRight, mBottom);
        if (barData != null) {
            float half = barData.getBarWidth() / 2;
            for (BarDataSet set : barData.getDataSets()) {
                int axis = axisOf(set);
                float base = py(Math.max(mYMin[axis], 0), axis);
                mPaint.setColor(set.getColor());
                for (BarEntry e : set.getEntries()) {
                    canvas.drawRect(px(e.getX() - half), py(e.getY(), axis), px(e.getX() + half), base, mPaint);
                }
            }
        }
        if (lineData != null) {
            mPaint.setStrokeWidth(2 * dp);
            for (LineDataSet set : lineData.getDataSets()) {
                int axis = axisOf(set);
                mPaint.setColor(set.getColor());
                Entry previous = null;
                for (Entry e : set.getEntries()) {
                    if (previous != null) {
                        canvas.drawLine(px(previous.getX()), py(previous.getY(), axis), px(e.getX()), py(e.getY(), axis), mPaint);
                    }
                    canvas.drawCircle(px(e.getX()), py(e.getY(), axis), 3 * dp, mPaint);
                    previous = e;
                }
            }
            mPaint.setStrokeWidth(1);
        }
        // value texts above bars and points
        mPaint.setTextAlign(Paint.Align.CENTER);
        int index = 0;
        for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.isDrawValuesEnabled()) {
                int axis = axisOf(set);
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
                for (Entry e : set.getEntries()) {
                    // Without a formatter the raw float prints, so 12 shows as 12.0, while
                    // MPAndroidChart's default formatter rounds to a chosen number of decimals.
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, mViewPortHandler) : String.valueOf(e.getY());
                    canvas.drawText(text, px(e.getX()), py(e.getY(), axis) - 4 * dp, mPaint);
                }
            }
            index++;
        }
        canvas.restore();

        // legend: a row of coloured squares and labels, centred at the bottom
        if (mLegend.isEnabled()) {
            mPaint.setTextSize(textSize);
            mPaint.setTextAlign(Paint.Align.LEFT);
            // Alignment, orientation, drawInside and word wrap set on the Legend play no part
            // here, while MPAndroidChart lays the legend out by them.
            float box = 8 * dp, total = 0;
            for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
                total += box + 4 * dp + mPaint.measureText(String.valueOf(set.getLabel())) + 12 * dp;
            }
            float x = (getWidth() - total) / 2, baseline = getHeight() - 6 * dp;
            for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, mPaint);
                x += box + 4 * dp;
                mPaint.setColor(0xFF666666);
                canvas.drawText(String.valueOf(set.getLabel()), x, baseline, mPaint);
                x += mPaint.measureText(String.valueOf(set.getLabel())) + 12 * dp;
            }
        }
    }
}
