/*
 * Shows enrollment statistics as four charts over a week, month or year range: new students and
 * visits as bar charts, follow-ups and trial lessons as line charts. onCreate reads the range and
 * mode from the intent, sets up the title bar, views and calendar popup, then loads data. After
 * that, a calendar selection or a pull-to-refresh reloads using the current fields. setDate turns
 * each response into dataList and calls setCurrentDate, which sets the four titles and redraws
 * each chart from its own list. startDate, endDate, currentStatus and dataList are shared and
 * overwritten across these steps.
 */
package com.lorvenix.etm_boss.activity.report;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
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
import com.lorvenix.etm_boss.view.ChartManager.LineChartManager;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StudentReportActivity extends BaseFragmentActivity {

    private TitleBar titleBar;//标题
    private MyTimeTextView myTimeTextView;
    private CalendarViewPopup calendarViewPopup;//日历选择弹框
    private String startDate, endDate;//开始结束时间


    private BarChart signGraph, visitGraph;//新增、到访柱状图
    private LineChart followGraph, listenGraph;//跟进、试听折线图
    private BarChartManager sighGraphManager, visitGraphManager;//新增、到访柱状图工具
    private LineChartManager followGraphManager, listenGraphManager;//跟进、试听折线图工具

    private TextView titleFirst, titleSecond, titleThird, titleFour;//本月新增学员、跟进学员，到访学员，试听学员
    private PullToRefreshScrollView scrollView;
    /**
     * Written only by setDate. Charts are drawn only when it holds four lists: 0 new students, 1
     * follow-ups, 2 visits, 3 trial lessons, with one value per period.
     */
    private List<List<Integer>> dataList = new ArrayList<List<Integer>>();//数据集合

    /**
     * Display mode that decides the request type in getData, the title unit, and whether each
     * chart gets the one-label or the two-label call.
     */
    private int currentStatus = DateUtils.MODE_MOUNT;//当前状态 ( 2:周 3：月 4：年)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_report);

        // If either date extra is missing, both dates are replaced together by the month-mode
        // range; the mode extra is read on its own and defaults to month mode.
        startDate = this.getIntent().getStringExtra("startDate");
        endDate = this.getIntent().getStringExtra("endDate");
        currentStatus = this.getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);

        if (startDate == null || endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }

        // initBar must come first because showCalendarView uses titleBar. initView must come
        // before getData because the callbacks use scrollView and myTimeTextView.
        initBar();
        initView();
        initCalendarView();
        getData(0, currentStatus, startDate, endDate);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("招生统计");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView() {
        myTimeTextView = (MyTimeTextView) findViewById(R.id.time_view);
        signGraph = (BarChart) findViewById(R.id.sign_graph);
        followGraph = (LineChart) findViewById(R.id.follow_graph);
        visitGraph = (BarChart) findViewById(R.id.visit_graph);
        listenGraph = (LineChart) findViewById(R.id.listen_graph);
        titleFirst = (TextView) findViewById(R.id.title_first);
        titleSecond = (TextView) findViewById(R.id.title_second);
        titleThird = (TextView) findViewById(R.id.title_third);
        titleFour = (TextView) findViewById(R.id.title_four);

        sighGraphManager = new BarChartManager(signGraph);
        followGraphManager = new LineChartManager(followGraph);
        visitGraphManager = new BarChartManager(visitGraph);
        listenGraphManager = new LineChartManager(listenGraph);


        // Runs before any data has arrived: it sets the four titles for the starting mode, then
        // returns because dataList is empty.
        setCurrentDate();

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-to-refresh reloads the current mode and range without the loading dialog.
                getData(1, currentStatus, startDate, endDate);
            }
        });
        myTimeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                showCalendarView();
            }
        });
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

    // i == 0 时显示加载框，1 为下拉刷新
    private void getData(final int i, int proStatus, String startDate, String endDate) {
        // Only the first load and calendar changes show the loading dialog; a pull-to-refresh
        // passes 1 and relies on the scroll view's own indicator.
        if (i == 0)
            DialogUtils.dialogShow(this);
        String type;
        // The request type is taken from the currentStatus field rather than from proStatus; every
        // caller passes currentStatus. Week and month send "1", any other mode sends "7".
        if (currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK) {
            type = "1";
        } else {
            type = "7";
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

    /**
     * 设置当前日期标题及图表
     */
    private void setCurrentDate() {
        // The titles are set before the size check, so they follow the mode even when there is no
        // chart data.
        titleFirst.setText("本" + DateUtils.getUnit(currentStatus) + "新增学员");
        titleSecond.setText("本" + DateUtils.getUnit(currentStatus) + "跟进学员");
        titleThird.setText("本" + DateUtils.getUnit(currentStatus) + "到访学员");
        titleFour.setText("本" + DateUtils.getUnit(currentStatus) + "试听学员");
        // With any count other than four lists, the charts that were already drawn stay unchanged.
        if (dataList == null || dataList.size() != 4) {
            return;
        }

        // Week and month modes draw one series per chart. Unlike the sales report, each chart
        // takes its x-label count from its own list, so lists of different lengths each get
        // matching labels.
        if (currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK) {

            sighGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()),
                    dataList.get(0),
                    "新增学员",
                    DefaultConfig.blueColor);

            followGraphManager.showLineChart(ChartManager.getXStringList(currentStatus, dataList.get(1).size()),
                    dataList.get(1),
                    "跟进学员",
                    DefaultConfig.greenColor);

            visitGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(2).size()),
                    dataList.get(2),
                    "到访学员",
                    DefaultConfig.redColor);

            listenGraphManager.showLineChart(ChartManager.getXStringList(currentStatus, dataList.get(3).size()),
                    dataList.get(3),
                    "试听学员",
                    DefaultConfig.orangeColor);

        } else if (currentStatus == DateUtils.MODE_YEAR) {
            // Year mode passes one list with two labels and two colors per chart. The labels name
            // the year before startDate's year and that year itself, e.g. Y-1 and Y new students.
            sighGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()),
                    dataList.get(0),
                    DefaultDate.getYear(startDate) - 1 + "新增学员",
                    DefaultDate.getYear(startDate) + "新增学员",
                    DefaultConfig.blueColor,
                    DefaultConfig.orangeColor);
            followGraphManager.showLineChart(ChartManager.getXStringList(currentStatus, dataList.get(1).size()),
                    dataList.get(1),
                    DefaultDate.getYear(startDate) - 1 + "跟进学员",
                    DefaultDate.getYear(startDate) + "跟进学员",
                    DefaultConfig.greenColor,
                    DefaultConfig.redColor);

            // The visit chart uses green and orange here, while the week and month branch draws it
            // in red.
            visitGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(2).size()),
                    dataList.get(2),
                    DefaultDate.getYear(startDate) - 1 + "到访学员",
                    DefaultDate.getYear(startDate) + "到访学员",
                    DefaultConfig.greenColor,
                    DefaultConfig.orangeColor);

            listenGraphManager.showLineChart(ChartManager.getXStringList(currentStatus, dataList.get(3).size()),
                    dataList.get(3),
                    DefaultDate.getYear(startDate) - 1 + "试听学员",
                    DefaultDate.getYear(startDate) + "试听学员",
                    DefaultConfig.orangeColor,
                    DefaultConfig.blueColor);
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
                // Keys "1" to "31" are read with getInteger and the values are stored as returned.
                // Absent keys are skipped, so keys 1, 2 and 4 yield three values, with the value
                // for key 4 stored third.
                for (int index = 1; index <= 31; index++) {
                    if (object.getInteger(index + "") != null)
                        list.add(object.getInteger(index + ""));
                }
                dataList.add(list);
            }
            setCurrentDate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
