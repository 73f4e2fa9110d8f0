/*
 * Draws a week of stacked columns: each day's column stacks a second value on a first, labelled
 * "second/first" above it, against a y-axis topped by a rounded maximum with a unit and day names
 * along the x-axis. setNum stores the two lists, builds the labels, sets the axis maximum from the
 * largest daily sum, and restarts a progress animation that spinHandler advances in 2% steps.
 * onDraw runs drawNumAndLine before drawData because the axis origin and column width it computes
 * are what drawData positions against. onMeasure makes the height three quarters of the width.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 对比图：两组数据叠加的柱状图
 */

public class BarVerticalContrastGraph extends View {
    private int Width = 500;
    private int Height = 600;

    private int padding = 20;// 边距
    /**
     * Despite its name, this is the vertical gap between the ten horizontal grid lines.
     */
    private int leftPadding = 100;// 横线间距
    private int barWidth = 100;// 每一列所占的宽度

    private Paint textPaint, bgPaint;
    private int bgColor = DefaultConfig.lineColor;

    /**
     * data1List starts empty so a draw before setNum paints no columns; data2List and stringList
     * stay null until setNum.
     */
    private List<Float> data1List = new ArrayList<>(), data2List;
    private List<String> stringList;
    /**
     * Top of the y scale; each value is divided by it to get its share of the axis height.
     */
    private float leftMaxNum = 100;
    private Context context;

    private int constraOneColor = DefaultConfig.redColor, constraTwoColor = DefaultConfig.orangeColor;

    private int progress = 0;

    /**
     * Axis origin: pointW is the x of the vertical axis and pointH the y of the horizontal axis,
     * both recomputed on each draw.
     */
    private int pointW = 100, pointH = 100;

    private String unit = "人次";

    public BarVerticalContrastGraph(Context context) {
        super(context);
        initView(context);
    }

