/*
 * Shows a weekly class timetable for the class id passed in the intent, as a grid of time-node
 * rows by seven day columns. At start, when a year is picked in the title bar popup, or when the
 * empty-state image is tapped, it fetches that year's weeks and time nodes and picks the current
 * or first week. It then draws an empty grid and requests that week's courses. RefreshTimeSetting
 * turns each course's start time and date into a grid cell and adds rows where several courses
 * share one. Picking a week from the title popup fetches and redraws that week, with weekList,
 * timeNoteList and currentIndex carrying state between the callbacks.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.Course;
import com.lorvenix.etm_boss.bean.CourseListBack;
import com.lorvenix.etm_boss.bean.TimeNote;
import com.lorvenix.etm_boss.bean.Week;
import com.lorvenix.etm_boss.bean.WeekListBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.MyPopuWindows.CourseInfoPopupWindows;
import com.lorvenix.etm_boss.view.MyPopuWindows.SelectPopuWindows;
import com.lorvenix.etm_boss.view.MyPopuWindows.WeekListPopupWindows;
import com.lorvenix.etm_boss.view.ScheduleView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：课程表
 */

public class TimeTableActivity extends BaseActivity{
    private TitleBar myTitleBar;
    private ScheduleView schedule;

    /**
     * Sent with every course request; a missing intent extra becomes an empty string instead of
     * null.
     */
    private String classGuid;

    /**
     * Number of day columns, from the week's start date onward; it sizes the cell-count array and
     * the header date list.
     */
    private int SHOWDAYS=7;//课程表显示的天数

    private List<String> yearList;
    private String currentYear;
    /**
     * Ordered time nodes from the server; their index is a course's row before expansion, and getX
     * searches them by start time.
     */
    private List<TimeNote> timeNoteList;
    private List<Week> weekList;

    private CourseInfoPopupWindows infoPopupWindows;
    private WeekListPopupWindows weekPopup;
    private SelectPopuWindows yearPopu;

    private ImageView noneView;

    /**
     * Scratch dates that getX overwrites on each call.
     */
    Date compare,note1,note2;
    /**
     * Time-only strings are parsed with this format by prefixing a fixed day, so only the hour and
     * minute decide the comparisons.
     */
    private SimpleDateFormat compsf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat datef = new SimpleDateFormat("MM.dd");
    private String[] weekdays={"周日","周一","周二","周三","周四","周五","周六"};
    /**
     * Index in weekList of the shown week; selectWeek passes it to the week popup and updates it
     * when a week is picked.
     */
    int currentIndex =1;

