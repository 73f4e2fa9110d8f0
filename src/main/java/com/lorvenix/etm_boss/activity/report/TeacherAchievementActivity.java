/*
 * Shows a pull-to-refresh list of result rows for a date range loaded from the data service.
 * onCreate takes the range and mode from the intent, builds the title bar and list, then calls
 * getData. Pull-to-refresh and the calendar popup opened from the list header's time view call
 * getData again with the stored range. Each response goes through setDate, which refills dataList
 * (the list the adapter reads) and shows or hides the empty-state image.
 */
package com.lorvenix.etm_boss.activity.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.adapter.TeacherAchievementAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.DateBase;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DateUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.CalendarView.CalendarView;
import com.lorvenix.etm_boss.view.CalendarView.CalendarViewPopup;
import com.lorvenix.etm_boss.view.CalendarView.DefaultDate;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeacherAchievementActivity extends BaseActivity {

    /**
     * Active query range; the calendar listener overwrites it and pull-to-refresh reuses it, so
     * both paths always query the same range.
     */
    private String startDate, endDate;

    private TitleBar titleBar;

    private PullToRefreshListView listView;
    private View titleView;
    private MyTimeTextView myTimeTextView;
    private TeacherAchievementAdapter achievementAdapter;
    private ImageView noneView;
    private CalendarViewPopup calendarViewPopup;

    /**
     * Mode passed to the adapter and the time view, and used by getData to pick the request type.
     */
    private int currentStatus = DateUtils.MODE_MOUNT;
    /**
     * The adapter is given this same list instance in initView, so setDate edits it in place;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private List<JSONObject> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        currentStatus = getIntent().getIntExtra("currentStatus", DateUtils.MODE_MOUNT);
        // If either extra is missing, both dates fall back together so the range stays consistent,
        // but currentStatus keeps the value read from the intent.
        if(startDate == null||endDate == null) {
            startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
            endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        }
        initBar();
        // getData must come after initView because its callbacks use listView, myTimeTextView and
        // the adapter.
        initView();
        getData(0, currentStatus, startDate, endDate);
    }

    private void initView() {
        titleView =  LayoutInflater.from(this).inflate(R.layout.listview_title_timeview,null);
        listView = (PullToRefreshListView)findViewById(R.id.listview);
        noneView = (ImageView)findViewById(R.id.noneView);
        // The header is added before setAdapter; on older Android versions, ListView rejects
        // headers added after an adapter is set.
        listView.getRefreshableView().addHeaderView(titleView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hidden while refreshing; setDate makes it visible again if the list is still
                // empty afterwards.
                noneView.setVisibility(View.GONE);
                // Passing 1 skips the blocking dialog because the pull indicator already shows
                // progress.
                getData(1, currentStatus,startDate,endDate);
            }
        });
        myTimeTextView = (MyTimeTextView)titleView.findViewById(R.id.time_view);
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
        myTimeTextView.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                // Popup height is screen height minus the time view's bottom and the title bar's
                // bottom, e.g. 1920 - 300 - 150 = 1470 px.
                calendarViewPopup.show(myTimeTextView,ScreenUtils.getScreenHeight(TeacherAchievementActivity.this)-myTimeTextView.getBottom()-titleBar.getBottom());
            }
        });
        achievementAdapter = new TeacherAchievementAdapter(this);
        achievementAdapter.setList(dataList);
        listView.setAdapter(achievementAdapter);
    }

    /**
     * i is 0 for the first load and calendar changes (shows the dialog) and 1 for pull-to-refresh.
     * Every caller passes currentStatus as proStatus, so the field used for type matches the
     * parameter.
     */
    private void getData(final int i,final int proStatus, String startDate, String endDate) {
        if (i == 0) {
            DialogUtils.dialogShow(this);
        }
        String type;
        // Month and week modes send "4"; every other mode sends "8".
        if (currentStatus == DateUtils.MODE_MOUNT || currentStatus == DateUtils.MODE_WEEK){
            type = "4";
        }else{
            type = "8";
        }
        SchoolBoss.getInstance().getDataAction().WeekData(this,proStatus, startDate, endDate,type,new ObjectCallBack(DateBase.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                listView.onRefreshComplete();
                // Passing null keeps the current rows and only re-evaluates the empty-state image.
                setDate(null);
            }

            @Override
            public void onResponse(Object response, int id) {
                // Called even for a refresh, when no dialog was opened.
                DialogUtils.dialogDismiss();

                listView.onRefreshComplete();
                DateBase result = (DateBase)response;
                if(result != null && result.isCodeSuccess()) {
                    setDate(result.getData());
                    myTimeTextView.setTime(result.getLastTime(),currentStatus);
                } else {
                    setDate(null);
                    if(result != null) {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                }
            }
        });

    }
    /**
     * Named setDate but applies row data. Null leaves the rows and adapter settings untouched; an
     * empty list clears the rows so the empty image shows.
     */
    private void setDate(List<JSONObject> data){
        if(data != null){
            dataList.clear();
            dataList.addAll(data);
            achievementAdapter.setCurrentType(currentStatus);
            // The year is taken from startDate so the adapter's labels follow the selected range.
            achievementAdapter.setCurrentYear(DefaultDate.getYear(startDate));
            achievementAdapter.notifyDataSetChanged();
        }
        if(dataList.size() > 0){
            noneView.setVisibility(View.GONE);
        }else{
            noneView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The left button closes this screen.
     */
    private void initBar(){
        titleBar = (TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("顾问业绩详情");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


}
