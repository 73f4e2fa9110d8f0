package com.lorvenix.etm_boss.view.PickerView.data;

/**
 * 时间选择器的样式：ALL 年月日时分，YEAR_MONTH_DAY 年月日。
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY
}
