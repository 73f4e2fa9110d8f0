/*
 * Shows three bar graphs of teaching data for a date range taken from the launching intent, with
 * month mode as the fallback. initView colours the graphs and fills them with placeholder values
 * through setCurrentDate before any data arrives. getData requests the report, and on success
 * setDate converts each response object into seven integers stored in dataList. setCurrentDate
 * then pushes those rows to the graphs. Pull-to-refresh repeats the request without the loading
 * dialog.
 */
package com.lorvenix.etm_boss.activity.report;

import android.os.Bundle;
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
import com.lorvenix.etm_boss.utils.MyDateTimePickerDialogUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.BarView.BarDetailGraph;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YoujiaoTeachActivity extends BaseFragmentActivity{
    private TitleBar titleBar;
    /**
     * Each graph shows one row of dataList: courseGraph row 0, offGraph row 1, pickGraph row 2.
     */
    private BarDetailGraph courseGraph, offGraph, pickGraph;
    private PullToRefreshScrollView scrollView;
    /**
     * One list of seven integers per response object, filled by setDate.
     */
    private List<List<Integer>> dataList = new ArrayList<>();
    private int currentStatus=DateUtils.MODE_MOUNT;
    private String startDate, endDate;
    private MyTimeTextView myTimeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youjiao_teach);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        currentStatus = getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);
        // If either date is missing, both are replaced with the month range; currentStatus keeps
        // the intent value.
        if (startDate == null || endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }
        initBar();
        initView();
        getData(0, currentStatus, startDate,endDate);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("教学数据详情");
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
        courseGraph = (BarDetailGraph) findViewById(R.id.course_graph);
        offGraph = (BarDetailGraph) findViewById(R.id.off_graph);
        pickGraph = (BarDetailGraph) findViewById(R.id.pick_graph);
        courseGraph.setDataColor(DefaultConfig.redColor);
        offGraph.setDataColor(DefaultConfig.orangeColor);
        pickGraph.setDataColor(DefaultConfig.greenColor);
        // Runs before any request, while dataList is still empty, so the graphs start with the
        // placeholder lists.
        setCurrentDate();

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(1, currentStatus, startDate, endDate);
            }
        });

        myTimeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                MyDateTimePickerDialogUtils.mDialogDataShow(YoujiaoTeachActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                    }

                    @Override
                    public void onCancle(TimePickerDialog timePickerView) {

                    }
                });
            }
        });

    }

    private void getData(int i,int proStatus,  String startDate, String endDate) {
        // Only the first load shows the dialog; refreshes pass 1 and use the pull indicator.
        if (i == 0) {
            DialogUtils.dialogShow(this);
        }
        // Same request as the student screen, but with request code "10".
        SchoolBoss.getInstance().getDataAction().WeekData(this, proStatus,
                startDate, endDate, "10",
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
                        // On failure the time label falls back to the current time, and the graphs
                        // keep their previous values.
                        if (baseDate != null && baseDate.isCodeSuccess()) {
                            myTimeTextView.setTime(baseDate.getLastTime(), currentStatus);
                            setDate(baseDate);
                        } else {
                            myTimeTextView.setTime(DateUtils.getCurrentDateTime(), currentStatus);
                            if (baseDate != null) {
                                SchoolBoss.getInstance().showToast(baseDate.getTips());
                            }
                        }
                    }
                });
    }

    private void setCurrentDate() {
        // Rows are used only when there are exactly three. Any other count, including the empty
        // list before the first load, resets all graphs to placeholder lists, so a response with
        // two or four objects shows placeholders.
        if (dataList != null && dataList.size() == 3) {
            courseGraph.setNum(dataList.get(0));
            offGraph.setNum(dataList.get(1));
            pickGraph.setNum(dataList.get(2));
        } else {
            courseGraph.setNum(StringUtil.getIntList());
            offGraph.setNum(StringUtil.getIntList());
            pickGraph.setNum(StringUtil.getIntList());
        }
    }

    private void setDate(DateBase baseDate) {
        // An empty response or a null first object leaves dataList and the graphs unchanged.
        if (baseDate.getData() != null && baseDate.getData().size() > 0&&
                baseDate.getData().get(0)!=null) {
            try {
                // Cleared before the loop, so an exception part-way leaves fewer than three rows
                // and skips setCurrentDate; the next successful load rebuilds the list.
                dataList.clear();
                for (int i = 0; i < baseDate.getData().size(); i++) {
                    JSONObject object = baseDate.getData().get(i);
                    List<Integer> list = new ArrayList<>();
                    // Keys "6" down to "0"
                    for (int j = 6; j>=0; j--) {
                        // Reading from "6" down puts the value of key "6" at index 0 and key "0"
                        // at index 6; getInteger's result is unboxed to int, so each of the seven
                        // keys must be present with a value.
                        int s = object.getInteger("" + j);
                        list.add(s);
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
