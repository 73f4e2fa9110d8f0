/*
 * A TextView that draws a filled circle behind its centred text instead of a rectangular
 * background.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形背景的文字（班级首字）：setBackgroundColor 的颜色画成内切圆，文字居中。
 */
public class CircleTextView extends TextView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Transparent until setBackgroundColor is called, so at first no circle shows.
        paint.setColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color only goes to the paint; the view's real background stays unset.
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the text lands on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
