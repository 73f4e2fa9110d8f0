/*
 * Draws a two-slice pie chart with a leader line and caption for each slice. setNum splits 360
 * degrees between the two counts, resets progress and starts spinHandler, which raises progress
 * and invalidates until the wedges reach full size. setString sets the caption prefixes. onDraw
 * sizes the pie from the measured width, with the height three quarters of it; drawData then
 * paints the wedges, and drawText draws the lines and captions from the final angles rather than
 * the animated ones.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;

public class RoundGraph extends View {
    private int Width = 500;
    private int Height = 600;
    private Paint bgPaint;
    private Paint textPaint;
    int radius;
    int cirX;
    private String onString;
    private String offString;
    int cirY;
    private int lineColor = DefaultConfig.lineColor;
    private int addColor = DefaultConfig.blueColor;
    private int followColor = DefaultConfig.orangeColor;
    private Context context;
    private int onNum = 0;
    /**
     * onRatio and offRatio are whole degrees, and setNum keeps their sum at 360.
     */
    private int onRatio = 0;
    private int offNum = 0;
    private int offRatio = 0;
    /**
     * Animation percentage from 0 to 100; it scales only the wedge sweeps, not the leader lines.
     */
    private int progress = 1;

    /**
     * Built with the no-argument constructor, so it runs on the creating thread's looper. It steps
     * progress by 2 every 10 ms until it reaches 100.
     */
    private Handler spinHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (progress < 100) {
                progress += 2;
                invalidate();
                spinHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    public RoundGraph(Context context) {
        super(context);
        initView(context);
    }

    public RoundGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public void initView(Context context){
        this.context = context;
        textPaint = new Paint();
        bgPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 9, context.getResources()
                        .getDisplayMetrics()));
        textPaint.setColor(lineColor);
        textPaint.setAntiAlias(true);
        bgPaint.setColor(lineColor);
        bgPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width= getMeasuredWidth();
        Height = Width*3/4;
        cirX = Width/2;
        cirY = Height/2;
        // With a width of 800: Height = 600, the centre is (400, 300) and radius = 206, so the
        // pie's top edge is at y = 94.
        radius = Height*11/32;
        drawData(canvas);
        drawText(canvas);
    }
    private void drawData(Canvas canvas){
        // FILL combined with useCenter=true in drawArc gives filled wedges rather than rings.
        bgPaint.setStyle(Paint.Style.FILL);
        float left = cirX - radius;
        float top = cirY - radius;
        float right = cirX + radius;
        float bottom = cirY + radius;
        RectF arcRF0 = new RectF(left,top,right,bottom);
        bgPaint.setColor(followColor);
        // The off wedge starts at the top (-90 degrees) and grows clockwise.
        canvas.drawArc(arcRF0,-90,progress/100.0F*offRatio,true, bgPaint);
        bgPaint.setColor(addColor);
        // The on wedge's start is fixed at the off wedge's final end, offRatio-90, while its sweep
        // grows with progress.
        canvas.drawArc(arcRF0,offRatio-90,progress/100.0F*onRatio,true, bgPaint);
    }
    private void drawText(Canvas canvas){
        textPaint.setStrokeWidth(2);
        // The upper leader segment is 100 px long and runs right from 10 px right of centre, 10 px
        // above the pie's top edge.
        Point startPoint = new Point(cirX+10,cirY-radius-10);  // 取路径线的起点坐标
        Point middlePoint = new Point(cirX+110,cirY-radius-10);      // 取路径线的终点坐标
        // Anchors the line at half the radius on the off wedge's middle angle, measured clockwise
        // from the top (x uses sin, y uses -cos). For example, offRatio 225 gives 112 after
        // integer division, and with radius 206 the anchor is about (cirX+95, cirY+39).
        Point zhixian = new Point(cirX+(int)(Math.sin(Math.toRadians(offRatio/2))*(radius/2)),
                cirY-(int)(Math.cos(Math.toRadians(offRatio/2))*(radius/2)));
        canvas.drawLine(startPoint.x, startPoint.y, middlePoint.x, middlePoint.y, textPaint);
        canvas.drawLine(zhixian.x, zhixian.y, startPoint.x, startPoint.y, textPaint);
        // 绘制文字
        String text;
        // A null prefix gives an empty caption, so the count is not shown, but the leader lines
        // are still drawn.
        if (offString==null){
            text = "";
        }else {
            text = offString+offNum+"人";
        }

        Rect textRect = new Rect();
        textPaint.getTextBounds(text,0,text.length(),textRect);
        int textWidth = textRect.right - textRect.left;
        // Left edge = startPoint.x + 50 - textWidth/2, which centres the caption over the 100 px
        // segment, 10 px above it.
        canvas.drawText(text, startPoint.x - (textWidth - 100) / 2, startPoint.y - 10, textPaint);

        // The lower leader segment sits 25 px below the pie's bottom edge and runs left from 10 px
        // left of centre.
        Point startPoint2 = new Point(cirX-10,cirY+radius+25);  // 取路径线的起点坐标
        Point middlePoint2 = new Point(cirX-110,cirY+radius+25);      // 取路径线的终点坐标
        // Aims at the middle of the on wedge; onRatio/2 is integer division.
        Point zhixian2 = new Point(cirX+(int)(Math.sin(Math.toRadians(offRatio+onRatio/2))*(radius/2)),
                cirY-(int)(Math.cos(Math.toRadians(offRatio+onRatio/2))*(radius/2)));
        canvas.drawLine(startPoint2.x, startPoint2.y, middlePoint2.x, middlePoint2.y, textPaint);
        canvas.drawLine(zhixian2.x, zhixian2.y, startPoint2.x, startPoint2.y, textPaint);
        // 绘制文字
        if (onString==null){
            text = "";
        }else {
            text = onString+onNum+"人";
        }
        Rect textRect2 = new Rect();
        textPaint.getTextBounds(text,0,text.length(),textRect2);
        textWidth = textRect2.right - textRect2.left;
        // Works out to a left edge of cirX - 15 - textWidth, so the caption's right edge ends 5 px
        // inside the segment's right end.
        canvas.drawText(text, middlePoint2.x - (textWidth - 100) - 5, middlePoint2.y - 10, textPaint);
    }

    public void setNum(int numOn,int numOff){
        this.onNum = numOn;
        this.offNum = numOff;
        // With no data, the pie is split evenly rather than dividing by zero.
        if(numOn+numOff==0){
            onRatio = 180;
            offRatio = 180;
        }else {
            // The cast truncates, and off takes the remainder. For example, 3 on and 5 off give
            // 3/8*360 = 135 on and 225 off.
            onRatio = (int)((float)numOn/(float)(numOn+numOff)*360);
            offRatio = 360-onRatio;
        }
        progress = 0;
        // Dropping any pending step first keeps a single animation chain running.
        spinHandler.removeMessages(0);
        spinHandler.sendEmptyMessage(0);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新计算控件的宽高
        int width = measure(widthMeasureSpec, true);
        // The height is three quarters of the width spec's result, matching Height in onDraw.
        int height = measure(widthMeasureSpec, false)*3/4;
        setMeasuredDimension(width, height);
    }
    private int measure(int origin, boolean isWidth) {
        int padding;//View的内边距和
        int suggestSize;//建议的大小
        int result;//最终的大小
        int specMode = MeasureSpec.getMode(origin);//得到测量的模式
        int specSize = MeasureSpec.getSize(origin);//得到测量的大小
        if (isWidth) {
            padding = getPaddingLeft() + getPaddingRight();
            suggestSize = getSuggestedMinimumWidth();
        } else {
            padding = getPaddingTop() + getPaddingBottom();
            suggestSize = getSuggestedMinimumHeight();
        }
        suggestSize = suggestSize + padding;//建议的大小+内边距
        //处理结果并返回
        switch (specMode) {
            //精确模式
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            //一般模式
            case MeasureSpec.AT_MOST:
                if (isWidth) {
                    result = Math.max(suggestSize, specSize);
                } else {
                    result = Math.max(suggestSize, specSize);
                }
                break;
            //未指定尺寸就用屏幕宽度
            case MeasureSpec.UNSPECIFIED:
                result = ScreenUtils.getScreenWidth(context);
                break;
            default:
                result = suggestSize;
        }
        return result;
    }

    /**
     * Note the argument order: the off prefix comes first, then the on prefix.
     */
    public void setString(String off,String on){
        this.offString = off;
        this.onString = on;
        invalidate();
    }

}
