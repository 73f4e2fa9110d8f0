/*
 * Draws an animated single-series bar chart in which each value becomes one bar centred on one of
 * seven labelled column lines, with its number printed beside the bar top. setNum stores the list,
 * derives the vertical maximum and restarts a Handler loop that steps progress from 0 to 100,
 * invalidating after each step. Each onDraw sets a 3:4 height from the measured width.
 * drawNumAndLine then draws the axes and grid and computes pointW, pointH, ViewHeight and
 * barWidth, which drawData reads straight after. Both steps share bgPaint, and each sets its own
 * text size before drawing.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;

import java.util.ArrayList;
import java.util.List;

public class BarDetailGraph extends View {

    /**
     * Top of the vertical scale, set by setNum through getLargeNum; a bar at this value reaches
     * the full ViewHeight.
     */
    private int leftMaxNum = 100;
    private List<Integer> dataList = new ArrayList<>();
    private Paint textPaint, bgPaint;
    /**
     * ViewHeight is the pixel height a bar reaches at the scale maximum. It and the origin pointW,
     * pointH are recomputed on each draw.
     */
    private int pointW = 100, pointH = 100, ViewHeight = 100, Width = 500, Height = 600, xWidth, yHeight;
    private int padding = 20, leftPadding = 100, barWidth = 100;
    private Context context;
    private int dataColor = DefaultConfig.redColor;
    private int progress = 0;
    private String Unit = "人";
    private Rect textRect = new Rect();
    private Rect textRect2 = new Rect();
    private String[] dateString = new String[]{"一", "二", "三", "四", "五", "六", "日"};

    // Grows the bars by 2% every 10 ms until fully drawn
    private Handler spinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops rescheduling once progress reaches 100. From 0 that takes 50 steps of 2.
            if (progress < 100) {
                progress = progress + 2;
                // onDraw multiplies every bar height by progress/100, so each redraw shows taller
                // bars.
                invalidate();
                spinHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    public BarDetailGraph(Context context) {
        super(context);
        initView(context);
    }

    public BarDetailGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarDetailGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context c) {
        context = c;
        textPaint = new Paint();
        bgPaint = new Paint();
        textPaint.setColor(dataColor);
        textPaint.setAntiAlias(true);
        bgPaint.setColor(DefaultConfig.lineColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width = getMeasuredWidth();
        // Integer division comes first: 1080/4*3 = 810, and 1081 also gives 810.
        Height = Width / 4 * 3;
        // Must come before drawData, which uses the layout computed here.
        drawNumAndLine(canvas);
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        // Value labels use 10 sp while drawNumAndLine sets 12 sp. Because each step sets the size
        // just before it draws, both sizes stay right from frame to frame.
        bgPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
        textPaint.setColor(dataColor);
        // dataList starts empty and is read on every draw, so setNum must not be given null.
        for (int i = 0; i < dataList.size(); i++) {
            bgPaint.getTextBounds(dataList.get(i) + "", 0, (dataList.get(i) + "").length(), textRect);
            // The label's right edge sits 2 px left of grid line i+1, which is the bar's centre,
            // and 5 px above the bar's current top.
            canvas.drawText(dataList.get(i) + "", pointW + barWidth * (i + 1) - (textRect.right - textRect.left) - 2, pointH - ((float) dataList.get(i) / leftMaxNum) * ViewHeight * (progress / 100f) - 5, bgPaint);

            // The bar spans 3/4 to 5/4 of a column past column i, so it is half a column wide and
            // centred on its grid line. E.g. ViewHeight 684, value 40, max 100, progress 100: the
            // top is 0.4*684 = 273.6 px above pointH.
            canvas.drawRect(pointW + barWidth * 3 / 4 + barWidth * i, pointH - ((float) dataList.get(i) / leftMaxNum) * ViewHeight * (progress / 100f), pointW + barWidth * 3 / 4 + barWidth * i + barWidth / 2, pointH, textPaint);


        }
    }

    private void drawNumAndLine(Canvas canvas) {
        // Axis text is drawn at 12 sp; drawData lowers it to 10 sp for the values afterwards.
        bgPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        String leftString = leftMaxNum + Unit;
        bgPaint.getTextBounds("五", 0, 1, textRect);
        bgPaint.getTextBounds(leftString, 0, leftString.length(), textRect2);
        xWidth = textRect2.right - textRect2.left;
        yHeight = textRect.bottom - textRect.top;
        pointH = Height - yHeight - padding * 2;
        // With padding 20 this equals pointH - 56, so the top of a full-height bar always lands 56
        // px from the top of the view.
        ViewHeight = Height - yHeight - padding * 5 + 4;
        pointW = padding + xWidth;
        // Eight columns: seven labels plus the axis title. E.g. Width 1080 with a 90 px gutter
        // gives (1080-90-40)/8 = 118.
        barWidth = (Width - xWidth - padding * 2) / 8;
        leftPadding = (pointH - padding * 2) / 10;

        // From here xWidth holds one label character's width, used to centre each label on its
        // grid line.
        xWidth = textRect.right - textRect.left;
        for (int i = 0; i < dateString.length; i++) {

            canvas.drawText(dateString[i], pointW - xWidth / 2 + barWidth * (i + 1), Height - padding, bgPaint);

        }
        // The two-character title goes in the eighth column, shifted left by two character widths.
        canvas.drawText("日期", pointW - xWidth * 2 + barWidth * (dateString.length + 1), Height - padding, bgPaint);

        bgPaint.getTextBounds("0", 0, 1, textRect2);
        xWidth = textRect2.right - textRect2.left;

        //画左边纵坐标数据
        canvas.drawText(leftString, 0, padding * 2 + yHeight / 2, bgPaint);
        canvas.drawText("0", pointW - padding - xWidth, pointH, bgPaint);

        //画线
        bgPaint.setStrokeWidth(DefaultConfig.barWidth);
        canvas.drawLine(pointW, padding, pointW, pointH, bgPaint);
        canvas.drawLine(pointW, pointH, Width, pointH, bgPaint);
        // The axes use DefaultConfig.barWidth as their stroke. It is reset to 1 for the grid
        // because bgPaint keeps its stroke between draws.
        bgPaint.setStrokeWidth(1);
        // Eight vertical grid lines at pointW+barWidth*(i+1), running from the axis up to
        // padding*2+5.
        for (int i = 0; i < dateString.length + 1; i++) {
            canvas.drawLine(pointW + barWidth * (i + 1), pointH, pointW + barWidth * (i + 1), padding * 2 + 5, bgPaint);

        }
        // Ten horizontal lines leftPadding apart, running across the eight columns.
        for (int i = 1; i < 11; i++) {
            canvas.drawLine(pointW, pointH - leftPadding * i, pointW + barWidth * 8, pointH - leftPadding * i, bgPaint);
        }

    }

    public void setNum(List<Integer> data) {
        // The list is kept by reference, not copied, so later edits to it show on the next redraw.
        this.dataList = data;
        leftMaxNum = getLargeNum(data);
        progress = 0;
        // Removes any pending step so that repeated calls leave only one animation chain running.
        spinHandler.removeMessages(0);
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Returns 1 for a null list. Otherwise it takes the largest value, floored at 0 because num
     * starts there, and passes it to StringUtil.getLargeNum.
     */
    private int getLargeNum(List<Integer> data) {
        int num = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) > num)
                    num = data.get(i);
            }
        } else
            return 1;
        return StringUtil.getLargeNum(num);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height both come from the width spec, with the height at 3/4; e.g. EXACTLY 720
        // gives 720 x 540.
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(widthMeasureSpec, false) * 3 / 4);
    }

    private int measure(int measureSpec, boolean isWidth) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = 0;
        if (isWidth) {
            padding = getPaddingLeft() + getPaddingRight();
        } else {
            padding = getPaddingTop() + getPaddingBottom();
        }
        // EXACTLY keeps the given size, AT_MOST takes the larger of that size and the minimum plus
        // padding, and UNSPECIFIED uses the screen width.
        if (mode == MeasureSpec.EXACTLY) {
            //Exact size
            result = size;
        } else {
            if (isWidth) {
                result = getSuggestedMinimumWidth();
            } else {
                result = getSuggestedMinimumHeight();
            }
            //Padding
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.max(result, size);
                }
            } else {//UNSPECIFIED
                if (mode == MeasureSpec.UNSPECIFIED) {
                    result = ScreenUtils.getScreenWidth(context);
                }
            }
        }
        return result;
    }


    public void setDataColor(int color) {
        this.dataColor = color;
    }

    public void setUnit(String unit) {
        this.Unit = unit;
    }
}