    private String termName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        classGuid = getIntent().getStringExtra("classguid");
        if (classGuid==null)
            classGuid ="";
        // Order matters: initBar creates the title bar that initPopup writes the year into, and
        // initPopup sets currentYear before the first fetch reads it.
        initBar();
        initView();
        initPopup();
        getWeekAndTimeNode(currentYear);
    }

    private void initPopup() {
        infoPopupWindows = new CourseInfoPopupWindows(this);
        weekPopup = new WeekListPopupWindows(this);
        yearPopu =new SelectPopuWindows(this);
        Calendar c = Calendar.getInstance();
        // Date.getYear counts from 1900, hence the added 1900.
        currentYear =""+(c.getTime().getYear()+1900);
        yearList=new ArrayList<String>();
        // The year menu always offers the previous, current and next calendar year, in that order.
        yearList.add(""+(c.getTime().getYear()+1900-1));
        yearList.add(""+(c.getTime().getYear()+1900));
        yearList.add(""+(c.getTime().getYear()+1900+1));
        yearPopu.setMenuItemList(yearList);
        yearPopu.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                currentYear = yearList.get(position);
                myTitleBar.setRightRightTextBt(currentYear);
                // Clears the old term name so refreshTitle does not show it with a week of the new
                // year before that year's courses arrive.
                termName ="";
                getWeekAndTimeNode(yearList.get(position));
                yearPopu.dismiss();
            }
        });
        yearPopu.setMenuTitle("选择年份");
        myTitleBar.setRightRightTextBt(currentYear);
    }
    private void initView() {
        schedule = (ScheduleView) findViewById(R.id.schedule);
        schedule.setOnItemClassClickListener(new ScheduleView.OnItemClassClickListener() {
            @Override
            public void onClick(Course classInfo,int infoX,int infoY) {
                infoPopupWindows.show(TimeTableActivity.this,myTitleBar,infoX,infoY,myTitleBar.getMeasuredHeight(),classInfo);
            }
        });

        noneView = (ImageView) findViewById(R.id.noneView);
        noneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWeekAndTimeNode(currentYear);
            }
        });
    }

    private void getWeekAndTimeNode(String year){
        // Without family-school access no request is made; the empty-state image is shown so a tap
        // can retry.
        if(SchoolBoss.getInstance().getLoginInfo().getIsOpenFamilySchool()) {
            DialogUtils.dialogShow(this);
            SchoolBoss.getInstance().getSettingAction().WeekAndTimeNode(this, year, new ObjectCallBack(WeekListBack.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    setImageView(null);
                }
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    WeekListBack result = (WeekListBack) response;
                    if (result != null && result.isCodeSuccess()) {
                        setImageView(result.getWeekList());
                        weekList = result.getWeekList();
                        // A missing time-node list becomes an empty list, which later gives a grid
                        // with no rows.
                        timeNoteList = result.getTimenode() != null ? result.getTimenode() : new ArrayList<TimeNote>();
                        // Uses the same week as getFirstPlace: an empty grid with dates and time
                        // nodes is drawn first, then that week's courses are requested.
                        if (getFirstWeek(weekList)!=null){
                            currentIndex = getFirstPlace(weekList);
                            RefreshTimeSetting(getFirstWeek(weekList).getStartdata(),timeNoteList,null);
                            getTimeTable(getFirstWeek(weekList).getStartdata(),getFirstWeek(weekList).getWeeki());
                        }
                    } else {
                        setImageView(null);
                    }
                }
            });
        }else{
            SchoolBoss.getInstance().showToast("该校区暂未开通家校互联");
            setImageView(null);
        }
    }


    /**
     * Gives each course a 1-based column (X) and row (Y) and tells the ScheduleView how many rows
     * each time node takes. A time node takes at least one row, or as many as the largest number
     * of its courses that fall on one day. Example: with three nodes and two courses at node 0 on
     * the same day, num is [2,1,1]. Those two courses get Y 1 and 2, a course at node 1 gets 1+1
     * plus 1 extra row from node 0, so Y is 3, and the total is 4. Called with null courses, it
     * draws only the grid.
     */
    private void RefreshTimeSetting(String satrtDay,List<TimeNote> timeNoteList,List<Course> courses){
        List<Integer> list = new ArrayList<Integer>();
        int i,j,x,y;
        int[] num = null;
        // cor counts courses per time node and day; a course's Y before expansion is its node
        // index plus its place in that cell.
        int[][] cor = new int[timeNoteList.size()][SHOWDAYS];
        if (timeNoteList!=null) {
            num = new int[timeNoteList.size()];
            for (int k = 0; k < num.length; k++) {
                num[k] = 1;
            }
        }
        if (courses!=null) {
            for (i = 0; i < courses.size(); i++) {
                x = 0;
                try {
                    // If the start time cannot be parsed, the exception is printed and the course
                    // falls back to time node 0.
                    x = getX(courses.get(i).getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first ten characters of the course date, the yyyy-MM-dd part, are
                // compared with the week's start date.
                y = getY(courses.get(i).getCourseDate().substring(0, 10), satrtDay);
                // Courses whose day lies before the start or SHOWDAYS or more days after it get no
                // cell and keep their old X and Y.
                if (x != -1 && y != -1 && x<timeNoteList.size() && y<SHOWDAYS) {
                    cor[x][y]++;
                    courses.get(i).setX(y + 1);
                    courses.get(i).setY(cor[x][y] + x);
                }
            }
        }
        // 每个时间节点的行数取该节点下一天内课程数的最大值
        for (i = 0; i < timeNoteList.size(); i++) {
            for (j = 0; j < SHOWDAYS; j++) {
                if (cor[i][j] > num[i]) {
                    num[i] = cor[i][j];
                }
            }
        }

        if (courses!=null) {
            for (i = 0; i < courses.size(); i++) {
                x = 0;
                try {
                    x = getX(courses.get(i).getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int ah = 0, ch = courses.get(i).getY();
                if (x != -1) {
                    // Adds the extra rows taken by every earlier time node, so courses sit below
                    // nodes that were expanded.
                    for (j = 0; j < x; j++) {
                        ah += num[j] - 1;
                    }
                    courses.get(i).setY(ch + ah);
                }
            }
        }

        int total = 0;
        if (num != null)
            for (i = 0; i < num.length; i++) {
                list.add(num[i]);
                total += num[i];
            }
        // num lists rows per time node and total is their sum, which the ScheduleView gets along
        // with the nodes, dates and courses before it is redrawn.
        schedule.setNum(list);
        schedule.setTotal(total);
        setDateList(satrtDay);
        schedule.setTimeNode(timeNoteList);
        schedule.setClassTotal(timeNoteList.size());
        schedule.setClassList(courses);
        schedule.invalidate();
    }


    /**
     * Builds SHOWDAYS header labels from the start date: an "MM.dd" date and a weekday name for
     * each day, advancing one calendar day at a time.
     */
    public void setDateList(String startDate){
        int i;
        List<String> Sdate = new ArrayList<String>();
        List<String> Ddate = new ArrayList<String>();

        Date date;
        date=getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        for(i=0;i<SHOWDAYS;i++){
            date =cal.getTime();
            Sdate.add(datef.format(date));
            // Date.getDay gives 0 for Sunday up to 6 for Saturday, which matches the order of
            // weekdays.
            Ddate.add(getDay(date.getDay()));
            cal.add(Calendar.DAY_OF_MONTH,1);
        }
        schedule.setTopDate(Sdate,Ddate);
    }

    /**
     * Returns the current date and time when the string does not parse as yyyy-MM-dd.
     */
    public Date getDate(String sdate){
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = s.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getDay(int i){
        if(i<=6&&i>=0){
            return weekdays[i];
        }else{
            return "";
        }
    }


    /**
     * Maps a course's "HH:mm" start time to a time-node index. An exact text match wins. Otherwise
     * a time before the first node gives 0, one after the last node gives the last index, and one
     * strictly between node i and i+1 gives i. Example: with nodes 08:00, 10:00 and 14:00, 09:30
     * gives 0 and 15:00 gives 2. Start times that do not parse make this throw.
     */
    public int getX(String s) throws Exception {
        int i = 0;
        for (i = 0; i < timeNoteList.size(); i++) {
            if (s.equals(timeNoteList.get(i).getTimeNode())) {
                return i;
            }
        }


        compare=compsf.parse("2000-01-01 " + s);
        for (i = 0; i < timeNoteList.size(); i++) {
            if (timeNoteList.size() > 0) {
                if (compare.getTime() < compsf.parse("2000-01-01 " + timeNoteList.get(0).getTimeNode()).getTime()) {
                    return 0;
                } else if (compare.getTime() > compsf.parse("2000-01-01 " + timeNoteList.get(timeNoteList.size() - 1).getTimeNode()).getTime()) {
                    return timeNoteList.size() - 1;
                } else {
                    note1 = compsf.parse("2000-01-01 " + timeNoteList.get(i).getTimeNode());
                    if (timeNoteList.size() > i + 1) {
                        note2 = compsf.parse("2000-01-01 " + timeNoteList.get(i + 1).getTimeNode());
                        if (note1.getTime() < compare.getTime() && compare.getTime() < note2.getTime()) {
                            return i;
                        }
                    }
                }
            }

        }
        return (timeNoteList.size() > 1 ? (timeNoteList.size() - 1) : 0);
    }

    ;

    /**
     * Whole days from the start date to the course date, so a course two days after the start
     * gives 2. A date before the start gives -1; an unparsable course date gives 0.
     */
    public int getY(String d, String startDate) {
        int day = 0;
        Date date;
        date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        try {
            long c = sf.parse(d).getTime() - cal.getTimeInMillis();
            if (c < 0)
                return -1;
            day = (int) (c / 1000 / 60 / 60 / 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    ;
    /**
     * The empty-state image is shown when the week list is null or empty and hidden otherwise.
     */
    private void setImageView(List<Week> list){
        if (list != null && list.size()>0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title shows the bare week label at once. After a successful response the grid is redrawn
     * with the courses, the term name is taken from the first course if there is one, and the
     * title is prefixed with it. On a failed result only the loading dialog is dismissed.
     */
    public void getTimeTable(final String date , final String week){
        myTitleBar.setBarTitle(week);
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getSettingAction().GetCourseData(this, date, classGuid, new ObjectCallBack(CourseListBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                CourseListBack result  = (CourseListBack)response;
                if(result!=null&&result.isCodeSuccess()){
                    RefreshTimeSetting(date,timeNoteList,result.getData());
                    if (result.getData()!=null && result.getData().size()>0){
                        termName = result.getData().get(0).getTermName();
                    }
                    refreshTitle(week);
                }
            }
        });
    }


    public void refreshTitle(String week){
        if (termName!=null){
            myTitleBar.setBarTitle(termName+""+week);
        }
    }



    /**
     * For the current year, entry week-of-year - 1 is used (entry i is week i+1, as in
     * ZJTimeTableActivity) when the list is long enough. Otherwise the first week is used. This
     * must stay in step with getFirstPlace, which gives currentIndex the same index.
     */
    public Week getFirstWeek(List<Week> weekList){
        if(weekList!=null) {
            if (getWeekOfYear() > 0 && weekList.size() >= getWeekOfYear()) {
                return weekList.get(getWeekOfYear() - 1);
            } else if (weekList.size() > 0)
                return weekList.get(0);
        }
        return null;
    }

    /**
     * Returns the same index that getFirstWeek reads, or 0 when the list is null or empty.
     */
    public int getFirstPlace(List<Week> weekList){
        if(weekList!=null) {
            if (getWeekOfYear() > 0 && weekList.size() >= getWeekOfYear()) {
                return getWeekOfYear() - 1;
            } else if (weekList.size() > 0)
                return 0;
        }
        return 0;
    }


    /**
     * Returns 0 when the selected year is not the current calendar year, so getFirstWeek and
     * getFirstPlace fall back to the first week for other years.
     */
    public int getWeekOfYear(){
        Calendar c = Calendar.getInstance();
        // The week list runs Monday to Sunday, so a Sunday belongs to the week before it.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        if(currentYear.equals(""+c.get(Calendar.YEAR))){
            if(c.get(Calendar.WEEK_OF_YEAR)>0){
                return c.get(Calendar.WEEK_OF_YEAR);
            }else{
                return 0;
            }
        }else {
            return 0;
        }
    }



    private void initBar(){
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle(R.string.schedule);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The right-hand text shows the selected year and opens the year menu.
        myTitleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                yearPopu.show(myTitleBar, Gravity.BOTTOM,0,0,true);
            }
        });
        myTitleBar.setTitleIcon(R.string.downimg);
        // Tapping either the title or its icon opens the week menu.
        myTitleBar.setOnTitleIconClickListener(new TitleBar.OnTitleIconClickListener() {
            @Override
            public void onClick() {
                selectWeek();
            }
        });
        myTitleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                selectWeek();
            }
        });
    }


    /**
     * The menu list is rebuilt from weekList on each opening, and the shown week is passed in as
     * currentIndex. The selection listener is set after show, each time the menu opens.
     */
    private void selectWeek(){
        weekPopup.setMenuItemList(getWeekList(weekList));
        weekPopup.setMenuTitle("选择周");
        weekPopup.show(myTitleBar, Gravity.BOTTOM,0,0,currentIndex,true);
        weekPopup.setOnMenuItemClickListener(new WeekListPopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                weekPopup.dismiss();
                currentIndex = position;
                // currentIndex is updated before this check, even for a position the list cannot
                // serve.
                if(weekList!=null&& position<weekList.size()) {
                    getTimeTable(weekList.get(position).getStartdata(), weekList.get(position).getWeeki());
                }
            }
        });
    }

    private List<String> getWeekList(List<Week> list){
        List<String> stringList = new ArrayList<>();
        if (list!= null){
            for (int i=0;i<list.size();i++){
                // Each label is the week name, its date text in parentheses, and a "(本周)" mark for
                // the week flagged as the current one.
                stringList.add(list.get(i).getWeeki()+"("+list.get(i).getWeekdata()+")"+(list.get(i).isThisWeek()?"(本周)":""));
            }
        }
        return stringList;
    }
}
