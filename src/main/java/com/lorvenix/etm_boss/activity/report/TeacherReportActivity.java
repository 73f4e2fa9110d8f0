/*
 * Shows three charts for a selected date range: a bar chart, a line chart and a paired-bar
 * comparison. onCreate reads the range and mode from the intent, builds the bar, views and
 * calendar popup, then calls getData. On success, setDate turns each returned JSON object into an
 * integer list in dataList. setCurrentDate then draws the charts, but only when there are exactly
 * four lists. Titles are set on every setCurrentDate call, including the first call from initView
 * before any data arrives.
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

/**
 * 老师上课数据报表
 */
public class TeacherReportActivity extends BaseFragmentActivity {

    private PullToRefreshScrollView scrollView;

    private TextView titleFirst,titleSecond,titleThird;
    private BarChart courseLineChart;
    private LineChart courseNumLineChart;
    private BarChart contrastGraph;
    private BarChartManager courseLineChartManager,contrastGraphManager;
    private LineChartManager courseNumLineChartManager;

    private String startDate,endDate;
    private TitleBar titleBar;
    private MyTimeTextView myTimeTextView;
    private CalendarViewPopup calendarViewPopup;

    /**
     * Expected layout: index 0 feeds the line chart and sets the x-axis length, index 1 the first
     * bar chart, and indices 3 and 2 the two series of the comparison chart.
     */
    private List<List<Integer>> dataList = new ArrayList<>();
    private int currentStatus = DateUtils.MODE_MOUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_report);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        currentStatus = getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);
        // Both dates fall back together; the mode read from the intent is kept.
        if(startDate == null||endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }
        initBar();
        initView();
        // The popup must exist before the time view can be tapped; getData runs last because its
        // callbacks touch the charts and the scroll view.
        initCalendarView();
        getData(0,currentStatus,startDate,endDate);
    }
    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("教学统计");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
    private void initView() {
        myTimeTextView = (MyTimeTextView)findViewById(R.id.time_view);
        courseLineChart = (BarChart)findViewById(R.id.course_linechart);
        courseNumLineChart = (LineChart)findViewById(R.id.course_num_linechart);
        contrastGraph = (BarChart)findViewById(R.id.contrast_graph);
        titleFirst = (TextView)findViewById(R.id.title_first);
        titleSecond = (TextView)findViewById(R.id.title_second);
        titleThird = (TextView)findViewById(R.id.title_third);
        courseLineChartManager = new BarChartManager(courseLineChart);
        courseNumLineChartManager = new LineChartManager(courseNumLineChart);
        contrastGraphManager = new BarChartManager(contrastGraph);
        // At this point dataList is empty, so this call only sets the three titles.
        setCurrentDate();

        scrollView = (PullToRefreshScrollView)findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passing 1 avoids the blocking dialog during a pull refresh.
                getData(1, currentStatus,startDate,endDate);
            }
        });
        myTimeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                showCalendarView();
            }
        });
    }
    private void initCalendarView(){
        calendarViewPopup = new CalendarViewPopup(this);
        calendarViewPopup.setListener(new CalendarView.OnTimeSelectListener() {
            @Override
            public void onSelect(int mode, String startTime, String endTime) {
                currentStatus = mode;
                startDate = startTime;
                endDate = endTime;
                getData(0, currentStatus, startDate, endDate);
            }
        });
    }
    private void showCalendarView(){
        // Height left below the time view: screen height minus its bottom and the title bar's
        // bottom.
        calendarViewPopup.show(myTimeTextView, ScreenUtils.getScreenHeight(this) - myTimeTextView.getBottom()-titleBar.getBottom());
    }
    /**
     * i = 0 shows the loading dialog; the request type comes from the currentStatus field, which
     * every caller also passes as proStatus.
     */
    private void getData(final int i, final int proStatus, String startDate, String endDate) {
        if (i == 0) {
            DialogUtils.dialogShow(this);
        }
        String type;
        // Month and week modes send "3"; every other mode sends "6".
        if(currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK) {
            type = "3";
        }else{
            type = "6";
        }
        SchoolBoss.getInstance().getDataAction().WeekData(this, proStatus, startDate, endDate, type,new ObjectCallBack(DateBase.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On error the refresh ends and the charts keep their last drawing.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                scrollView.onRefreshComplete();
                DateBase result = (DateBase)response;
                if(result != null && result.isCodeSuccess()) {
                    myTimeTextView.setTime(result.getLastTime(),currentStatus);
                    setDate(result);
                } else {
                    // On failure the time view shows the current date-time with mode -1 instead of
                    // currentStatus, and the charts are not cleared.
                    myTimeTextView.setTime(DateUtils.getCurrentDateTime(),-1);
                    if(result != null) {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                }
            }
        });

    }
    /**
     * 当前时间区间日期数据
     *
     */
    private void setCurrentDate(){
        // Titles follow DateUtils.getUnit for the current mode, so they update even when no data
        // is drawn.
        titleFirst.setText("本"+ DateUtils.getUnit(currentStatus)+"消耗课时");
        titleSecond.setText("本"+DateUtils.getUnit(currentStatus)+"开课数量");
        titleThird.setText("本"+DateUtils.getUnit(currentStatus)+"上课人次和约课人次");
        // Any count other than four, e.g. three objects in the response, stops here and leaves the
        // previous charts on screen.
        if(dataList == null || dataList.size() != 4){
            return;
        }
        // Month and week draw single-series charts. Year draws two-series charts. Any other mode
        // redraws nothing.
        if(currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK) {
            // All three charts share x labels sized from list 0, e.g. 7 entries give 7 labels.
            courseLineChartManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()), dataList.get(1), "消耗课时",DefaultConfig.greenColor);
            courseNumLineChartManager.showLineChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()), dataList.get(0), "开课数量",DefaultConfig.redColor);
            contrastGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()), dataList.get(3),dataList.get(2),"上课人次","约课人次",DefaultConfig.blueColor,DefaultConfig.orangeColor,dataList.get(0).size());
        } else if(currentStatus == DateUtils.MODE_YEAR) {
            // compares the selected year with the previous one
            courseLineChartManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()), dataList.get(1), DefaultDate.getYear(startDate) - 1 + "消耗课时",DefaultDate.getYear(startDate) + "消耗课时",DefaultConfig.greenColor,DefaultConfig.redColor);
            // Java evaluates left to right, so getYear(startDate) - 1 is computed as a number
            // before concatenation; year Y yields the labels Y-1 and Y.
            courseNumLineChartManager.showLineChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()), dataList.get(0), DefaultDate.getYear(startDate) - 1 + "开课数量",DefaultDate.getYear(startDate) + "开课数量",DefaultConfig.blueColor,DefaultConfig.orangeColor);
            contrastGraphManager.showBarChart(ChartManager.getXStringList(currentStatus, dataList.get(0).size()), dataList.get(3),dataList.get(2),DefaultDate.getYear(startDate) - 1 + "上课人次",DefaultDate.getYear(startDate) + "上课人次",DefaultDate.getYear(startDate) - 1 + "约课人次" ,DefaultDate.getYear(startDate) + "约课人次",DefaultConfig.blueColor,DefaultConfig.orangeColor,DefaultConfig.greenColor,DefaultConfig.redColor,dataList.get(0).size());
        }
    }

    /**
     * Named setDate but converts response data. It does nothing unless the data is non-empty with
     * a non-null first element, so dataList keeps its old contents otherwise.
     */
    private void setDate(DateBase baseDate) {
        if (baseDate.getData() != null && baseDate.getData().size() > 0 && baseDate.getData().get(0) != null) {
            try {
                // Cleared before refilling so repeated loads replace the lists instead of
                // appending to them.
                dataList.clear();
                for (int i = 0;i<baseDate.getData().size();i++) {
                    JSONObject object = baseDate.getData().get(i);
                    List<Integer> list = new ArrayList<>();
                    // Keys "1" to "31" are probed and missing ones skipped, so a list's length is
                    // the number of keys present, e.g. 7 for a week. Values are truncated by
                    // intValue, so 2.9 becomes 2.
                    for (int j = 1; j <= 31; j++) {
                        if(object.getFloat("" + j)!=null){
                            list.add(object.getFloat(""+j).intValue());
                        }
                    }
                    dataList.add(list);
                }
                setCurrentDate();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
