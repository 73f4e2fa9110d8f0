/*
 * Draws an animated chart that compares two series side by side: for each index, a bar from the
 * first list and a bar from the second sit on either side of one of seven labelled column lines,
 * with each value printed above its bar. setNum stores both lists, sets the vertical maximum and
 * restarts a Handler loop that raises progress from 0 to 100, invalidating after each step. onDraw
 * derives the height from the measured width. drawNumAndLine then lays out the axes and grid and
 * writes pointW, pointH and barWidth, which drawData reads next, so that order must stay.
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

public class BarContrastGraph extends View {
    /**
     * Top of the vertical scale; each bar's height is value / leftMaxNum of the full plot height.
     * Only setNum changes it, through getLargeNum.
     */
    private float leftMaxNum = 100;
    private Paint textPaint,bgPaint;
    /**
     * pointW and pointH are the x and y of the axis origin and are recomputed on every draw by
     * drawNumAndLine; xWidth is reused there as a scratch text width three times.
     */
    private int pointW=100,pointH=100,Width=500,Height=600,xWidth,yHeight;
    private int padding = 20,leftPadding=20,barWidth=100;
    private Context context;
    private int bgColor = DefaultConfig.lineColor,constraOneColor = DefaultConfig.redColor,constraTwoColor = DefaultConfig.orangeColor;
    private int progress= 0;
    private String unit = "人";
    private Rect textRect = new Rect();
    private Rect textRect2 = new Rect();
    /**
     * Seven column labels drawn along the x axis; the grid has eight columns because the last one
     * holds the axis title.
     */
    private String[] dateString = new String[]{"一","二","三","四","五","六","日"};
    private List<Float> data1List = new ArrayList<>(),data2List = new ArrayList<>();
    // Grows the bars by 2% every 10 ms until fully drawn
    private Handler spinHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Stops rescheduling once progress reaches 100. Starting from 0, that takes 50 steps of
            // 2.
            if(progress<100){
                progress = progress+2;
                // Each step redraws at the new progress, and onDraw scales every bar height by
                // progress/100.
                invalidate();
                spinHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    public BarContrastGraph(Context context) {
        super(context);
        initView(context);
    }

    public BarContrastGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarContrastGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context c){
        context=c;
        textPaint= new Paint();
        bgPaint= new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources().getDisplayMetrics()));
        textPaint.setColor(bgColor);

        textPaint.setAntiAlias(true);
        bgPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width = getMeasuredWidth();
        // Keeps a 4:3 ratio; integer division drops the remainder first, e.g. Width 1081 gives
        // 1081/4 = 270, then 810.
        Height = Width/4*3;
        // drawNumAndLine must run first because it recomputes the pointW, pointH and barWidth that
        // drawData uses to place bars.
        drawNumAndLine(canvas);
        drawData(canvas);
    }
    private void drawData(Canvas canvas){
        // Loops over the first list and reads the second at the same index, so data2List must hold
        // at least as many entries as data1List.
        for(int i=0;i<data1List.size();i++){
            textPaint.setColor(constraOneColor);

            // The first bar spans 2/3 to 1 column widths past column i and ends on the grid line
            // at pointW+barWidth*(i+1). Its height is value/leftMaxNum times (pointH - padding*3 +
            // 2) times progress/100, e.g. value 50, max 100, pointH 700, progress 50: 0.5*642*0.5
            // = 160.5 px.
            canvas.drawRect(pointW+(barWidth*2/3)+barWidth*i, pointH - (data1List.get(i)/leftMaxNum)*(pointH - padding*3+2)*(progress/100f), pointW+(barWidth*2/3)+barWidth*i+barWidth/3, pointH, textPaint);

            textPaint.setColor(constraTwoColor);
            // The second bar mirrors the first on the other side of the same grid line, spanning 1
            // to 4/3 column widths.
            canvas.drawRect(pointW+barWidth+barWidth*i, pointH - (data2List.get(i)/leftMaxNum)*(pointH - padding*3+2)*(progress/100f), pointW+(barWidth*4/3)+barWidth*i, pointH, textPaint);

            // textPaint is shared by fills and labels, so its colour is switched back to the line
            // colour before the value texts are drawn.
            textPaint.setColor(bgColor);
            textPaint.getTextBounds(data1List.get(i)+"",0,(data1List.get(i)+"").length(),textRect);
            // Float concatenation prints values like "50.0". The text is centred on the first bar
            // at 5/6 of a column and set 5 px above the bar's current top, so it rises with the
            // animation.
            canvas.drawText(data1List.get(i)+"", pointW+barWidth*5/6+barWidth*i-(textRect.right - textRect.left)/2, pointH - (data1List.get(i)/leftMaxNum)*(pointH - padding*3+2)*(progress/100f)-5, textPaint);
            textPaint.getTextBounds(data2List.get(i)+"",0,(data2List.get(i)+"").length(),textRect);
            // Centred at 7/6 of a column, the middle of the second bar.
            canvas.drawText(data2List.get(i)+"", pointW+barWidth*7/6+barWidth*i-(textRect.right - textRect.left)/2, pointH - (data2List.get(i)/leftMaxNum)*(pointH - padding*3+2)*(progress/100f)-5, textPaint);


        }
    }
    private void drawNumAndLine(Canvas canvas){
        String leftString = leftMaxNum+unit;
        // The height of one label character sets the x-axis label band, and the width of the
        // max-value text sets the left gutter.
        bgPaint.getTextBounds("五",0,1,textRect);
        bgPaint.getTextBounds(leftString,0,leftString.length(),textRect2);
        xWidth = textRect2.right - textRect2.left;
        yHeight = textRect.bottom - textRect.top;
        // With padding 20 the x axis sits 40 px plus one label height above the bottom, and the
        // plot width is split into 8 columns; e.g. Width 1080 with a 90 px gutter gives barWidth =
        // (1080-90-40)/8 = 118.
        pointH = Height - yHeight-padding*2;
        pointW = padding+xWidth;
        barWidth = (Width-xWidth-padding*2)/8;
        // Spacing of the ten horizontal grid lines drawn at the end.
        leftPadding = (pointH-padding*2)/10;

        // From here xWidth holds one label character's width, so each label is centred on its grid
        // line.
        xWidth = textRect.right - textRect.left;
        for(int i=0;i<dateString.length;i++){

            canvas.drawText(dateString[i], pointW-xWidth/2+barWidth*(i+1), Height - padding, bgPaint);

        }
        // The two-character axis title sits in the eighth column, shifted left by two character
        // widths.
        canvas.drawText("日期", pointW-xWidth*2+barWidth*(dateString.length+1), Height - padding, bgPaint);

        bgPaint.getTextBounds("0",0,1,textRect2);
        xWidth = textRect2.right - textRect2.left;

        //画左边纵坐标数据
        canvas.drawText(leftString,0, padding*2+yHeight/2, bgPaint);
        // The zero label ends one padding left of the y axis, on the x-axis baseline.
        canvas.drawText("0", pointW-padding-xWidth, pointH, bgPaint);

        //画线
        bgPaint.setStrokeWidth(DefaultConfig.lineWidth);
        canvas.drawLine(pointW, padding, pointW, pointH, bgPaint);
        canvas.drawLine(pointW, pointH, Width, pointH, bgPaint);
        // The stroke goes back to 1 because bgPaint keeps its stroke across draws and the grid
        // uses the thin stroke.
        bgPaint.setStrokeWidth(1);
        // Eight vertical grid lines, one per column boundary at pointW+barWidth*(i+1), each
        // stopping padding*2+5 from the top.
        for(int i=0;i<dateString.length+1;i++){
            canvas.drawLine(pointW+barWidth*(i+1), pointH, pointW+barWidth*(i+1), padding*2+5, bgPaint);

        }
        // Ten horizontal lines leftPadding apart, spanning all eight columns.
        for(int i=1;i<11;i++){
            canvas.drawLine(pointW, pointH-leftPadding*i, pointW+barWidth*8, pointH-leftPadding*i, bgPaint);
        }

    }
    public void setNum(List<Float> data1,List<Float> data2){
        // Both lists are kept by reference, so later changes to them show on the next redraw.
        this.data1List = data1;
        this.data2List = data2;
        leftMaxNum = getLargeNum(data1,data2);
        progress = 0;
        // Clearing pending messages first keeps a single animation chain running; otherwise each
        // call would add another chain and the bars would grow faster.
        spinHandler.removeMessages(0);
        spinHandler.sendEmptyMessage(0);
    }
    /**
     * Returns 1 when either list is null. Otherwise it takes the largest value across both lists,
     * never below 0 since num starts there, truncates it to int and passes it to
     * StringUtil.getLargeNum; e.g. 87.6 becomes 87 before that call.
     */
    private Float getLargeNum(List<Float> data1,List<Float> data2){
        float num = 0;
        if(data1!=null&&data2!=null){
            for(int i=0;i<data1.size();i++){
                if(data1.get(i)>num)
                    num = data1.get(i);
            }
            for(int i=0;i<data2.size();i++){
                if(data2.get(i)>num)
                    num = data2.get(i);
            }
        }
        else
            return 1f;
        return (float) StringUtil.getLargeNum((int)num);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, with the height at 3/4 of it; e.g. EXACTLY
        // 1080 measures 1080 x 810.
        setMeasuredDimension(measure(widthMeasureSpec, true), measure(widthMeasureSpec, false)*3/4);
    }

    private int measure(int measureSpec,boolean isWidth){
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = 0;
        if(isWidth){
            padding = getPaddingLeft()+getPaddingRight();
        }else{
            padding = getPaddingTop()+getPaddingBottom();
        }
        // EXACTLY uses the given size. AT_MOST takes the larger of that size and the minimum plus
        // padding, so it fills the space offered. UNSPECIFIED falls back to the screen width from
        // ScreenUtils.
        if(mode == MeasureSpec.EXACTLY){
            //Exact size
            result = size;
        }else{
            if(isWidth){
                result = getSuggestedMinimumWidth();
            }else{
                result = getSuggestedMinimumHeight();
            }
            //Padding
            result += padding;
            if(mode == MeasureSpec.AT_MOST){
                if(isWidth){
                    result = Math.max(result, size);
                }else{
                    result = Math.max(result, size);
                }
            }else{//UNSPECIFIED
                if(mode == MeasureSpec.UNSPECIFIED){
                    result = ScreenUtils.getScreenWidth(context);
                }
            }
        }
        return result;
    }

    public void setConstraOneColor(int color) {
        this.constraOneColor = color;
    }

    public void setConstraTwoColor(int color) {
        this.constraTwoColor = color;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
