/*
 * Shows one two-series bar comparison graph for a date range. onCreate reads the range and mode
 * from the intent, builds the bar and view, then calls getData with the fixed type "11". On
 * success, setDate reads keys "6" down to "0" of each returned JSON object into float lists in
 * dataList. setCurrentDate plots the first two lists, or StringUtil.getFloatList placeholders when
 * there are not exactly two. Pull-to-refresh repeats the request without the dialog.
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
import com.lorvenix.etm_boss.view.BarView.BarContrastGraph;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YoujiaoEatActivity extends BaseFragmentActivity {

    private PullToRefreshScrollView scrollView;

    private BarContrastGraph eatGraph;

    private String startDate,endDate;
    private TitleBar titleBar;
    private MyTimeTextView myTimeTextView;
    /**
     * Holds one float list per returned object; setCurrentDate needs exactly two.
     */
    private List<List<Float>> dataList = new ArrayList<>();
    private int currentStatus = DateUtils.MODE_MOUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youjiao_eat);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        currentStatus = getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);
        // Both dates fall back together; the mode from the intent is kept.
        if(startDate == null||endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }
        initBar();
        initView();
        // Runs after initView because the callbacks use scrollView, myTimeTextView and the graph.
        getData(0,currentStatus,startDate,endDate);
    }

    private void initView() {
        myTimeTextView = (MyTimeTextView)findViewById(R.id.time_view);
        eatGraph = (BarContrastGraph)findViewById(R.id.eat_contras_graph);
        scrollView = (PullToRefreshScrollView)findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passing 1 skips the loading dialog since the pull indicator shows progress.
                getData(1, currentStatus,startDate,endDate);
            }
        });
        // Unit and both series colours are set before the first setCurrentDate so the placeholder
        // graph already uses them.
        eatGraph.setUnit("人次");
        eatGraph.setConstraOneColor(DefaultConfig.blueColor);
        eatGraph.setConstraTwoColor(DefaultConfig.orangeColor);
        // dataList is still empty here, so this first call draws the placeholder lists.
        setCurrentDate();
        myTimeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                MyDateTimePickerDialogUtils.mDialogDataShow(YoujiaoEatActivity.this, getSupportFragmentManager(), new OnDateSetListener() {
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

    /**
     * 当前时间区间日期数据
     *
     */
    private void setCurrentDate(){
        // Any other list count, e.g. three objects in the response, draws placeholders from
        // StringUtil.getFloatList for both series.
        if(dataList == null || dataList.size() != 2){
            eatGraph.setNum(StringUtil.getFloatList(), StringUtil.getFloatList());
            return;
        }
        eatGraph.setNum(dataList.get(0), dataList.get(1));
    }

    /**
     * Named setDate but converts response data. It only runs when the data is non-empty with a
     * non-null first element; otherwise dataList and the graph are untouched.
     */
    private void setDate(DateBase baseDate) {
        if (baseDate.getData() != null && baseDate.getData().size() > 0 && baseDate.getData().get(0) != null) {
            try {
                // Cleared first so each successful load replaces the lists rather than extending
                // them.
                dataList.clear();
                for (int i = 0;i<baseDate.getData().size();i++) {
                    JSONObject object = baseDate.getData().get(i);
                    List<Float> list = new ArrayList<>();
                    // Keys are read from "6" down to "0", so each list holds seven values with key
                    // "6" at index 0 and key "0" at index 6.
                    for (int j = 6; j >= 0; j--) {
                        float s = object.getFloat("" + j);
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
    private void getData(final int i,final int proStatus, String startDate, String endDate) {
        if (i == 0) {
            DialogUtils.dialogShow(this);
        }
        // The type is always "11", whatever currentStatus is.
        SchoolBoss.getInstance().getDataAction().WeekData(this,proStatus, startDate, endDate,"11",new ObjectCallBack(DateBase.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On error only the refresh indicator ends; the graph keeps its last values.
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
                    // On failure the time view shows the current date-time with the current mode,
                    // and the graph is left unchanged.
                    myTimeTextView.setTime(DateUtils.getCurrentDateTime(),currentStatus);
                    if(result != null) {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                }
            }
        });

    }
    /**
     * Sets the title and makes the left button close this screen.
     */
    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("销售数据详情");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

}
