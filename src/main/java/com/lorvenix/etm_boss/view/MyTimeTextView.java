/*
 * Shows a "统计周期：" line whose text and bracketed tag in the status view depend on a mode constant
 * from DateUtils, plus a right-hand MyTextView that can be shown or removed. Every constructor
 * inflates the layout and binds the three child views. Taps on the time text go to a
 * TimeClickListener, which is read at click time, so it can be attached at any point.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.utils.DateUtils;

public class MyTimeTextView extends LinearLayout {
    private TextView time;
    private TextView status;
    private MyTextView rightIn;

    public MyTimeTextView(Context context) {
        super(context);
        init(context);
    }

    public MyTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the layout's children are added under this LinearLayout, so the
        // returned view is this and the lookups below search its own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.time_textview, this, true);

        time = (TextView) view.findViewById(R.id.deadline_time);
        status = (TextView) view.findViewById(R.id.status);
        rightIn = (MyTextView) view.findViewById(R.id.right_in);

        time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stays null until setTimeClickListener is called, so a tap before
                // that does nothing.
                if (timeClickListener != null){
                    timeClickListener.timeClick();
                }
            }
        });
    }

    public void setTimeClickListener(TimeClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    private TimeClickListener timeClickListener;

    /**
     * Month mode needs timeStr to be at least 8 characters long and year mode at least 5, or
     * substring throws StringIndexOutOfBoundsException; for example, a 10-character string in
     * month mode shows only its first 8. Any sta that is not one of the three modes clears the tag
     * and shows timeStr whole.
     */
    public void setTime(String timeStr,int sta){
        if (sta == DateUtils.MODE_WEEK){
            status.setText("[周]");
            time.setText("统计周期：" + timeStr);
        }else if (sta == DateUtils.MODE_MOUNT){
            status.setText("[月]");
            time.setText("统计周期：" + timeStr.substring(0,8));
        }else if (sta == DateUtils.MODE_YEAR){
            status.setText("[年]");
            time.setText("统计周期：" + timeStr.substring(0,5));
        }else{
            status.setText("");
            time.setText("统计周期：" + timeStr);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space in the row.
     */
    public void setRightInVisiable(boolean visiable){
        if (visiable){
            rightIn.setVisibility(VISIBLE);
        }else{
            rightIn.setVisibility(GONE);
        }
    }

    public interface TimeClickListener{
        void timeClick();
    }
}
