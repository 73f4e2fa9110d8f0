/*
 * A dialog pinned to the bottom of the screen with NumberPicker wheels for year, month and day,
 * plus hour and minute for Type.ALL. A Builder configures it, and the dialog reads the Builder's
 * fields when it builds its views and on every refresh. Each wheel change reads all wheels back
 * into milliseconds through getSelected and passes the result to refresh. refresh clamps the time
 * to the min–max range and narrows each wheel's range. Sure passes getSelected to the callback and
 * dismisses. Cancel calls onCancle and dismisses.
 */
package com.lorvenix.etm_boss.view.PickerView;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.PickerView.data.Type;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 底部弹出的时间选择对话框：年月日(时分)滚轮，只能选最小和最大时间之间的时间。由 Builder 创建。
 */
public class TimePickerDialog extends DialogFragment {
    /**
     * Calendar fields in wheel order. pickers[i] shows FIELDS[i], so the three-wheel type uses
     * only the first three entries.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    /** 回调不能保存，页面被系统重建后用默认设置 */
    private Builder builder = new Builder();
    /**
     * Created in onCreateView. getSelected and refresh need it to exist.
     */
    private NumberPicker[] pickers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title area. The layout brings its own toolbar
        // with title, Cancel and Sure.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
        view.findViewById(R.id.picker_toolbar).setBackgroundColor(builder.themeColor);
        ((TextView) view.findViewById(R.id.picker_title)).setText(builder.titleString);
        TextView cancel = (TextView) view.findViewById(R.id.picker_cancel);
        cancel.setText(builder.cancelString);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.callBack != null) {
                    builder.callBack.onCancle(TimePickerDialog.this);
                }
                dismiss();
            }
        });
        TextView sure = (TextView) view.findViewById(R.id.picker_sure);
        sure.setText(builder.sureString);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.callBack != null) {
                    builder.callBack.onDateSet(TimePickerDialog.this, getSelected());
                }
                dismiss();
            }
        });

        LinearLayout wheels = (LinearLayout) view.findViewById(R.id.picker_wheels);
        String[] units = {builder.yearText, builder.monthText, builder.dayText, builder.hourText, builder.minuteText};
        // Any type other than ALL gets only the year, month and day wheels.
        pickers = new NumberPicker[builder.type == Type.ALL ? 5 : 3];
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(getActivity());
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // values change only by scrolling the wheel.
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setTextColor(builder.wheelItemTextSelectorColor);
            // setTextSize takes pixels, so the sp size is converted. 12 sp at a scaled density of
            // 2 gives 24 px.
            pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.wheelItemTextSize,
                    getResources().getDisplayMetrics()));
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // A change on any wheel clamps and re-ranges every wheel. For example, moving
                    // the month from 1 to 4 while the day shows 31 makes getSelected cap the day
                    // at 30, and the day wheel is then limited to 1–30.
                    refresh(getSelected());
                }
            });
            wheels.addView(pickers[i]);
            TextView unit = new TextView(getActivity());
            unit.setText(units[i]);
            unit.setTextColor(builder.wheelItemTextNormalColor);
            unit.setPadding(0, 0, 10, 0);
            wheels.addView(unit);
        }
        // The first values come from the Builder's current time, clamped to the min–max range.
        refresh(builder.currentMillseconds);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width, content height, pinned to the bottom. This is done in onStart, when the
        // dialog's window is available.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /** 滚轮当前的时间（日超出当月天数时取当月最后一天） */
    private long getSelected() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the three-wheel type returns midnight, and seconds and
        // milliseconds are always 0.
        c.clear();
        // The month wheel shows 1–12 while Calendar counts from 0, hence the − 1. The day is first
        // set to 1 so that the month's length can be read next.
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        // Caps the day at the selected month's length. A day of 31 with month 4 gives 30.
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (pickers.length > 3) {
            c.set(Calendar.HOUR_OF_DAY, pickers[3].getValue());
            c.set(Calendar.MINUTE, pickers[4].getValue());
        }
        return c.getTimeInMillis();
    }

    /** 把时间限制在最小和最大之间，设置各滚轮的范围和值 */
    private void refresh(long millseconds) {
        Calendar c = Calendar.getInstance();
        // Clamps the time into the min–max range. The defaults of 0 and Long.MAX_VALUE leave it
        // unchanged.
        c.setTimeInMillis(Math.max(builder.minMillseconds, Math.min(builder.maxMillseconds, millseconds)));
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(builder.minMillseconds);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(builder.maxMillseconds);
        // atMin and atMax record whether every earlier wheel equals the min or max time. The year
        // wheel always starts with both true, so its range is the min year to the max year.
        boolean atMin = true, atMax = true;
        for (int i = 0; i < pickers.length; i++) {
            int field = FIELDS[i];
            // 月份从 0 开始，显示时加 1
            int offset = field == Calendar.MONTH ? 1 : 0;
            int value = c.get(field);
            // Resets the minimum first, so setting the new maximum never interacts with the
            // previous wheel's range.
            pickers[i].setMinValue(0);
            // With a min of month 3 day 10 and a max of month 11 day 20 in one year, the month
            // wheel runs 3–11. If the month shows 3, the day wheel runs 10–31. If it shows 11, the
            // day wheel runs 1–20. If it shows 6, the day wheel runs 1–30.
            pickers[i].setMaxValue((atMax ? max.get(field) : c.getActualMaximum(field)) + offset);
            pickers[i].setMinValue((atMin ? min.get(field) : c.getActualMinimum(field)) + offset);
            // The value comes from the clamped time, so it lies inside the range just set.
            pickers[i].setValue(value + offset);
            // When cyclic is on, scrolling past either end of the wheel wraps to the other end.
            pickers[i].setWrapSelectorWheel(builder.cyclic);
            // Once a wheel differs from the min or max value, every later wheel gets its full
            // calendar range.
            atMin = atMin && value == min.get(field);
            atMax = atMax && value == max.get(field);
        }
    }

    /**
     * Holds the dialog's settings. build hands over this same Builder object, so setters called
     * after build still change what the dialog shows when it creates its views or refreshes.
     */
    public static class Builder {
        private OnDateSetListener callBack;
        private String cancelString = "取消";
        private String sureString = "确定";
        private String titleString = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic;
        private long minMillseconds = 0;
        private long maxMillseconds = Long.MAX_VALUE;
        /**
         * Taken when the Builder is constructed, not when the dialog is shown.
         */
        private long currentMillseconds = System.currentTimeMillis();
        /**
         * Colours are opaque ARGB ints.
         */
        private int themeColor = 0xFF333333;
        private Type type = Type.ALL;
        private int wheelItemTextNormalColor = 0xFF999999;
        private int wheelItemTextSelectorColor = 0xFF333333;
        /**
         * Given in sp and converted to pixels in onCreateView.
         */
        private int wheelItemTextSize = 12;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * Takes the text itself.
         */
        public Builder setCancelStringId(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setSureStringId(String sureString) {
            this.sureString = sureString;
            return this;
        }

        public Builder setTitleStringId(String titleString) {
            this.titleString = titleString;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setHourText(String hourText) {
            this.hourText = hourText;
            return this;
        }

        public Builder setMinuteText(String minuteText) {
            this.minuteText = minuteText;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            this.minMillseconds = minMillseconds;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            this.maxMillseconds = maxMillseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long currentMillseconds) {
            this.currentMillseconds = currentMillseconds;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            this.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
