/*
 * Draws a line chart of float values over a row of text labels. onDraw takes the measured width
 * and sets the height to three quarters of it. drawNumAndLine then lays out the axes, grid and
 * labels, and drawData plots the values on that grid. drawNumAndLine must run first because it
 * computes pointW, pointH and barWidth, which drawData reads to place every point. setNum stores
 * the values and sets leftMaxNum, the value that maps to the top grid line; setDateString replaces
 * the labels, and their count fixes the number of columns.
 */
package com.lorvenix.etm_boss.view.BarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View{
    /**
     * Width and Height are overwritten from the measured width on every onDraw, so these starting
     * values only matter before the first draw.
     */
    private int Width = 500;
    /**
     * Value drawn at the tenth (top) grid line and shown with unit as the top axis label; setNum
     * replaces it through getLargeNum.
     */
    private float leftMaxNum = 100;
    private int Height = 600;
    private Paint bgPaint;
    private int padding = 20;
    private Paint textPaint;
    /**
     * barWidth, pointW and pointH are recomputed by drawNumAndLine on each draw: pointW is the x
     * of the vertical axis, pointH the y of the horizontal axis, and barWidth the column spacing.
     */
    private int barWidth = 100;
    private int yHeight;
    private int xWidth;
    private int leftPadding = 100;
    private int lineWidth = 3;
    private int pointWidth = 8;
    private int pointW = 100;
    private int pointH = 100;
    private int lineColor = Color.parseColor("#8562a2");
    /**
     * Colour of bgPaint, which draws the axes, the grid and all text, including the value labels.
     */
    private int lineBgColor = DefaultConfig.lineColor;
    private List<Float> dataList = new ArrayList<>();
    /**
     * One label per column; values in dataList are placed on the same columns by index.
     */
    private String[] dateString = new String[]{"一","二","三","四","五","六","日"};
    private String unit = "人";
    private String bottomUnit = "日期";
    private Context context;
    /**
     * Scratch bounds, overwritten by each getTextBounds call, so a reading is only valid until the
     * next measurement.
     */
    private Rect textRect = new Rect();
    private Rect textRect2 = new Rect();

    public LineChart(Context context) {
        super(context);
        initView(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        textPaint = new Paint();
        bgPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setAntiAlias(true);
        bgPaint.setColor(lineBgColor);
        bgPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width= getMeasuredWidth();
        // Integer division happens before the multiply, so a width of 501 gives 125*3 = 375, not
        // 375.75.
        Height = Width/4*3;
        // drawData depends on the geometry set here, so this call must stay first.
        drawNumAndLine(canvas);
        drawData(canvas);

    }
    /**
     * Maps value v to y = pointH - v/leftMaxNum*(pointH-2*padding) and puts the i-th value at x =
     * pointW+(i+1)*barWidth. For example, with pointH 680, padding 20 and leftMaxNum 100, a value
     * of 50 lands at 680 - 0.5*640 = 360.
     */
    private void drawData(Canvas canvas){
        bgPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                        .getDisplayMetrics()));
        textPaint.setColor(lineColor);
        //画曲线
        for (int i = 0;dataList != null&&i<dataList.size()-1;i++){
            bgPaint.getTextBounds(dataList.get(i)+"",0,(dataList.get(i)+"").length(),textRect);
            // Centres the value text on the point's x and sets its baseline padding pixels above
            // the point.
            canvas.drawText(dataList.get(i)+"",pointW+(i+1)*barWidth-(textRect.right - textRect.left)/2,
                    pointH-dataList.get(i)/leftMaxNum*(pointH-padding*2)-padding,bgPaint);
            canvas.drawCircle(pointW+(i+1)*barWidth,pointH-dataList.get(i)/leftMaxNum*(pointH-padding*2),
                    pointWidth,textPaint);
            canvas.drawLine(
                    pointW+(i+1)*barWidth,pointH-dataList.get(i)/leftMaxNum*(pointH-padding*2),
                    pointW+(i+2)*barWidth,pointH-dataList.get(i+1)/leftMaxNum*(pointH-padding*2),textPaint);
        }
        // The last point is drawn here with no outgoing segment; a one-element list is drawn only
        // by this block.
        if (dataList != null&&dataList.size()>0){
            bgPaint.getTextBounds(dataList.get(dataList.size()-1)+"",0,(dataList.get(dataList.size()-1)+"").length(),textRect);
            canvas.drawText(dataList.get(dataList.size()-1)+"",pointW+dataList.size()*barWidth-(textRect.right - textRect.left)/2,
                    pointH-dataList.get(dataList.size()-1)/leftMaxNum*(pointH-padding*2)-padding,bgPaint);
            canvas.drawCircle(pointW+dataList.size()*barWidth,pointH-dataList.get(dataList.size()-1)/leftMaxNum*(pointH-padding*2),
                    pointWidth,textPaint);
        }
    }
    /**
     * Layout example: with Width 1000, Height 750, a top-label width of 80 and a glyph height of
     * 30, pointH = 750-30-40 = 680, pointW = 100 and barWidth = 880/8 = 110.
     */
    private void drawNumAndLine(Canvas canvas){
        bgPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, context.getResources()
                        .getDisplayMetrics()));
        String topString = leftMaxNum+unit;
        bgPaint.getTextBounds("五",0,1,textRect);
        bgPaint.getTextBounds(topString,0,topString.length(),textRect2);
        xWidth = textRect2.right-textRect2.left;
        yHeight = textRect.bottom-textRect.top;
        pointH = Height - yHeight-padding*2;
        pointW = padding+xWidth;
        barWidth = (Width - xWidth - padding*2)/(dateString.length+1);
        // Reused as the spacing between horizontal grid lines. It divides by 10, so the tenth line
        // drawn below lands at pointH-2*padding, the height of leftMaxNum.
        leftPadding = (pointH-padding*2)/10;
        // xWidth now holds the width of a single label glyph, so each date label is centred on its
        // column line.
        xWidth = textRect.right - textRect.left;
        for (int i = 0; i< dateString.length;i++){
            canvas.drawText(dateString[i],pointW-xWidth/2+barWidth*(i+1), Height-padding,bgPaint);

        }
        // bottomUnit sits in the extra column after the last date, shifted left by two glyph
        // widths.
        canvas.drawText(bottomUnit,pointW-xWidth*2+barWidth*(dateString.length+1), Height-padding,bgPaint);
        bgPaint.getTextBounds("0",0,1,textRect2);
        // xWidth is reused a third time as the width of "0", so that "0" ends padding pixels left
        // of the vertical axis, level with the horizontal one.
        xWidth = textRect2.right - textRect2.left;
        canvas.drawText(topString,0,padding*2+yHeight/2,bgPaint);
        canvas.drawText("0", pointW-padding-xWidth, pointH,bgPaint);
        bgPaint.setStrokeWidth(DefaultConfig.lineWidth);
        canvas.drawLine(pointW,padding,pointW,pointH,bgPaint);
        canvas.drawLine(pointW,pointH,Width,pointH,bgPaint);
        bgPaint.setStrokeWidth(1);
        // One vertical line per date plus one for the unit column, each running from the
        // horizontal axis up to 2*padding+5.
        for (int i = 0; i<dateString.length+1;i++){
            canvas.drawLine(pointW+(i+1)*barWidth,pointH,pointW+(i+1)*barWidth,padding*2+5,bgPaint);
        }
        for (int i = 1;i<11;i++){
            // Spans one column per date plus the unit column.
            canvas.drawLine(pointW,pointH-leftPadding*i,pointW+(dateString.length+1)*barWidth,pointH-leftPadding*i,bgPaint);
        }
    }
    /**
     * Keeps the caller's list reference, and null is accepted: drawData skips drawing and
     * getLargeNum returns 1.
     */
    public void setNum(List<Float> dataList){
        this.dataList = dataList;
        leftMaxNum = getLargeNum(dataList);

        invalidate();
    }
    /**
     * A null array is ignored and leaves the current labels in place.
     */
    public void setDateString(String[] dateString){
        if(dateString!=null){
            this.dateString = dateString;
            invalidate();
        }
    }
    /**
     * Read at the next onDraw; no redraw is requested here.
     */
    public void setBottomUnit(String bottomUnit){
        this.bottomUnit = bottomUnit;
    }
    /**
     * Because the search starts from 0, a list of only negative values yields 0. The maximum is
     * truncated to int before StringUtil.getLargeNum picks the scale.
     */
    private float getLargeNum(List<Float> dataList){
        float maxNum = 0;
        if(dataList!=null){
            for (int i = 0;i<dataList.size();i++){
                if(dataList.get(i)>maxNum){
                    maxNum = dataList.get(i);
                }
            }
            return StringUtil.getLargeNum((int)maxNum);
        }
        return 1;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新计算控件的宽高
        int width = measure(widthMeasureSpec, true);
        // The height comes from the width spec, so the view is three quarters as tall as it is
        // wide, matching Height in onDraw.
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
                // Uses the screen width for both axes when the parent sets no limit.
                result = ScreenUtils.getScreenWidth(context);
                break;
            default:
                result = suggestSize;
        }
        return result;
    }
    public void setUnit(String unit){
        this.unit = unit;
    }
    /**
     * Applied to textPaint at the start of the next drawData.
     */
    public void setLineColor(int color){
        this.lineColor = color;
    }
}
