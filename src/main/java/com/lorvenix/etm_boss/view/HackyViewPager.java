/*
 * A ViewPager whose touch interception swallows the IllegalArgumentException that ViewPager can
 * throw during multi-finger gestures.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：多指缩放时 ViewPager 会抛 IllegalArgumentException，这里吞掉不拦截。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event go on to the child view instead of ending in an
            // exception.
            return false;
        }
    }
}
