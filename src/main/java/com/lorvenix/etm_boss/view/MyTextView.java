/*
 * Applies the typeface returned by SchoolBoss.getInstance().getIconfont() in each of the three
 * constructors, so text in this view always draws with that font.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvenix.etm_boss.app.SchoolBoss;

//简介：自定义文本

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);

        // SchoolBoss.getInstance() must be ready before any of these views is created or inflated.
        this.setTypeface(SchoolBoss.getInstance().getIconfont());
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(SchoolBoss.getInstance().getIconfont());
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setTypeface(SchoolBoss.getInstance().getIconfont());
    }
}
