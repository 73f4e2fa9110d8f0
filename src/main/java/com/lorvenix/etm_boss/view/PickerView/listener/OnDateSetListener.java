/*
 * Receives the result of TimePickerDialog: onDateSet gets the chosen time in milliseconds, and
 * onCancle runs on Cancel.
 */
package com.lorvenix.etm_boss.view.PickerView.listener;

import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;

/**
 * 时间选择结果：确定时给出选中的毫秒数，取消时回调 onCancle。
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);

    void onCancle(TimePickerDialog timePickerView);
}
