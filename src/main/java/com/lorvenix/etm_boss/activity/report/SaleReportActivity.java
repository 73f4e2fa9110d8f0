/*
 * Shows sales performance as two bar charts over a week, month or year range: one compares new and
 * renewed contract counts, the other new and renewed amounts. onCreate takes the range and mode
 * from the launching intent, builds the title bar, views and calendar popup, then requests data.
 * After that, a calendar selection or a pull-to-refresh repeats the request using the current
 * fields. setDate parses each response into dataList, and setCurrentDate reads dataList to set
 * both titles and redraw both charts. startDate, endDate, currentStatus and dataList are the state
 * these paths share, read and overwrite.
 */
package com.lorvenix.etm_boss.activity.report;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseFragmentActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.DateBase;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DateUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;
import com.lorvenix.etm_boss.view.CalendarView.CalendarView;
import com.lorvenix.etm_boss.view.CalendarView.CalendarViewPopup;
import com.lorvenix.etm_boss.view.CalendarView.DefaultDate;
import com.lorvenix.etm_boss.view.ChartManager.BarChartManager;
import com.lorvenix.etm_boss.view.ChartManager.ChartManager;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SaleReportActivity extends BaseFragmentActivity {

    private TitleBar titleBar;//标题
    private MyTimeTextView myTimeTextView;
    private CalendarViewPopup calendarViewPopup;//日历选择弹框
    private String startDate, endDate;//开始结束时间
    /**
     * Display mode that decides three things: the request type in getData, the title unit, and
     * which showBarChart overload setCurrentDate calls.
     */
    private int currentStatus = DateUtils.MODE_MOUNT;//当前状态 ( 2:周 3：月 4：年)

    private BarChart signGraph,moneyGraph;//签单续签柱状图
    private BarChartManager sighGraphManager,moneyGraphManager;//签单与续签柱状图工具

    private PullToRefreshScrollView scrollView;
    /**
     * Written only by setDate and read by setCurrentDate, which draws only when it holds four
     * lists: 0 new contract counts, 1 renewal counts, 2 new amounts, 3 renewal amounts.
     */
    private List<List<Integer>> dataList = new ArrayList<List<Integer>>();//数据集合

    private TextView titleFirst,titleSecond;//本月新签单数与续签单数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_report);

        // If either date extra is missing, both dates are replaced together by the month-mode
        // range; the mode extra is read on its own and defaults to month mode.
        startDate = this.getIntent().getStringExtra("startDate");
        endDate = this.getIntent().getStringExtra("endDate");
        currentStatus = this.getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);

        if (startDate == null || endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }

        // This order matters: initBar sets titleBar, which showCalendarView uses for the popup
        // height, and initView must run before getData because the response callbacks use
        // scrollView and myTimeTextView.
        initBar();
        initView();
        initCalendarView();
        getData(0, currentStatus, startDate, endDate);
    }

    private void initCalendarView() {
        calendarViewPopup = new CalendarViewPopup(this);
        calendarViewPopup.setListener(new CalendarView.OnTimeSelectListener() {
            @Override
            public void onSelect(int mode, String startTime, String endTime) {
                // A selection overwrites mode and range, then reloads with the loading dialog
                // (first argument 0).
                currentStatus = mode;
                startDate = startTime;
                endDate = endTime;
                getData(0, currentStatus, startDate, endDate);
            }
        });
    }

    private void showCalendarView() {
        // The popup height passed is the screen height minus the bottom of the time view and the
        // bottom of the title bar.
        calendarViewPopup.show(myTimeTextView, ScreenUtils.getScreenHeight(this) - myTimeTextView.getBottom() - titleBar.getBottom());
    }

    private void initView() {
        myTimeTextView = (MyTimeTextView) findViewById(R.id.time_view);

        signGraph = (BarChart) findViewById(R.id.sign_contras_graph);
        moneyGraph = (BarChart) findViewById(R.id.money_contras_graph);

        titleFirst = (TextView) findViewById(R.id.title_first);
        titleSecond = (TextView) findViewById(R.id.title_second);


        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(1, currentStatus, startDate, endDate);
            }
        });
        sighGraphManager = new BarChartManager(signGraph);
        moneyGraphManager = new BarChartManager(moneyGraph);

        // At this point dataList is still empty, so this call changes nothing; titles and charts
        // appear only after setDate has stored four lists.
        setCurrentDate();

        myTimeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                showCalendarView();
            }
        });
    }

    private void setCurrentDate() {
        // With any count other than four series, the titles and charts that were already shown
        // stay unchanged.
        if (dataList != null && dataList.size() == 4) {
            titleFirst.setText("本" + DateUtils.getUnit(currentStatus) + "新签单数与续签单数");
            titleSecond.setText("本" + DateUtils.getUnit(currentStatus) + "新签金额与续签金额");


            // Week and month modes draw two series per chart. The x labels and bar count for both
            // charts come from the length of list 0.
            if (currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK) {
                sighGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()),
                        dataList.get(0),
                        dataList.get(1),
                        "新签单数（单）",
                        "续签单数（单）",
                        DefaultConfig.blueColor,
                        DefaultConfig.orangeColor,
                        dataList.get(0).size());


                // The amount chart draws lists 2 and 3 in green and red, but it is still sized by
                // the length of list 0.
                moneyGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()),
                        dataList.get(2),
                        dataList.get(3),
                        "新签金额（元）",
                        "续签金额（元）",
                        DefaultConfig.greenColor,
                        DefaultConfig.redColor,
                        dataList.get(0).size());
            } else if (currentStatus == DateUtils.MODE_YEAR) {
                // Year mode uses the overload with four labels and four colors. The labels pair
                // the year before startDate's year with that year, e.g. Y-1 and Y new counts, then
                // Y-1 and Y renewal counts.
                sighGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()),
                        dataList.get(0),
                        dataList.get(1),
                        DefaultDate.getYear(startDate) - 1 +"新签单数（单）",
                        DefaultDate.getYear(startDate) +"新签单数（单）",
                        DefaultDate.getYear(startDate) - 1 +"续签单数（单）",
                        DefaultDate.getYear(startDate) +"续签单数（单）",
                        DefaultConfig.blueColor,
                        DefaultConfig.orangeColor,
                        DefaultConfig.greenColor,
                        DefaultConfig.redColor,
                        dataList.get(0).size());

                // In year mode the amount chart passes the same four colors as the count chart.
                moneyGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()),
                        dataList.get(2),
                        dataList.get(3),
                        DefaultDate.getYear(startDate) - 1 +"新签金额（元）",
                        DefaultDate.getYear(startDate)+"新签金额（元）",
                        DefaultDate.getYear(startDate)- 1 +"续签金额（元）",
                        DefaultDate.getYear(startDate) +"续签金额（元）",
                        DefaultConfig.blueColor,
                        DefaultConfig.orangeColor,
                        DefaultConfig.greenColor,
                        DefaultConfig.redColor,
                        dataList.get(0).size());
            }

        }

    }


    /**
     * 解析返回数据并刷新图表
     */
    private void setDate(DateBase baseDate) {
        // When the data array is absent, empty or starts with null, dataList and the charts keep
        // their previous contents.
        if (baseDate.getData() == null || baseDate.getData().size() <= 0 || baseDate.getData().get(0) == null) {
            return;
        }
        try {
            // dataList is cleared before parsing. If a JSONException is thrown partway, dataList
            // keeps only the lists added so far and setCurrentDate is not reached.
            dataList.clear();
            for (int i = 0; i < baseDate.getData().size(); i++) {
                JSONObject object = baseDate.getData().get(i);
                List<Integer> list = new ArrayList<>();
                // Each object maps period numbers "1" to "31" to values. Absent keys are skipped,
                // so keys 1, 2 and 4 give a three-element list. Values are truncated by intValue,
                // e.g. 1234.8 becomes 1234.
                for (int index = 1; index <= 31; index++) {
                    if (object.getFloat(index + "") != null)
                        list.add(object.getFloat(index + "").intValue());
                }
                dataList.add(list);
            }
            setCurrentDate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // i == 0 时显示加载框，1 为下拉刷新
    private void getData(final int i, int proStatus, String startDate, String endDate) {
        // Only the first load and calendar changes show the loading dialog; a pull-to-refresh
        // passes 1 and relies on the scroll view's own indicator.
        if (i == 0)
            DialogUtils.dialogShow(this);
        String type;
        // The request type is taken from the currentStatus field rather than from proStatus; every
        // caller passes currentStatus. Week and month send "2", any other mode sends "5".
        if (currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK) {
            type = "2";
        } else {
            type = "5";
        }
        SchoolBoss.getInstance().getDataAction().WeekData(this, proStatus, startDate, endDate, type, new ObjectCallBack(DateBase.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After the base error handling, the refresh indicator is stopped so that a pull
                // gesture does not keep spinning.
                super.onError(call, e, id);
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                // The dialog and the refresh indicator are closed before the result is checked, so
                // they close on success and on failure.
                DialogUtils.dialogDismiss();
                scrollView.onRefreshComplete();
                DateBase result = (DateBase) response;
                if (result != null && result.isCodeSuccess()) {
                    // On success, the time view shows the server's last time in the current mode,
                    // and then the data is parsed and the charts are redrawn.
                    myTimeTextView.setTime(result.getLastTime(), currentStatus);
                    setDate(result);
                } else {
                    // On failure, the time view falls back to the current time with mode -1, and
                    // the server's tips are shown as a toast when a result object exists.
                    myTimeTextView.setTime(DateUtils.getCurrentDateTime(), -1);
                    if (result != null)
                        SchoolBoss.getInstance().showToast(result.getTips());
                }
            }
        });
    }


    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("业绩统计");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
