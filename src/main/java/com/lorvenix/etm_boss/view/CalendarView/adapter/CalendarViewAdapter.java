/*
 * Holds only the callback that gets the tapped view and its position.
 */
package com.lorvenix.etm_boss.view.CalendarView.adapter;

import android.view.View;

/**
 * 日历格子点击监听的所在类（CalendarGridViewAdapter 使用）。
 */
public class CalendarViewAdapter {

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
