/*
 * Draws a progress gauge for a monthly amount: a filled background, two 270° rings that open at
 * the bottom, a white progress arc, a ring of 68 ticks, and centered text for the finished amount
 * and the target. All geometry comes from the screen width read in init, which onMeasure also uses
 * as the view size. setDate stores the numbers and invalidates. onDraw then rebuilds both paints
 * and draws the rings, the progress arc and the ticks itself before calling drawCircle and
 * drawText, so those two public methods need the paints that onDraw creates.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;

//简介：自定义圆view

public class MyCircleView extends View {
    /**
     * Target amount, drawn in the badge after totalText with the 万 suffix.
     */
    private String totalCount = "0";
    private String totalText = "本月目标金额";

    /**
     * The finished amount is split into a large integer part, a small point and two small decimal
     * digits, each measured and placed separately.
     */
    private String finishInt = "0";
    private String point = ".";
    private String finishDouble = "00";
    private String finishText = "至今已完成目标";

    private Rect textBounds = new Rect();

    private RectF mRectf;

    private Paint circlePaint;
    private Paint textPaint;

    private int outWidth = 15;  //外圈画笔大小
    private int inbeforeWidth = 20; //内圈底下画笔大小
    private int infrontWidth = 30;  //内层进度画笔大小

    /**
     * This default is replaced in init by a third of the screen width.
     */
    private int inRadius = 200;
    private int screenWidth = 0;
    private int viewHeight = 0;
    //控件参数
    private int bgColor = Color.argb(255, 37, 142, 255);    //背景颜色
    private int outColor = Color.argb(255, 21, 133, 252);    //外环颜色
    private int inforntColor = Color.argb(255, 255, 255, 255);    //内环进度颜色
    private int inbeforeColor = Color.argb(255, 81, 164, 255); //内环底环颜色
    private int finishTextColor = Color.argb(255, 146, 201, 236); //至今完成颜色
    private int wheelBgColor = Color.argb(255, 153, 153, 153); //齿轮底盘颜色
    private int wheelColor = Color.argb(255, 163, 186, 0); //进度齿轮颜色
    private int textBgColor = Color.argb(255, 0, 90, 145); //至今完成目标背景颜色

    /**
     * Percent, expected from 0 to 100, that sets both the arc sweep and how many ticks are lit.
     */
    private int progress = 0;

    public MyCircleView(Context context) {
        super(context);
        init(context);
    }

    public MyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // With a 1080 px screen, inRadius is 360 and viewHeight is 1080 - 100 - 108 = 872.
        inRadius = screenWidth / 3;
        viewHeight = screenWidth - 100 - (int) (0.3 * inRadius);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paints are created here on every draw, and drawCircle and drawText use them, so
        // those methods can only run after this point.
        textPaint = new Paint();
        circlePaint = new Paint();

        textPaint.setAntiAlias(true);
        circlePaint.setAntiAlias(true);

        circlePaint.setColor(bgColor);
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), circlePaint); //背景填充

        circlePaint.setStyle(Paint.Style.STROKE);   //默认无填充
        circlePaint.setStrokeCap(Paint.Cap.ROUND);  //设置画笔有圆边
        drawCircle(canvas);

        circlePaint.setStrokeWidth(infrontWidth);   //设置内层前进度大小
        circlePaint.setColor(inforntColor);
        // This is the same box as the inner base ring in drawCircle, centered at (screenWidth/2,
        // screenWidth/2 - 50), so the progress arc lies on top of that ring.
        mRectf = new RectF(screenWidth / 2 - inRadius, screenWidth / 2 - inRadius - 50, screenWidth / 2 + inRadius, screenWidth / 2 + inRadius - 50);

        if (progress > 0) {
            // The start angle of 135° is lower left, and the sweep goes clockwise with integer
            // math: progress 50 gives 2 + 13500/100 = 137°, and progress 33 gives 2 + 89 = 91°.
            canvas.drawArc(mRectf, 135, 2 + progress * 270 / 100, false, circlePaint);
        }
        //恢复画笔两边为直角
        circlePaint.setStrokeCap(Paint.Cap.BUTT);
        circlePaint.setStrokeWidth(outWidth);
        circlePaint.setColor(wheelBgColor);
        // This box has the same center but a radius of inRadius - 50 on both axes: the top is
        // center - (r - 50) and the bottom is center + (r - 50).
        mRectf = new RectF(screenWidth / 2 - inRadius + 50, screenWidth / 2 - inRadius, screenWidth / 2 + inRadius - 50, screenWidth / 2 + inRadius - 100);

        // There are 68 one-degree ticks, 4° apart, running from 135° to 135 + 67×4 = 403°, which
        // is 43°. This covers the ring's 270° span.
        for (int i = 0; i < 68; i++) {
            canvas.drawArc(mRectf, 135 + i * 4, 1, false, circlePaint);
        }

        circlePaint.setColor(wheelColor);
        if (progress > 0) {
            // The lit ticks are redrawn over the grey ones from the same start. Progress 50 lights
            // 1 + 3400/100 = 35 ticks.
            for (int i = 0; i < 1 + progress * 68 / 100; i++) {
                canvas.drawArc(mRectf, 135 + i * 4, 1, false, circlePaint);
            }
        }

        drawText(canvas);

        super.onDraw(canvas);
    }

    public void drawCircle(Canvas canvas) {
        //设置内外两个圆弧
        circlePaint.setStrokeWidth(inbeforeWidth);   //设置内层底圈大小
        circlePaint.setColor(inbeforeColor);
        mRectf = new RectF(screenWidth / 2 - inRadius, screenWidth / 2 - inRadius - 50, screenWidth / 2 + inRadius, screenWidth / 2 + inRadius - 50);
        canvas.drawArc(mRectf, 135, 270, false, circlePaint);

        circlePaint.setStrokeWidth(outWidth);   //设置外层圈大小
        circlePaint.setColor(outColor);
        // The outer ring has radius inRadius + 50 and the same center as the inner rings.
        mRectf = new RectF(screenWidth / 2 - inRadius - 50, screenWidth / 2 - inRadius - 100, screenWidth / 2 + inRadius + 50, screenWidth / 2 + inRadius);
        canvas.drawArc(mRectf, 135, 270, false, circlePaint);

    }

    public void drawText(Canvas canvas) {
        textBounds = new Rect();
        //一个个弄，或者只抠出来需要改变的一块来相加
        textPaint.setTextSize(120);
        // Each part is measured at the size it is drawn at: the integer at 120, the decimals with
        // "万" and the point at 60.
        textPaint.getTextBounds(finishInt, 0, finishInt.length(), textBounds);
        int intWidth = textBounds.width();

        textPaint.setTextSize(60);
        String finishDoubles = String.format("%s万", finishDouble);
        textPaint.getTextBounds(finishDoubles, 0, finishDoubles.length(), textBounds);
        int doubleWidth = textBounds.width();

        textPaint.getTextBounds(point, 0, 1, textBounds);
        int pointWidth = textBounds.width();

        textPaint.setTextSize(120);
        textPaint.setColor(Color.WHITE);

        //错开基准线居中，以小的字作为基准位置，居中以screenWidth为整体宽带居中    -10是考虑到基准线在整个字符串中的自己偏移了10
        canvas.drawText(finishInt, (screenWidth - intWidth - pointWidth - doubleWidth) / 2 - 10, (screenWidth - 100) / 2, textPaint);
        textPaint.setTextSize(60);
        // (screenWidth + int - point - double)/2 is the row's left edge plus intWidth, so the
        // point starts where the integer ends. The decimals below add pointWidth and a 20 px gap.
        // All three share the baseline (screenWidth - 100)/2, which is the rings' center y.
        canvas.drawText(point, (screenWidth + intWidth - pointWidth - doubleWidth) / 2, (screenWidth - 100) / 2, textPaint);
        canvas.drawText(finishDoubles, (screenWidth + intWidth + pointWidth - doubleWidth) / 2 + 20, (screenWidth - 100) / 2, textPaint);

        textPaint.setTextSize(30);
        textPaint.getTextBounds(finishText, 0, finishText.length(), textBounds);
        int totalW = textBounds.width();
        int totalH = textBounds.height();

        textPaint.setColor(finishTextColor);
        // The caption baseline sits its own height plus 30 px below the amount baseline.
        canvas.drawText(finishText, (screenWidth - totalW) / 2, (screenWidth - 100) / 2 + 30 + totalH, textPaint);


        textPaint.setTextSize(35);
        // For example, totalCount "12" gives "本月目标金额12万".
        String finishCount = String.format(totalText + "%s万", totalCount);
        textPaint.getTextBounds(finishCount, 0, finishCount.length(), textBounds);
        int finishW = textBounds.width();
        int finishH = textBounds.height();

        textPaint.setColor(textBgColor);
        // The badge is painted before its text. It pads the measured text by 10 px on each side
        // and runs from 10 px above to 20 px below the text box, and the white text is then drawn
        // on top.
        canvas.drawRoundRect(new RectF((screenWidth - finishW) / 2 - 10, (screenWidth - 100) / 2 + 60 + totalH - 10, (screenWidth + finishW) / 2 + 10, (screenWidth - 100) / 2 + 60 + totalH + finishH + 20), 10, 10, textPaint);

        textPaint.setColor(Color.WHITE);
        canvas.drawText(finishCount, (screenWidth - finishW) / 2, (screenWidth - 100) / 2 + 60 + totalH + finishH, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always the width and height computed in init.
        setMeasuredDimension(screenWidth, viewHeight);
    }

    /**
     * Progress is truncated, so 49.9 becomes 49. Finish is rounded to two decimals and split, so
     * 12.5 gives finishInt "12" and finishDouble "50".
     */
    public void setDate(float finish, String totalCount, double progress) {
        this.progress = (int) progress;
        this.totalCount = totalCount;
        // For 3.456, Math.round(345.6) = 346, so integer division gives "3" and the remainder
        // below gives "46".
        this.finishInt = Math.round(finish * 100) / 100 + "";
        this.finishDouble = String.format("%02d", Math.round(finish * 100) % 100);
        // Requests a redraw so onDraw picks up the new values.
        invalidate();
    }
}
