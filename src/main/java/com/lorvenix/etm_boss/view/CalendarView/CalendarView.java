/*
 * Compound view for picking a time range by month, by week or by year. It inflates a layout with a
 * grid, three mode tabs and previous/next arrows, and keeps the shared state in currentMode,
 * currentYear and currentMonth. Tabs go through setCurrentMode, and arrows shift the year or month
 * before refreshTimeTv, which reloads the grid via changeMode. A tapped cell's position is turned
 * into start and end date strings by DefaultDate and handed to the OnTimeSelectListener, so a
 * listener must be set before taps do anything.
 */
package com.lorvenix.etm_boss.view.CalendarView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.CalendarView.adapter.CalendarGridViewAdapter;
import com.lorvenix.etm_boss.view.CalendarView.adapter.CalendarViewAdapter;
import com.lorvenix.etm_boss.view.MyTextView;

public class CalendarView extends LinearLayout {

    private Context context;

    private GridView gridView;

    private CalendarGridViewAdapter gridViewAdapter;
    private TextView monthTv;
    private TextView weekTv;
    private TextView yearTv;

    private TextView currentTimeTv;
    private MyTextView leftBt;
    private MyTextView rightBt;

    private int currentYear;
    private int currentMonth;
    private RelativeLayout yearLayout;

    /**
     * Starts in month mode, matching the month list and column count loaded in init; if this
     * default changes, those two lines must change with it.
     */
    private int currentMode = DefaultDate.MODE_MOUNT;

