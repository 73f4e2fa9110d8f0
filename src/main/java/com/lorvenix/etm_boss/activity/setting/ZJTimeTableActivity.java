/*
 * Shows one class's weekly timetable in a seven-day grid view; the class is chosen by the
 * "classguid" intent extra. Loading runs in two steps. getWeekAndTimeNode fetches the year's week
 * list and time sections, picks today's week or else the first, draws an empty grid and then calls
 * getTimeTable. getTimeTable fetches that week's courses and redraws the grid. RefreshTimeSetting
 * turns each course's section name and date into grid coordinates and row heights, using the
 * shared timeNoteList field. The title bar opens popups that switch the year (reloading weeks) or
 * the week (reloading courses), and tapping the placeholder image retries the week load.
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
import com.lorvenix.etm_boss.view.TitleBar;
import com.lorvenix.etm_boss.view.ZJScheduleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ZJTimeTableActivity extends BaseActivity {
    private TitleBar myTitleBar;

    private ZJScheduleView schedule;
    private CourseInfoPopupWindows infoPopupWindows;
    /**
     * Number of day columns. The grid, the date header and the counts array in RefreshTimeSetting
     * all span this many days from a week's start date.
     */
    private int SHOWDAYS = 7;
    /**
     * Parses the yyyy-MM-dd prefix of course dates in getY; datef below formats the column header
     * labels.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat datef = new SimpleDateFormat("MM.dd");
    /**
     * Indexed by Date.getDay(), where 0 is Sunday, so the array starts with Sunday.
     */
    private String[] weekdays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private ImageView noneView;
    /**
     * Sent with every course request; it is empty when the intent carries no extra.
     */
    private String classGuid;
    /**
     * Put in front of the week name in the title once courses arrive, and cleared on a year
     * change.
     */
    private String termName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjtime_table);
        classGuid = getIntent().getStringExtra("classguid");
        if (classGuid == null) {
            classGuid = "";
        }
        // initBar must run before initPopup, which writes the year onto the title bar. initPopup
        // must run before the load because it sets currentYear.
        initBar();
        initView();
        initPopup();
        getWeekAndTimeNode(currentYear);
    }

    private void initPopup() {
        infoPopupWindows = new CourseInfoPopupWindows(ZJTimeTableActivity.this);
        weekPopup = new WeekListPopupWindows(ZJTimeTableActivity.this);
        yearPopu = new SelectPopuWindows(ZJTimeTableActivity.this);
        Calendar calendar = Calendar.getInstance();
        // Date.getYear() counts from 1900, so the offset is added back.
        currentYear = (calendar.getTime().getYear() + 1900) + "";
        // Offers the previous, current and next calendar year.
        yearList = new ArrayList<>();
        yearList.add((calendar.getTime().getYear() + 1900 - 1) + "");
        yearList.add((calendar.getTime().getYear() + 1900) + "");
        yearList.add((calendar.getTime().getYear() + 1900 + 1) + "");
        yearPopu.setMenuItemList(yearList);
        yearPopu.setOnMenuItemClickListener(new SelectPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                currentYear = yearList.get(position);
                myTitleBar.setRightRightTextBt(currentYear);
                // Clearing the term keeps the old year's term out of the title until new courses
                // arrive.
                termName = "";
                getWeekAndTimeNode(yearList.get(position));
                yearPopu.dismiss();
            }
        });
        yearPopu.setMenuTitle("选择年份");
        myTitleBar.setRightRightTextBt(currentYear);

    }

    private List<Week> weekList;
    private List<TimeNote> timeNoteList;

    private void initView() {
        schedule = (ZJScheduleView) findViewById(R.id.schedule);
        schedule.setOnItemClassClickListener(new ZJScheduleView.OnItemClassClickListener() {
            @Override
            public void onClick(Course classInfo, int infoX, int infoY) {
                infoPopupWindows.show(ZJTimeTableActivity.this, myTitleBar, infoX, infoY, myTitleBar.getMeasuredHeight(), classInfo);
            }
        });
        noneView = (ImageView) findViewById(R.id.noneView);
        noneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the placeholder retries the week load for the selected year.
                getWeekAndTimeNode(currentYear);
            }
        });
    }


    private void getWeekAndTimeNode(String year) {
        // When the campus has not enabled the feature, nothing is requested and only the
        // placeholder shows.
        if (SchoolBoss.getInstance().getLoginInfo().getIsOpenFamilySchool()) {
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
                        // A missing section list becomes empty, so RefreshTimeSetting and getX can
                        // iterate it without a null check.
                        timeNoteList = result.getTimenode() != null ? result.getTimenode() : new ArrayList<TimeNote>();
                        if (getFirstWeek(weekList) != null) {
                            // currentIndex picks the same position as getFirstWeek, so the week
                            // popup highlights the week being shown.
                            currentIndex = getFirstPlace(weekList);
                            // Draws the dates and sections with no courses while the course
                            // request is still pending.
                            RefreshTimeSetting(getFirstWeek(weekList).getStartdata(), timeNoteList, null);
                            getTimeTable(getFirstWeek(weekList).getStartdata(), getFirstWeek(weekList).getWeeki());
                        }
                    }else{
                        setImageView(null);
                    }
                }
            });
        } else {
            SchoolBoss.getInstance().showToast("该校区暂未开通家校互联");
            setImageView(null);
        }
    }

    // Places each course in the grid (x = day column, y = row) and sizes every time section
    // to the largest number of courses it holds on a single day.
    private void RefreshTimeSetting(String satrtDay, List<TimeNote> timeNoteList, List<Course> courses) {
        List<Integer> list = new ArrayList<>();
        int[] num = null;
        int[][] counts;
        // One cell per section and day, counting how many courses share that cell.
        counts = new int[timeNoteList.size()][SHOWDAYS];
        if (timeNoteList != null) {
            num = new int[timeNoteList.size()];
            // Every section gets at least one row, even when no course falls in it.
            for (int k = 0; k < num.length; k++) {
                num[k] = 1;
            }
        }
        if (courses != null) {
            for (int i = 0; i < courses.size(); i++) {
                int x = 0;
                try {
                    x = getX(courses.get(i).getClassSectionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first ten characters, the yyyy-MM-dd date, are compared with the start
                // day.
                int y = getY(courses.get(i).getCourseDate().substring(0, 10), satrtDay);
                // A course with an unknown section, a date before the start or a date past the
                // last column is not counted and keeps its previous coordinates.
                if (x != -1 && y != -1 && x < timeNoteList.size() && y < SHOWDAYS) {
                    counts[x][y] = counts[x][y] + 1;
                    // Columns are 1-based. The first row is the section index plus the course's
                    // 1-based order within its cell, so the second course in section 0 gets row 2.
                    courses.get(i).setX(y + 1);
                    courses.get(i).setY(counts[x][y] + x);
                }

            }
        }
        for (int i = 0; i < timeNoteList.size(); i++) {
            for (int j = 0; j < SHOWDAYS; j++) {
                // num[i] becomes the largest number of courses that section i holds on any one
                // day.
                if (counts[i][j] > num[i]) {
                    num[i] = counts[i][j];
                }
            }
        }
        if (courses != null) {
            for (int i = 0; i < courses.size(); i++) {
                int x = 0;
                try {
                    x = getX(courses.get(i).getClassSectionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int extraRows = 0;
                int row = courses.get(i).getY();
                if (x != -1) {
                    // Each earlier section that needs more than one row pushes this course down by
                    // its extra rows. For example, with sections A and B, two A courses on Monday
                    // and one B course on Tuesday give num = [2, 1]. The B course starts at row
                    // 1+1 = 2 and gains num[0]-1 = 1, so it lands on row 3, below A's rows 1 and
                    // 2.
                    for (int j = 0; j < x; j++) {
                        extraRows = extraRows + num[j] - 1;
                    }
                    courses.get(i).setY(row + extraRows);
                }
            }
        }
        // The sum of all section heights is the grid's full row count; in the example above it is
        // 3.
        int total = 0;
        if (num != null) {
            for (int i = 0; i < num.length; i++) {
                list.add(num[i]);
                total = total + num[i];
            }
        }
        schedule.setNum(list);
        schedule.setTotal(total);
        setDateList(satrtDay);
        schedule.setTimeNode(timeNoteList);
        schedule.setClassTotal(timeNoteList.size());
        schedule.setClassList(courses);
        schedule.invalidate();
    }

    public void setDateList(String startDate) {
        List<String> Sdate = new ArrayList<String>();
        List<String> Ddate = new ArrayList<String>();
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Builds the labels for consecutive days from the start date: an MM.dd date and a weekday
        // name for each.
        for (int i = 0; i < SHOWDAYS; i++) {
            Date date1 = cal.getTime();
            Sdate.add(datef.format(date1));
            Ddate.add(getDay(date1.getDay()));
            cal.add(Calendar.DATE, 1);
        }
        schedule.setTopDate(Sdate, Ddate);
    }

    public Date getDate(String sdate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            // If parsing fails, the current date is returned instead.
            date = format.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 求某天为一周中的第几天
     */
    public String getDay(int i) {
        if (i <= 6 && i >= 0) {
            return weekdays[i];
        } else {
            return "";
        }

    }

    /**
     * 根据数组求x
     */
    public int getX(String m) throws Exception {
        // Compares the section name with the section list in order. The index it returns is the
        // section's row block, and it returns -1 when no section matches.
        for (int i = 0; i < timeNoteList.size(); i++) {
            if (m.equals(timeNoteList.get(i).getClassSectionName())) {
                return i;
            }
        }
        return -1;
    }

    public int getY(String m, String startDate) {
        Date date = getDate(startDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long day = 0;
        try {
            // Counts the whole days between the start and the course date, truncated by integer
            // division; a course two days after the start gives 2. A date before the start gives
            // -1, and a parse failure leaves 0, the first column.
            day = (sf.parse(m).getTime() - cal.getTimeInMillis()) < 0 ? -1 : (sf.parse(m).getTime() - cal.getTimeInMillis()) / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) day;
    }

    private void setImageView(List<Week> list) {
        // The placeholder shows whenever the list is null or empty, which includes the error
        // paths.
        if (list != null && list.size() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    public void getTimeTable(final String date, final String week) {
        // Shows the bare week name at once; refreshTitle adds the term after the response.
        myTitleBar.setBarTitle(week);
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getSettingAction().GetCourseData(this, date, classGuid, new ObjectCallBack(CourseListBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                CourseListBack result = (CourseListBack) response;
                if (result != null && result.isCodeSuccess()) {
                    // Redraws using the stored section list, so getWeekAndTimeNode must have
                    // filled timeNoteList first.
                    RefreshTimeSetting(date, timeNoteList, result.getData());
                    if (result.getData() != null && result.getData().size() > 0) {
                        // The term name comes from the first course only; a week with no courses
                        // keeps the previous term.
                        termName = result.getData().get(0).getTermName();
                    }
                    refreshTitle(week);
                }
            }
        });
    }

    public void refreshTitle(String week) {
        // After a reset termName is empty rather than null, so the title is then just the week.
        if (termName != null) {
            myTitleBar.setBarTitle(termName + week);
        }
    }

    public Week getFirstWeek(List<Week> weekList) {
        if (weekList != null) {
            // When today's year is selected and the list is long enough, today's calendar week is
            // used as a 1-based index; week 10 gives element 9. Otherwise the first week is
            // returned.
            if (getWeekOfYear() > 0 && weekList.size() >= getWeekOfYear()) {
                return weekList.get(getWeekOfYear() - 1);
            } else if (weekList.size() > 0) {
                return weekList.get(0);
            }
        }
        return null;
    }

    public int getFirstPlace(List<Week> weekList) {
        int place = 0;
        if (weekList != null) {
            // Mirrors getFirstWeek so the stored index matches the week it returns; a null or
            // empty list gives 0.
            if (getWeekOfYear() > 0 && weekList.size() >= getWeekOfYear()) {
                return getWeekOfYear() - 1;
            } else if (weekList.size() > 0) {
                return place;
            }
        }
        return place;
    }

    public int getWeekOfYear() {
        Calendar c = Calendar.getInstance();
        // The week list runs Monday to Sunday, so a Sunday belongs to the week before it.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Returns 0 when the selected year is not today's calendar year, and callers then fall
        // back to the first week.
        if (currentYear.equals(c.get(Calendar.YEAR) + "") && c.get(Calendar.WEEK_OF_YEAR) > 0) {
            return c.get(Calendar.WEEK_OF_YEAR);
        } else {
            return 0;
        }
    }

    private void initBar() {
        myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle(R.string.schedule);
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        myTitleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                // The year popup is created in initPopup. This listener only runs on a tap, after
                // onCreate has finished.
                yearPopu.show(myTitleBar, Gravity.BOTTOM, 0, 0, true);
            }
        });
        myTitleBar.setTitleIcon(R.string.downimg);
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
     * Position highlighted in the week popup; it is updated after each load and each selection.
     */
    int currentIndex = 1;
    private String currentYear;
    private List<String> yearList;
    private WeekListPopupWindows weekPopup;
    private SelectPopuWindows yearPopu;

    private void selectWeek() {
        // The labels are rebuilt from weekList each time the popup opens, so they follow the
        // latest year load.
        weekPopup.setMenuItemList(getWeekList(weekList));
        weekPopup.setMenuTitle("选择周");
        weekPopup.show(myTitleBar, Gravity.BOTTOM, 0, 0, currentIndex, true);
        weekPopup.setOnMenuItemClickListener(new WeekListPopupWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int position) {
                weekPopup.dismiss();
                currentIndex = position;
                // Ignores a position outside the current week list.
                if (weekList != null && position < weekList.size()) {
                    getTimeTable(weekList.get(position).getStartdata(), weekList.get(position).getWeeki());
                }
            }
        });
    }

    private List<String> getWeekList(List<Week> list) {
        List<String> stringList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each label is the week name with its weekdata in parentheses, plus a marker when
                // it is the current week.
                stringList.add(list.get(i).getWeeki() + "(" + list.get(i).getWeekdata() + ")" + (list.get(i).isThisWeek() ? "(本周)" : ""));
            }
        }
        return stringList;
    }
}
