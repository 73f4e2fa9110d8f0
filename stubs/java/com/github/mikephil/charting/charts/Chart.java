/* Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack): written from this app's calls only. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Base chart view: keeps the data and settings; shows the no-data text while there is nothing to draw. */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty here, so nothing shows until setNoDataText is called, whereas MPAndroidChart
     * starts with its own default message.
     */
    private String mNoDataText = "";
    private int mAnimateXDuration;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Kept; this stand-in draws without animation. */
    public void animateX(int durationMillis) {
        // Only stored, so nothing animates here, while MPAndroidChart animates the drawing along
        // the x axis over this duration.
        mAnimateXDuration = durationMillis;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null) {
            for (BaseDataSet<? extends Entry> set : mData.getDataSets()) {
                if (!set.getEntries().isEmpty()) {
                    drawChart(canvas);
                    return;
                }
            }
        }
        mPaint.setColor(0xFF999999);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
    }

    /** Draws the data; called only when some data set has entries. */
    protected abstract void drawChart(Canvas canvas);
}