    private OnTimeSelectListener listener;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Inflating into this must come before the findViewById calls, which search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this);
        gridView = (GridView) findViewById(R.id.gridview);
        monthTv = (TextView) findViewById(R.id.month_tv);
        weekTv = (TextView) findViewById(R.id.week_tv);
        yearTv = (TextView) findViewById(R.id.yuear_tv);
        currentTimeTv = (TextView) findViewById(R.id.current_time);
        leftBt = (MyTextView) findViewById(R.id.left_bt);
        rightBt = (MyTextView) findViewById(R.id.right_bt);
        yearLayout = (RelativeLayout) findViewById(R.id.year_layout);

        new GridLayoutManager(this.context, DefaultDate.SPANCOUNT_MOUNT);
        gridViewAdapter = new CalendarGridViewAdapter(context);
        gridViewAdapter.setList(DefaultDate.getMonthList());
        gridViewAdapter.setListener(new CalendarViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are dropped when no listener is set; position is zero-based, and the
                // helpers below convert it per mode.
                if (listener != null) {
                    listener.onSelect(currentMode, getStartTime(position), getEndTime(position));
                }
            }
        });
        gridView.setNumColumns(DefaultDate.SPANCOUNT_MOUNT);
        gridView.setAdapter(gridViewAdapter);

        //点击本月
        monthTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentMode(DefaultDate.MODE_MOUNT);
            }
        });

        //点击本周
        weekTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentMode(DefaultDate.MODE_WEEK);
            }
        });

        //点击本年
        yearTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentMode(DefaultDate.MODE_YEAR);
            }
        });

        //点击返回月、周
        leftBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month and year modes step the year, stopping at getMinYear; week mode steps the
                // month and wraps across years, so month 1 goes to month 12 of the previous year
                // unless the year is already the minimum.
                if (currentMode == DefaultDate.MODE_MOUNT || currentMode == DefaultDate.MODE_YEAR) {
                    if (currentYear > DefaultDate.getMinYear())
                        currentYear--;
                } else if (currentMode == DefaultDate.MODE_WEEK) {
                    if (currentMonth == 1) {
                        if (currentYear > DefaultDate.getMinYear()) {
                            currentMonth = 12;
                            currentYear--;
                        }
                    } else {
                        currentMonth--;
                    }
                }
                // refreshTimeTv also rebuilds the grid, so in week mode the week labels are
                // recomputed for the new month.
                refreshTimeTv();
            }
        });

        //点击更新月、周
        rightBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentMode == DefaultDate.MODE_MOUNT || currentMode == DefaultDate.MODE_YEAR) {
                    if (currentYear < DefaultDate.getMaxYear())
                        currentYear++;
                } else if (currentMode == DefaultDate.MODE_WEEK) {
                    // Mirror of the left arrow: month 12 wraps to month 1 of the next year, but
                    // only while the year is below getMaxYear.
                    if (currentMonth == 12) {
                        if (currentYear < DefaultDate.getMaxYear()) {
                            currentMonth = 1;
                            currentYear++;
                        }
                    } else {
                        currentMonth++;
                    }
                }
                refreshTimeTv();
            }
        });
        initData();
    }

    /***
     * 获取指定位置的结束时间
     *
     * @param position
     * @return
     */
    private String getEndTime(int position) {
        // Month and week modes pass position + 1 because the DefaultDate helpers take 1-based
        // months and weeks; for example, month-mode position 1 asks for the end of month 2. Year
        // mode passes position unchanged because getLastOfYear adds it to the current year minus
        // 5. Any other mode yields null.
        String timeStr = null;
        if (currentMode == DefaultDate.MODE_MOUNT) {
            timeStr = DefaultDate.getLastOfMonth(currentYear, position + 1);
        } else if (currentMode == DefaultDate.MODE_WEEK) {
            timeStr = DefaultDate.getLastOfWeek(currentYear, currentMonth, position + 1);
        } else if (currentMode == DefaultDate.MODE_YEAR) {
            timeStr = DefaultDate.getLastOfYear(position);
        }
        return timeStr;
    }

    /***
     * 获取指定位置的开始时间
     *
     * @param position
     * @return
     */
    private String getStartTime(int position) {
        // Same mapping as getEndTime but for the range start, so a selection always pairs both
        // ends from one mode.
        String timeStr = null;
        if (currentMode == DefaultDate.MODE_MOUNT) {
            timeStr = DefaultDate.getFirstOfMonth(currentYear, position + 1);
        } else if (currentMode == DefaultDate.MODE_WEEK) {
            timeStr = DefaultDate.getFirstOfWeek(currentYear, currentMonth, position + 1);
        } else if (currentMode == DefaultDate.MODE_YEAR) {
            timeStr = DefaultDate.getFirstOfYear(position);
        }
        return timeStr;
    }

    /***
     * 初始化日期
     */
    private void initData() {
        // getCurrentMonth already converts Calendar's 0-based month to 1..12, the range the arrow
        // handlers wrap around.
        this.currentMonth = DefaultDate.getCurrentMonth();
        this.currentYear = DefaultDate.getCurrentYear();
        this.currentTimeTv.setText(currentYear + "年");
    }

    /***
     * 刷新显示日期
     */
    private void refreshTimeTv() {
        // The label format follows the mode, year only or year plus month. The closing changeMode
        // call reloads the grid even when the mode is unchanged, which is what the arrow handlers
        // rely on.
        if (currentMode == DefaultDate.MODE_MOUNT || currentMode == DefaultDate.MODE_YEAR) {
            this.currentTimeTv.setText(currentYear + "年");
        } else if (currentMode == DefaultDate.MODE_WEEK) {
            this.currentTimeTv.setText(currentYear + "年" + currentMonth + "月");
        }
        changeMode(currentMode);
    }

    /***
     * 更新模式
     *
     * @param mode
     */
    private void setCurrentMode(int mode) {
        // Re-selecting the active tab or passing an unknown code does nothing. changeMode must run
        // first so that refreshTimeTv reads the new mode. refreshTimeTv then calls changeMode
        // again, so the grid is built twice.
        if (mode != currentMode && (mode == DefaultDate.MODE_MOUNT || mode == DefaultDate.MODE_WEEK || mode == DefaultDate.MODE_YEAR)) {
            changeMode(mode);
            refreshTimeTv();
        }
    }

    /***
     *
     * 更新视图
     *
     * @param mode
     */
    private void changeMode(int mode) {
        currentMode = mode;
        // Reset to visible on every call so that leaving year mode brings the year label and
        // arrows back; only the year branch hides them.
        yearLayout.setVisibility(View.VISIBLE);
        if (currentMode == DefaultDate.MODE_MOUNT) {
            gridViewAdapter.setList(DefaultDate.getMonthList());
            gridView.setNumColumns(DefaultDate.SPANCOUNT_MOUNT);
            monthTv.setTextColor(getResources().getColor(R.color.theme_bg));
            weekTv.setTextColor(getResources().getColor(R.color.text_grey));
            yearTv.setTextColor(getResources().getColor(R.color.text_grey));
        } else if (currentMode == DefaultDate.MODE_WEEK) {
            gridViewAdapter.setList(DefaultDate.getWeekList(currentYear, currentMonth));
            gridView.setNumColumns(DefaultDate.SPANCOUNT_WEEK);
            monthTv.setTextColor(getResources().getColor(R.color.text_grey));
            weekTv.setTextColor(getResources().getColor(R.color.theme_bg));
            yearTv.setTextColor(getResources().getColor(R.color.text_grey));
        } else if (currentMode == DefaultDate.MODE_YEAR) {
            yearLayout.setVisibility(View.GONE);
            gridViewAdapter.setList(DefaultDate.getYearList());
            // Year mode reuses the week column count, laying the six-year list out as two rows of
            // three.
            gridView.setNumColumns(DefaultDate.SPANCOUNT_WEEK);
            monthTv.setTextColor(getResources().getColor(R.color.text_grey));
            weekTv.setTextColor(getResources().getColor(R.color.text_grey));
            yearTv.setTextColor(getResources().getColor(R.color.theme_bg));
        }
        // Needed after setList so the grid redraws with the new labels.
        gridViewAdapter.notifyDataSetChanged();
    }

    /***
     * 设置选择监听
     */
    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /***
     * 设置日历类型
     * {@linkplain DefaultDate#TYPE_ALL}
     * {@linkplain DefaultDate#TYPE_WEEK_MONTH}
     */
    public void setType(int type) {
        // Codes other than the two types leave visibility as it is. Hiding the year tab does not
        // change currentMode, so a view already in year mode stays there.
        if (type == DefaultDate.TYPE_ALL) {
            weekTv.setVisibility(View.VISIBLE);
            monthTv.setVisibility(View.VISIBLE);
            yearTv.setVisibility(View.VISIBLE);
        } else if (type == DefaultDate.TYPE_WEEK_MONTH) {
            weekTv.setVisibility(View.VISIBLE);
            monthTv.setVisibility(View.VISIBLE);
            yearTv.setVisibility(View.GONE);
        }
        invalidate();
    }

    /***
     * 时间选择监听器
     *
     */
    public interface OnTimeSelectListener {
        /**
         * Dates come as strings whose shape depends on mode: month and year modes give zero-padded
         * year-month-day, while week mode gives year-month-day built from the week labels without
         * padding.
         */
        public void onSelect(int mode, String startDate, String endDate);
    }

}
