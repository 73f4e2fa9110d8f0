/*
 * Draws four horizontal bars comparing new-signing and renewal counts and new-signing and renewal
 * amounts, each pair under its own row of colored legend squares with captions. setNum stores the
 * four values, calculator turns each pair into length ratios against the larger value, and
 * spinHandler raises progress from 0 to 100 so the bars grow over repeated redraws. Every onDraw
 * recomputes the layout from the measured width, then drawText paints the legends and drawData
 * paints the bars with their numbers. onMeasure makes the view three quarters as tall as it is
 * wide.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;

/**
 * 竖型：新签签量/额 续约签量/额
 */

public class BarGraphVertical extends View {
    /**
     * Defaults only; onDraw overwrites Width and Height from the measured width before any
     * drawing.
     */
    private int Width = 500;
    private int Height = 600;

    /**
     * lineWidth is set to the full view width; a bar's length is its ratio times this, scaled by
     * progress.
     */
    private int lineWidth = 500;// 线的宽度
    private int lineHeight = 500;// 线的高度

    private int padding = 20;// 边距

    /**
     * Derived in onDraw and used both as bar thickness and as the vertical unit for the legend
     * rows.
     */
    private int barWidth = 100;// 一根柱条的宽度

    private Paint textPaint, bgPaint;
    private Rect rect;
    private int textColor = Color.parseColor("#555555"), addColor = DefaultConfig.blueColor, followColor = DefaultConfig.orangeColor
            , visitColor = DefaultConfig.greenColor, listenColor = DefaultConfig.redColor;
    private Context context;

    private int signNum = 0;
    private String signText = "新签单数";
    /**
     * signFloat and the other *Float fields are length ratios between 0 and 1, filled only by
     * calculator.
     */
    private float signFloat = 0;

    private int exitNum = 0;
    private String exitText = "续签单数";
    private float exitFloat = 0;

    /**
     * Amounts are floats and are printed by string concatenation, so 1200 shows as "1200.0".
     */
    private float signMoneyNum = 0;
    private String signMoneyText = "新签金额";
    private float signMoneyFloat = 0;

    private float exitMoneyNum = 0;
    private String exitMoneyText = "续约金额";
    private float exitMoneyFloat = 0;

    public BarGraphVertical(Context context) {
        super(context);
        initView(context);
    }

