/*
 * Shows one line chart per member type returned by a report request, for a date range supplied by
 * the launching screen. onCreate resolves the range and mode, builds the title bar and views, then
 * calls getData, whose success callback hands the response to setDate. setDate turns each response
 * object into a chart title, a sorted list of keys and a matching list of float values, held in
 * three parallel fields. setCurrentDate then rebuilds the chart views from those fields. A
 * pull-down refresh repeats the same request without the loading dialog.
 */
package com.lorvenix.etm_boss.activity.report;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseFragmentActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.DateBase;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DateUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.BarView.MyLineView;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class YoujiaoStudentActivity extends BaseFragmentActivity {
    private TitleBar titleBar;
    private PullToRefreshScrollView scrollView;
    private LinearLayout addLayout;
    private MyTimeTextView timeTextView;
    private String startDate, endDate;
    /**
     * Mode passed both to the request and to the time label; it falls back to month mode when the
     * intent carries none.
     */
    private int currentStatus = DateUtils.MODE_MOUNT;
    /**
     * Charts currently on screen, emptied and refilled on each successful load.
     */
    private List<MyLineView> lineViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youjiao_student);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        currentStatus = getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);
        // Both dates are replaced with the month range even when only one is missing;
        // currentStatus keeps whatever the intent supplied.
        if (startDate == null || endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }
        initBar();
        initView();
        getData(0, currentStatus, startDate, endDate);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("园区幼儿详情");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView() {
        timeTextView = (MyTimeTextView) findViewById(R.id.time_view);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(1, currentStatus, startDate, endDate);
            }
        });

        timeTextView.setRightInVisiable(false);
        timeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {

            }
        });

    }

    /**
     * Parallel fields filled by setDate: entry i of titleList, stringList and dataList all come
     * from response object i and become chart i.
     */
    private List<List<Float>> dataList = new ArrayList<>();
    private String[] titleList = new String[0];
    private List<List<String>> stringList = new ArrayList<>();

    private void setDate(DateBase baseDate) {
        // Nothing is cleared or redrawn unless the response has at least one object and the first
        // is non-null, so an empty response leaves the previous charts in place.
        if (baseDate.getData() != null && baseDate.getData().size() > 0 &&
                baseDate.getData().get(0) != null) {
            try {
                dataList.clear();
                stringList.clear();
                // Sized to the object count; the loop below fills every slot.
                titleList = new String[baseDate.getData().size()];
                List<String> sList;
                List<Float> fList;
                for (int i = 0; i < baseDate.getData().size(); i++) {
                    JSONObject object = baseDate.getData().get(i);
                    // The memberType value becomes the chart title and is then removed from the
                    // response object itself, so only data keys remain for the two loops below.
                    titleList[i] = object.get("memberType") + "统计";
                    object.remove("memberType");
                    sList = new ArrayList<>();
                    fList = new ArrayList<>();
                    for (Map.Entry<String, Object> map : object.entrySet()) {
                        sList.add(map.getKey());
                    }
                    // Keys are sorted as strings, and this sets the x-axis order: "10" sorts
                    // before "9", while equal-length keys such as "201902" and "201910" keep
                    // numeric order.
                    Collections.sort(sList);
                    for (int j = 0; j < sList.size(); j++) {
                        // Each value is cast to String and parsed as a float in the same sorted
                        // key order, so value j in fList belongs to label j in sList.
                        fList.add(Float.parseFloat((String) object.get("" + sList.get(j))));
                    }
                    stringList.add(sList);
                    dataList.add(fList);
                }
                setCurrentDate();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void setCurrentDate() {
        if (dataList != null) {
            // Each load replaces the charts of the previous one, so a refresh shows its own data.
            addLayout.removeAllViews();
            lineViewList.clear();
            if (lineViewList.size() < 1) {
                MyLineView chart;
                // Builds one chart per title; this relies on stringList and dataList having the
                // same length as titleList, which setDate ensures.
                for (int i = 0; i < titleList.length; i++) {
                    chart = new MyLineView(this);
                    chart.setTitle(titleList[i]);
                    chart.setLineChartDateString(ListToString(stringList.get(i)));
                    chart.setBottomUnit("月份");
                    chart.setLineChartNum(dataList.get(i));
                    addLayout.addView(chart);
                    lineViewList.add(chart);
                }
            }
        }
    }

    private void getData(int i, int proStatus, String startDate, String endDate) {
        // Only the first load (i == 0) shows the blocking dialog; a refresh passes 1 and relies on
        // the pull-to-refresh indicator instead.
        if (i == 0) {
            DialogUtils.dialogShow(this);
        }
        // Request code "9" is passed through unchanged; the teaching screen makes the same call
        // with "10".
        SchoolBoss.getInstance().getDataAction().WeekData(this, proStatus,
                startDate, endDate, "9",
                new ObjectCallBack(DateBase.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        scrollView.onRefreshComplete();
                        DateBase baseDate = (DateBase) response;
                        // On failure or a null response the label shows the current time and the
                        // charts keep their previous content; a server tip is shown only when a
                        // response object exists.
                        if (baseDate != null && baseDate.isCodeSuccess()) {
                            timeTextView.setTime(baseDate.getLastTime(), currentStatus);
                            setDate(baseDate);
                        } else {
                            timeTextView.setTime(DateUtils.getCurrentDateTime(), currentStatus);
                            if (baseDate != null) {
                                SchoolBoss.getInstance().showToast(baseDate.getTips());
                            }
                        }
                    }
                });
    }

    // Axis labels: each key without its first four characters
    private String[] ListToString(List<String> lists) {
        String[] date;
        // Labels lose the first four characters only when longer than four: "201903" becomes "03",
        // while "2019" stays "2019"; a null or empty list yields an empty array.
        if (lists != null && lists.size() > 0) {
            date = new String[lists.size()];
            for (int i = 0; i < lists.size(); i++) {
                date[i] = lists.get(i);
                date[i] = date[i].length() > 4 ? date[i].substring(4, date[i].length()) : date[i];
            }
        } else {
            date = new String[0];
        }
        return date;
    }

}
