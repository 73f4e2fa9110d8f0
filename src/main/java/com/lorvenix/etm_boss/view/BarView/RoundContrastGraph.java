/*
 * Draws a ring chart of one number as a share of another, with the share written as a centred
 * percentage. setNum turns the two inputs into precentOut, resets progress to 0 and starts
 * spinHandler. The handler's messages raise progress and call invalidate, so each onDraw paints
 * the full inner ring plus an outer arc swept through progress percent of its final angle. onDraw
 * derives the centre, radius and stroke widths from the measured width on every pass, and
 * onMeasure makes the view square.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;

public class RoundContrastGraph extends View {
    private int Width = 500;
    private int Height = 600;
    private Paint bgPaint;
    private Paint textPaint;
    int radiusIn;
    int cirX;
    int cirY;
    /**
     * Percentage of the arc animation, from 0 to 100. Before any setNum, precentOut is 0, so the
     * arc has zero sweep and the text reads "0%".
     */
    private int progress = 1;
    private float precentOut = 0;
    private int colorIn = DefaultConfig.blueColor;
    private int colorOut = DefaultConfig.orangeColor;
    private Context context;
    /**
     * Static, so all instances share roundIn and roundOut, and each onDraw overwrites them from
     * that view's own size.
     */
    public static int roundIn = 22;
    public static int roundOut = 25;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. Each message adds 2 to progress and reposts after 10 ms until progress reaches 100,
     * which gives 50 frames.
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
    public RoundContrastGraph(Context context) {
        super(context);
        initView(context);
    }

    public RoundContrastGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundContrastGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public void initView(Context context){
        this.context = context;
        textPaint = new Paint();
        bgPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20, context.getResources()
                        .getDisplayMetrics()));
        textPaint.setColor(DefaultConfig.redColor);
        textPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width= getMeasuredWidth();
        Height=Width;
        cirX = Width/2;
        cirY = Height/2;
        // With a width of 400: radiusIn = 140, roundIn = 35 and roundOut = 38. The arc's stroke is
        // centred on radius 175, so it spans about 156 to 194, just outside the inner ring and
        // inside the 200 px half-width.
        radiusIn = Height*7/20;
        roundIn = radiusIn/4;
        roundOut = roundIn + 3;
        drawData(canvas);
        drawText(canvas);
    }

    private void drawData(Canvas canvas){
        bgPaint.setColor(colorIn);
        bgPaint.setStrokeWidth(roundIn);
        canvas.drawCircle(cirX,cirY,radiusIn,bgPaint);
        bgPaint.setColor(colorOut);
        bgPaint.setStrokeWidth(roundOut);
        // 定义的圆弧的形状和大小的界限
        RectF arcRF0 = new RectF(cirX-(radiusIn+roundIn), cirY-(radiusIn+roundIn), cirX+(radiusIn+roundIn), cirY+(radiusIn+roundIn));
        // Starts at the top (-90 degrees) and sweeps clockwise; at progress 100 with precentOut
        // 0.25, the sweep is 90 degrees.
        canvas.drawArc(arcRF0,-90, progress/100.0F*(360*precentOut),false,bgPaint);    // 根据进度画圆弧
    }
    private void drawText(Canvas canvas){
        // The cast truncates, so 0.257 is shown as "25%".
        String text = (int)(precentOut*100)+"%";
        Rect textRect = new Rect();
        textPaint.getTextBounds(text,0,text.length(),textRect);
        // Shifting the baseline down by half the text bounds' height puts the text roughly in the
        // vertical centre of the circle.
        canvas.drawText(text,
                cirX-(textRect.right - textRect.left)/2,
                cirY+(textRect.bottom - textRect.top)/2,
                textPaint);
    }
    /**
     *setNum
     * 输入输出数
     * numberIn为0或小于numberOut时按100%显示
     */
    public void setNum(float numberIn,float numberOut){
        // Testing numberIn == 0 first avoids dividing by zero. For example, numberIn 200 and
        // numberOut 50 give 0.25.
        if(numberIn==0||numberIn<numberOut)
        {
            precentOut = 1;
        }else {
            precentOut = numberOut/numberIn;
        }
        progress = 0;
        // Dropping any pending step first keeps a single chain of delayed messages running; two
        // chains would each add 2 per tick.
        spinHandler.removeMessages(0);
        spinHandler.sendEmptyMessage(0);
    }
    /**
     * setColor
     * 设置颜色，里外环颜色
     */
    public void setColor(int colorIn,int colorOut){
        // Read at the next onDraw; no redraw is requested here.
        this.colorIn = colorIn;
        this.colorOut = colorOut;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新计算控件的宽高
        int width = measure(widthMeasureSpec, true);
        // Both sizes come from the width spec, which keeps the view square and matches Height =
        // Width in onDraw.
        int height = measure(widthMeasureSpec, false);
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
                // Uses the screen width for both axes when the parent sets no limit.
                result = ScreenUtils.getScreenWidth(context);
                break;
            default:
                result = suggestSize;
        }
        return result;
    }
}
