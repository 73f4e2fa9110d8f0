/*
 * A subclass of ZJScheduleView that adds only a constructor and a listener interface extending
 * ZJScheduleView's, so all drawing is inherited.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 培训/幼教课程表，与 ZJScheduleView 画法相同；只多一个本类名下的点击监听接口。
 */
public class ScheduleView extends ZJScheduleView {

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClassClickListener extends ZJScheduleView.OnItemClassClickListener {
    }
}