    public BarVerticalContrastGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarVerticalContrastGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化属性
     *
     * @param context
     */
    public void initView(Context context) {
        this.context = context;
        textPaint = new Paint();
        bgPaint = new Paint();

        textPaint.setAntiAlias(true);

        // bgPaint draws both the axis text and the grid lines; textPaint draws only the column
        // fills.
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width = getMeasuredWidth();
        Height = Width / 4 * 3;

        drawNumAndLine(canvas);
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        bgPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                8, context.getResources().getDisplayMetrics()));
        // The two value lists and stringList are indexed together, so setNum must be given two
        // non-null lists of equal size.
        for (int i = 0; i < data1List.size(); i++) {
            textPaint.setColor(constraOneColor);
            // Column i is half a slot wide, centred on pointW + (i + 1) * barWidth; the full
            // first+second height is filled in color one, then the first value alone is overlaid
            // from the baseline in color two, leaving the second value visible on top. Example:
            // max 100, scale 400 px, data1 30, data2 20 put the tops at pointH - 200 and pointH -
            // 120.
            canvas.drawRect(pointW + barWidth * 3 / 4 + barWidth * i, pointH - data2List.get(i) / leftMaxNum * (pointH - padding * 3 + 2) * (progress / 100f) - data1List.get(i) / leftMaxNum * (pointH - padding * 3 + 2) * (progress / 100f), pointW + barWidth * 3 / 4 + barWidth * i + barWidth / 2, pointH, textPaint);
            textPaint.setColor(constraTwoColor);
            canvas.drawRect(pointW + barWidth * 3 / 4 + barWidth * i, pointH - data1List.get(i) / leftMaxNum * (pointH - padding * 3 + 2) * (progress / 100f), pointW + barWidth * 3 / 4 + barWidth * i + barWidth / 2, pointH, textPaint);
            bgPaint.getTextBounds(stringList.get(i), 0, stringList.get(i).length(), textRect);
            // The label is centred on the column and rides 5 px above the stack's top as it grows.
            canvas.drawText(stringList.get(i), pointW + (i + 1) * barWidth - (textRect.right - textRect.left) / 2, pointH - data2List.get(i) / leftMaxNum * (pointH - padding * 3 + 2) * (progress / 100f) - data1List.get(i) / leftMaxNum * (pointH - padding * 3 + 2) * (progress / 100f) - 5, bgPaint);
        }
    }

    /**
     * Shared bounds buffers, refilled by each getTextBounds call in the drawing methods.
     */
    private Rect textRect = new Rect();
    private Rect textRect2 = new Rect();
    private int xWidth, yHeight;
    /**
     * Seven weekday names, one per slot; the width is split into eight slots so the last one holds
     * the "日期" caption.
     */
    private String[] dateString = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * 画刻度线和总数
     *
     * @param canvas
     */
    private void drawNumAndLine(Canvas canvas) {

        bgPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, context.getResources().getDisplayMetrics()));
        // The float maximum concatenates as, for example, "100.0人次"; its width reserves the left
        // margin for the y-axis.
        String maxNumText = leftMaxNum + unit;
        bgPaint.getTextBounds("五", 0, 1, textRect);
        bgPaint.getTextBounds(maxNumText, 0, maxNumText.length(), textRect2);

        xWidth = textRect2.right - textRect2.left;
        yHeight = textRect.bottom - textRect.top;

        // Example: Height 600, glyph height 30 and label width 120 give pointH 530, pointW 140,
        // barWidth (800 - 120 - 40) / 8 = 80 and grid gap (530 - 40) / 10 = 49.
        pointH = Height - yHeight - padding * 2;// y 点
        pointW = padding + xWidth;// x点
        barWidth = (Width - xWidth - padding * 2) / 8;

        leftPadding = (pointH - padding * 2) / 10;

        // xWidth is reused, now as one glyph's width, to centre each day name on its slot line.
        xWidth = textRect.right - textRect.left;

        for (int i = 0; i < dateString.length; i++) {
            canvas.drawText(dateString[i], pointW - xWidth / 2 + barWidth * (i + 1), Height - padding, bgPaint);
        }
        canvas.drawText("日期", pointW - xWidth * 2 + barWidth * (dateString.length + 1), Height - padding, bgPaint);

        bgPaint.getTextBounds("0", 0, 1, textRect2);
        // xWidth is reused once more as the width of "0" so the zero label sits one padding left
        // of the axis.
        xWidth = textRect2.right - textRect2.left;

        canvas.drawText(maxNumText, 0, padding * 2 + yHeight / 2, bgPaint);
        canvas.drawText("0", pointW - padding - xWidth, pointH, bgPaint);
        bgPaint.setStrokeWidth(DefaultConfig.lineWidth);
        canvas.drawLine(pointW, padding, pointW, pointH, bgPaint);
        canvas.drawLine(pointW, pointH, Width, pointH, bgPaint);
        bgPaint.setStrokeWidth(1);
        // Eight vertical lines fall at the column centres; they are drawn before the columns,
        // which then cover them.
        for (int i = 0; i < dateString.length + 1; i++) {
            canvas.drawLine(pointW + barWidth * (i + 1), pointH, pointW + barWidth * (i + 1), padding * 2 + 5, bgPaint);
        }

        // Ten lines one grid gap apart, from just above the baseline up to about two paddings from
        // the top.
        for (int i = 1; i < 11; i++)
            canvas.drawLine(pointW, pointH - leftPadding * i, pointW + barWidth * 8, pointH - leftPadding * i, bgPaint);// 画横线

    }

    /**
     * The lists are kept as passed; labels read "second/first", e.g. "20.0/30.0", and are built
     * only when both lists exist with equal size.
     */
    public void setNum(List<Float> data1List, List<Float> data2List) {
        this.data1List = data1List;
        this.data2List = data2List;
        stringList = new ArrayList<>();
        if (this.data1List != null && data2List != null && data1List.size() == data2List.size())
            for (int i = 0; i < data1List.size(); i++) {
                String str = String.valueOf(data2List.get(i)) + "/" + String.valueOf(data1List.get(i));
                stringList.add(str);
            }

        leftMaxNum = getLargeNum(data1List, data2List);
        progress = 0;
        spinHandler.removeMessages(0);
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * max starts at 1, so empty, missing or all-zero data still gives a positive scale; the daily
     * sum is truncated to int before StringUtil rounds it, so 37.8 is passed as 37.
     */
    private float getLargeNum(List<Float> data1List, List<Float> data2List) {
        float max = 1;
        if (data1List != null && data2List != null && data1List.size() == data2List.size()) {
            for (int i = 0; i < data1List.size(); i++) {
                float d1 = data1List.get(i);
                if ((d1 + data2List.get(i)) > max) {
                    max = data1List.get(i) + data2List.get(i);
                }
            }
        }

        return StringUtil.getLargeNum((int) max);
    }

    /**
     * Each tick adds 2 to progress, redraws and re-posts itself 10 ms later, so a full growth from
     * 0 takes 50 ticks.
     */
    private Handler spinHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (progress < 100) {
                progress += 2;
                invalidate();
                spinHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(widthMeasureSpec, false) * 3 / 4);
    }

    /**
     * @param measureSpec
     * @param isWidth
     * @return
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result = 0;
        // 获取测量模式
        int mode = MeasureSpec.getMode(measureSpec);
        // 获取之前测量的值
        int val = MeasureSpec.getSize(measureSpec);
        // padding值
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                // 在wrap_content情况下，宽高都取较大值
                if (isWidth) {
                    result = Math.max(result, val);
                } else {
                    result = Math.max(result, val);
                }
            } else if (mode == MeasureSpec.UNSPECIFIED) {
                // In UNSPECIFIED mode the screen width replaces the suggested minimum and padding.
                result = ScreenUtils.getScreenWidth(context);
            }
        }
        return result;
    }

    /**
     * The setters don't call invalidate, so the unit and colors show up only on the next redraw.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setConstraOneColor(int constraOneColor) {
        this.constraOneColor = constraOneColor;
    }

    public void setConstraTwoColor(int constraTwoColor) {
        this.constraTwoColor = constraTwoColor;
    }
}