    public BarGraphVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarGraphVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    /**
     * 初始化属性
     *
     * @param context
     */
    public void initView(Context context) {
        // The context is kept because measure asks ScreenUtils for the screen width when the spec
        // is UNSPECIFIED.
        this.context = context;
        textPaint = new Paint();
        bgPaint = new Paint();
        // Converting 10sp with the display metrics makes the text follow the device density and
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                10, context.getResources().getDisplayMetrics()));

        textPaint.setColor(textColor);

        textPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);

        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width = getMeasuredWidth();
        // Example: width 800 gives Height 600, lineHeight 560 and barWidth (560 - 60) / 5 = 100,
        // so legend rows, bars and paddings stack to end one padding above the bottom.
        Height = Width / 4 * 3;
        lineWidth = Width;
        lineHeight = Height - padding * 2;
        barWidth = (lineHeight - padding * 3) / 5;

        drawText(canvas);

        drawData(canvas);
    }

    /**
     * 画图例
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        //新签数量
        textPaint.setColor(textColor);
        bgPaint.setColor(addColor);
        // The legend square is half a bar width; its caption starts one padding to its right, with
        // the baseline pushed down by half the text height so the text centres on the square.
        canvas.drawRect(padding, padding, barWidth / 2 + padding, barWidth / 2 + padding, bgPaint);
        textPaint.getTextBounds(signText, 0, signText.length(), rect);
        canvas.drawText(signText, barWidth / 2 + padding + padding, barWidth / 4 + padding + (rect.bottom - rect.top) / 2, textPaint);
        textPaint.getTextBounds(exitText, 0, signText.length(), rect);
        canvas.drawText(exitText, Width - padding - (rect.right - rect.left), barWidth / 4 + padding + (rect.bottom - rect.top) / 2, textPaint);

        //续签数量
        bgPaint.setColor(followColor);
        canvas.drawRect(Width - barWidth / 2 - padding - (rect.right - rect.left + padding), padding, Width - padding - (rect.right - rect.left + padding), barWidth / 2 + padding, bgPaint);

        //新签金额
        bgPaint.setColor(visitColor);
        // The second legend row starts at 2.5 bar widths plus three paddings, just under the
        // second bar, which ends at two paddings plus 2.5 bar widths.
        canvas.drawRect(padding, barWidth * 2 + barWidth / 2 + padding * 3, barWidth / 2 + padding, barWidth * 3 + padding * 3, bgPaint);
        textPaint.getTextBounds(signMoneyText, 0, signText.length(), rect);
        canvas.drawText(signMoneyText, barWidth / 2 + padding * 2, barWidth * 3 + padding * 3 - barWidth / 4 + (rect.bottom - rect.top) / 2, textPaint);
        textPaint.getTextBounds(exitMoneyText, 0, signText.length(), rect);
        canvas.drawText(exitMoneyText, Width - padding - (rect.right - rect.left), barWidth * 3 + padding * 3 - barWidth / 4 + (rect.bottom - rect.top) / 2, textPaint);


        //续签金额
        bgPaint.setColor(listenColor);
        canvas.drawRect(Width - barWidth / 2 - padding - (rect.right - rect.left + padding), barWidth * 2 + barWidth / 2 + padding * 3, Width - padding - (rect.right - rect.left + padding), barWidth * 3 + padding * 3, bgPaint);


    }

    /**
     * 画数值
     *
     * @param canvas
     */
    private void drawData(Canvas canvas) {
        //新签单数
        bgPaint.setColor(addColor);
        // Example: signFloat 1, lineWidth 800 and progress 50 put the right edge at 20 + 400 =
        // 420.
        canvas.drawRect(padding, padding * 2 + barWidth / 2, padding + signFloat * lineWidth * (progress / 100f), padding * 2 + barWidth * 3 / 2, bgPaint);
        // The height of "0" is measured once and used to centre all four numbers on their bars'
        // mid-lines.
        textPaint.getTextBounds("0", 0, 1, rect);
        canvas.drawText(signNum + "", padding * 2, padding * 2 + barWidth + (rect.bottom - rect.top) / 2, textPaint);
        //续签单数
        bgPaint.setColor(followColor);
        canvas.drawRect(padding, padding * 2 + barWidth * 3 / 2, padding + exitFloat * lineWidth * (progress / 100f), padding * 2 + barWidth + barWidth * 3 / 2, bgPaint);
        canvas.drawText(exitNum + "", padding * 2, padding * 2 + barWidth * 2 + (rect.bottom - rect.top) / 2, textPaint);
        //新签金额
        bgPaint.setColor(visitColor);
        // The third bar begins one padding below the second legend row, which ends at three bar
        // widths plus three paddings.
        canvas.drawRect(padding, barWidth * 3 + padding * 4, padding + signMoneyFloat * lineWidth * (progress / 100f), barWidth * 4 + padding * 4, bgPaint);
        canvas.drawText(signMoneyNum + "", padding * 2, barWidth * 7 / 2 + padding * 4 + (rect.bottom - rect.top) / 2, textPaint);
        //续约金额
        bgPaint.setColor(listenColor);
        canvas.drawRect(padding, barWidth * 4 + padding * 4, padding + exitMoneyFloat * lineWidth * (progress / 100f), barWidth * 5 + padding * 4, bgPaint);
        canvas.drawText(exitMoneyNum + "", padding * 2, barWidth * 9 / 2 + padding * 4 + (rect.bottom - rect.top) / 2, textPaint);

    }

    /**
     * 添加新签，续签单数，金额
     *
     * @param signNum
     * @param exitNum
     * @param signMoneyNum
     * @param exitMoneyNum
     */
    public void setNum(int signNum, int exitNum, float signMoneyNum, float exitMoneyNum) {
        this.signNum = signNum;
        this.exitNum = exitNum;
        this.signMoneyNum = signMoneyNum;
        this.exitMoneyNum = exitMoneyNum;

        // Ratios are computed before the animation restarts so the first tick already draws the
        // new lengths.
        calculator(signNum, exitNum, signMoneyNum, exitMoneyNum);
        // Resetting progress and removing any pending tick restarts the growth; without
        // removeMessages a call mid-animation would leave two tick chains running at double speed.
        progress = 0;
        spinHandler.removeMessages(0);
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * 比例计算
     *
     * @param signNum
     * @param exitNum
     * @param signMoneyNum
     * @param exitMoneyNum
     */
    private void calculator(int signNum, int exitNum, float signMoneyNum, float exitMoneyNum) {
        // When both counts are zero each bar gets a 5% stub instead of vanishing.
        if (signNum == exitNum && signNum ==0){
            signFloat = 0.05f;
            exitFloat = 0.05f;
        }else {
            // The larger value gets full length and the other its share, floored at 0.1; sign 8
            // and exit 2 give exit 0.25, sign 50 and exit 2 give 0.04 raised to 0.1, and equal
            // nonzero counts fall to the else branch and both get 1.
            if (signNum > exitNum){
                signFloat = 1f;
                exitFloat = exitNum/(float) signNum;
                if (exitFloat < 0.1) exitFloat = 0.1f;
            }else {
                exitFloat = 1f;
                signFloat = signNum/(float) exitNum;
                if (signFloat < 0.1) signFloat = 0.1f;
            }
        }

        // Amounts follow the same rules as counts: 5% stubs for two zeros, otherwise full length
        // for the larger and a 0.1 floor for the smaller.
        if (signMoneyNum == exitMoneyNum && signMoneyNum ==0){
            signMoneyFloat = 0.05f;
            exitMoneyFloat = 0.05f;
        }else {
            if (signMoneyNum > exitMoneyNum){
                signMoneyFloat = 1f;
                exitMoneyFloat = exitMoneyNum / signMoneyNum;
                if (exitMoneyFloat < 0.1) exitMoneyFloat = 0.1f;
            }else {
                exitMoneyFloat = 1f;
                signMoneyFloat = signMoneyNum / exitMoneyNum;
                if (signMoneyFloat < 0.1) signMoneyFloat = 0.1f;
            }
        }

    }

    /**
     * Each tick adds 2 to progress and redraws, then re-posts itself 10 ms later. From 0 it stops
     * after progress reaches 100.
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
    /**
     * progress starts at 1 but no tick runs until setNum, which resets it to 0.
     */
    private int progress = 1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes come from the width spec and the height is three quarters of that result,
        // matching the Height that onDraw derives.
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
        // An exact size is used as given. Under AT_MOST, width and height take the larger of the
        // minimum and the offered size.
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
                // In UNSPECIFIED mode the screen width replaces the suggested minimum and padding
                // computed above.
                result = ScreenUtils.getScreenWidth(context);
            }
        }
        return result;
    }
}
