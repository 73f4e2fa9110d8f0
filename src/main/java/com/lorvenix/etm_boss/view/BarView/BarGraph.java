/*
 * Draws an animated bar chart from an int array and a matching array of bottom labels, cycling
 * four colours across the bars and printing each value above its bar. setNum takes the pair only
 * when both are non-null, derives the vertical maximum and restarts a Handler loop that steps
 * progress from 0 to 100, redrawing after each step. Every onDraw sets a 3:4 height from the
 * measured width. drawNumAndLine then draws the labels and fixes pointW, pointH, lineWidth and
 * lineHeight, and drawData computes barWidth and draws the bars.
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

public class BarGraph extends View {
    /**
     * Scale maximum from getLargeNum; a bar's height is value/leftMaxNum of lineHeight.
     */
    private int leftMaxNum = 100;
    private Paint textPaint,bgPaint;
    /**
     * Layout fields written during each draw: pointW and pointH are the origin, and lineWidth and
     * lineHeight give the plot area.
     */
    private int pointW=100,pointH=100,Width=500,Height=600,lineWidth=500,lineHeight=500;
    private int padding = 20,barWidth=100;
    private Context context;
    private int[] numList = new int[]{};
    private String[] stringList = new String[]{};
    /**
     * Bar i takes colorlist[i % 4], so the fifth bar repeats the first colour.
     */
    private int[] colorlist = new int[]{DefaultConfig.redColor, DefaultConfig.orangeColor, DefaultConfig.greenColor, DefaultConfig.blueColor};
    private int progress= 0;
    private String text;
    private Rect rect = new Rect();
    // Grows the bars by 2% every 10 ms until fully drawn
    private Handler spinHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(progress<100){
                progress = progress+2;
                // Redraws at the new progress; bar heights scale by progress/100.
                invalidate();
                spinHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
    };


    public BarGraph(Context context) {
        super(context);
        initView(context);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context c){
        context=c;
        textPaint= new Paint();
        bgPaint= new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));

        textPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Width = getMeasuredWidth();
        Height = Width/4*3;
        drawNumAndLine(canvas);
        drawData(canvas);
    }
    private void drawNumAndLine(Canvas canvas){
        textPaint.setColor(DefaultConfig.textColor);
        // Labels are placed with the pointW and barWidth left by the previous draw (100 each
        // before the first), because this method sets pointW below and drawData sets barWidth.
        for(int i=0;i<stringList.length;i++){

            textPaint.getTextBounds(stringList[i],0,stringList[i].length(),rect);
            // Centres label i under bar i at pointW + (2i+1)*padding + (2i+1)*barWidth/2, half a
            // padding above the bottom edge.
            canvas.drawText(stringList[i]+"", pointW+(i*2+1)*padding+(i*2+1)*barWidth/2-(rect.right - rect.left)/2, Height-padding/2, textPaint);
        }
        // The x axis sits above the label band, using the height of the last label measured into
        // rect.
        pointH = Height - padding-(rect.bottom - rect.top);



        String leftString = leftMaxNum+"人";

        Rect textRect = new Rect();
        textPaint.getTextBounds(leftString,0,leftString.length(),textRect);
        int w = textRect.right - textRect.left;
        int h = textRect.bottom - textRect.top;
        textPaint.setStrokeWidth(DefaultConfig.barWidth);
        // textPaint keeps this colour and stroke when drawData writes the value labels.
        textPaint.setColor(DefaultConfig.lineColor);
        pointW = padding+w;
        // A full-height bar therefore reaches y = padding, and the plot spans from the gutter to
        // the right edge.
        lineHeight = pointH-padding;
        lineWidth = Width-pointW;

    }

    private void drawData(Canvas canvas){
        bgPaint.setStyle(Paint.Style.FILL);

        if(stringList.length>0)
            barWidth=(lineWidth-padding*Math.max(8, stringList.length*2))/stringList.length;
        for(int i=0;i<numList.length;i++){
            bgPaint.setColor(colorlist[i%4]);
            // Bar i starts after 2i+1 paddings and i bar widths, so there is a padding on each
            // side of every bar; its top is value/leftMaxNum*progress/100*lineHeight above pointH.
            canvas.drawRect(pointW+(i*2+1)*padding+barWidth*i, pointH-((float) numList[i]/(float)leftMaxNum)*(progress/100f)*lineHeight, pointW+(i*2+1)*padding+(i+1)*barWidth, pointH, bgPaint);

            text = numList[i]+"";
            textPaint.getTextBounds(text,0,text.length(),rect);
            // The value text is centred over the bar and set half a padding above its current top.
            canvas.drawText(numList[i]+"", pointW+(i*2+1)*padding+(i*2+1)*barWidth/2-(rect.right - rect.left)/2, pointH-((float) numList[i]/(float)leftMaxNum)*(progress/100f)*lineHeight-padding/2, textPaint);

        }

    }
    public void setNum(int[] dataList,String[] sList){
        // Null arguments leave the chart unchanged and start no animation.
        if(dataList!=null&&sList!=null){
            this.numList = dataList;
            this.stringList = sList;
            leftMaxNum = getLargeNum(dataList);
            progress = 0;
            // Clearing pending steps keeps a single animation chain across repeated calls.
            spinHandler.removeMessages(0);
            spinHandler.sendEmptyMessage(0);
        }

    }
    private int getLargeNum(int[] data){
        // Starting at 1 means an empty or all-non-positive array passes 1, not 0, to
        // StringUtil.getLargeNum.
        int temp = 1;
        if(data!=null){
            for(int i=0;i<data.length;i++){
                if(data[i]>temp)
                    temp=data[i];
            }
        }
        return StringUtil.getLargeNum(temp);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, with the height at 3/4; e.g. EXACTLY 1080
        // gives 1080 x 810.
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
        // EXACTLY keeps the size, AT_MOST takes the larger of the size and the minimum plus
        // padding, and UNSPECIFIED uses the screen width.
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
}
