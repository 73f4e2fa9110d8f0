/*
 * Shows a school's report dashboard for a chosen date period, in one of two layouts picked by
 * SchoolBoss isZaoJiao or isYouJiao. onCreate inflates the view once, wires the title bar, the
 * period picker and both layouts, and then calls getData. The getData callback hands the reply to
 * setDate, which fills text views and graphs through setText or setYoujiaoTitle. The fields
 * currentStatus, startDate and endDate hold the shown period: the calendar popup and the
 * school-change broadcast set it, while pull-to-refresh and startActivity read it. checkNote
 * separately toggles the red dot on the title bar's message button.
 */
package com.lorvenix.etm_boss.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.activity.report.NoteListActivity;
import com.lorvenix.etm_boss.activity.report.SaleReportActivity;
import com.lorvenix.etm_boss.activity.report.StudentReportActivity;
import com.lorvenix.etm_boss.activity.report.TeacherAchievementActivity;
import com.lorvenix.etm_boss.activity.report.TeacherReportActivity;
import com.lorvenix.etm_boss.activity.report.YoujiaoEatActivity;
import com.lorvenix.etm_boss.activity.report.YoujiaoStudentActivity;
import com.lorvenix.etm_boss.activity.report.YoujiaoTeachActivity;
import com.lorvenix.etm_boss.adapter.GridviewAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.DateBase;
import com.lorvenix.etm_boss.bean.IsRead;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DateUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.BarView.BarGraph;
import com.lorvenix.etm_boss.view.BarView.BarGraphVertical;
import com.lorvenix.etm_boss.view.BarView.RoundGraph;
import com.lorvenix.etm_boss.view.CalendarView.CalendarView;
import com.lorvenix.etm_boss.view.CalendarView.CalendarViewPopup;
import com.lorvenix.etm_boss.view.CalendarView.DefaultDate;
import com.lorvenix.etm_boss.view.MyGridView;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.MyTimeTextView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Both layouts live in one inflated view, and changeTitle shows only the one matching the current
 * school. Their views are filled by separate methods: setText and setUserData for the isZaoJiao
 * case, setYoujiaoTitle and setYoujiaoUserData for the isYouJiao case.
 */
public class ReportFragment extends Fragment {
    /**
     * Inflated once in onCreate and returned by every onCreateView call, so the view and all
     * fields bound to it outlive view recreation.
     */
    private View mView;

    private TitleBar titleBar;
    private MyTextView show;

    private TextView signMoneyText, signNumText, moneyText, numText, numUnit;
    private TextView addPerson, followPerson, visitPerson, listenPerson;
    private TextView signNum, retreateSign, signMoney, retreateMoney;
    private TextView drainCourse, courseNum, coursePerson, leavePerson;

    private TextView studentNum, courseStudentNum, leaveStudentNum, pickNum, studentEatNum, teacherEatNum;

    private TextView moneyTitle;
    private MyTimeTextView time;
    private BarGraph barGraph;
    private RoundGraph roundGraph;
    private BarGraph barGraphTeach;
    private RoundGraph roundGraphEat;
    private BarGraphVertical barGraphVertical;
    private PullToRefreshScrollView scrollView;

    private LinearLayout ZaojiaoLayout, YoujiaoLayout, YoujiaoReportStudent;
    private MyGridView gridView;

    private CalendarViewPopup calendarViewPopup;

    private GridviewAdapter adapter;

    /**
     * 当前时间段
     */
    private int currentStatus = DateUtils.MODE_MOUNT;
    /**
     * Handed to the adapter once in initYoujiao and refilled in place by setDate, which then calls
     * notifyDataSetChanged through setYoujiaoLayout.
     */
    private List<String> youjiaoStudentList = new ArrayList<>();

    /**
     * Overload used by every report shortcut: it passes the period shown here (mode, start and end
     * date) as extras to the opened screen.
     */
    private void startActivity(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("currentStatus", this.currentStatus);
        intent.putExtra("startDate", this.startDate);
        intent.putExtra("endDate", this.endDate);
        startActivity(intent);
    }

    /**
     * Dispatches by view id. For each report, both the section header and its summary layout open
     * the same activity. The show button instead toggles the student breakdown and swaps its label
     * between the up and down icon strings.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.zaojiao_report_student || v.getId() == R.id.zaojiao_first_layout) {
                startActivity(StudentReportActivity.class);
            } else if (v.getId() == R.id.zaojiao_report_sale || v.getId() == R.id.zaojiao_second_layout) {
                startActivity(SaleReportActivity.class);
            } else if (v.getId() == R.id.zaojiao_report_teach || v.getId() == R.id.zaojiao_third_layout) {
                startActivity(TeacherReportActivity.class);
            } else if (v.getId() == R.id.youjiao_report_student || v.getId() == R.id.youjiao_first_layout) {
                startActivity(YoujiaoStudentActivity.class);
            } else if (v.getId() == R.id.youjiao_report_teach || v.getId() == R.id.youjiao_second_layout) {
                startActivity(YoujiaoTeachActivity.class);
            } else if (v.getId() == R.id.youjiao_report_eat || v.getId() == R.id.youjiao_third_layout) {
                startActivity(YoujiaoEatActivity.class);
            } else if (v.getId() == R.id.show) {
                if (YoujiaoReportStudent.getVisibility() == View.GONE) {
                    YoujiaoReportStudent.setVisibility(View.VISIBLE);
                    show.setText(R.string.upimg);
                } else {
                    YoujiaoReportStudent.setVisibility(View.GONE);
                    show.setText(R.string.downimg);
                }
            } else if (v.getId() == R.id.money_text || v.getId() == R.id.money_title || v.getId() == R.id.money_unit) {
                startActivity(TeacherAchievementActivity.class);
            }
        }
    };

    /**
     * Start of the month from DateUtils until the calendar popup or a school change replaces them.
     * They are read by pull-to-refresh and by startActivity.
     */
    private String startDate, endDate;

    /**
     * mView was created in onCreate. If it is still attached to a previous parent, that parent's
     * children are all removed so the same view can be added again; Android rejects a view that
     * already has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent here, rather than in onCreateView, is what lets one view
        // instance serve every onCreateView call.
        mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_report, null);
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL");
        // Paired with the unregister in onDestroy; a school switch then reloads this fragment
        // through the receiver field.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // initBar must run before initTitle, because the time view's click handler measures
        // titleBar. All init methods run before getData, since its callbacks and setDate use the
        // views they bind.
        initBar();
        initTitle();
        initZaojiao();
        initYoujiao();
        startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
        endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
        // Type 0 shows the blocking dialog for this first load.
        getData(0, currentStatus, startDate, endDate);
        checkNote();
        changeTitle();
    }

    /**
     * The left button casts the host activity to BossHomePageActivity, so this fragment only works
     * when hosted by that activity. The right button clears the red dot before opening the note
     * list, and checkNote sets the dot again later.
     */
    private void initBar() {
        titleBar = (TitleBar) mView.findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.school_list);
        titleBar.setRightRightBt(R.string.messageimg);
        titleBar.setBarTitle(R.string.report);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ((BossHomePageActivity) getActivity()).showSchoolList();
            }
        });
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                titleBar.setRedBtn(false);
                Intent intent = new Intent(getActivity(), NoteListActivity.class);
                startActivity(intent);
            }
        });
        // Replaces the report title just set with the current school's name.
        setTitle();
    }

    private void initTitle() {
        time = (MyTimeTextView) mView.findViewById(R.id.time_view);
        moneyTitle = (TextView) mView.findViewById(R.id.money_title);
        moneyText = (TextView) mView.findViewById(R.id.money_text);
        numText = (TextView) mView.findViewById(R.id.num_text);
        numUnit = (TextView) mView.findViewById(R.id.num_unit);

        moneyTitle.setOnClickListener(listener);
        moneyText.setOnClickListener(listener);

        // On a selected period the popup stores the mode and range in the fields and reloads with
        // type 0, so the dialog is shown.
        calendarViewPopup = new CalendarViewPopup(getContext());
        calendarViewPopup.setCalendarViewType(DefaultDate.TYPE_ALL);
        calendarViewPopup.setListener(new CalendarView.OnTimeSelectListener() {
            @Override
            public void onSelect(int mode, String startTime, String endTime) {
                currentStatus = mode;
                startDate = startTime;
                endDate = endTime;
                getData(0, mode, startTime, endTime);
            }
        });
        time.setTimeClickListener(new MyTimeTextView.TimeClickListener() {
            @Override
            public void timeClick() {
                // The popup height is the space left below the time view. Example: screen 1920,
                // time bottom 300, title bar bottom 150, status bar 60 gives 1920 − 300 − 150 − 60
                // = 1410 pixels.
                calendarViewPopup.show(time, ScreenUtils.getScreenHeight(getContext()) - time.getBottom() - titleBar.getBottom() - ScreenUtils.getStatusHeight(getContext()));
            }
        });
        calendarViewPopup.show(time);
        calendarViewPopup.dismiss();
    }

    private void initZaojiao() {
        barGraph = (BarGraph) mView.findViewById(R.id.bargraph);
        roundGraph = (RoundGraph) mView.findViewById(R.id.roundgraph);
        barGraphVertical = (BarGraphVertical) mView.findViewById(R.id.bargraphvertical);
        // Draws the three graphs with zero values until the first reply arrives.
        setUserData(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        roundGraph.setString("上课人数", "约课人次");

        scrollView = (PullToRefreshScrollView) mView.findViewById(R.id.scroolview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Type 1 skips the dialog. Both getData callbacks call onRefreshComplete, which
                // ends the pull state whether the load succeeds or fails.
                getData(1, currentStatus, startDate, endDate);
                checkNote();
            }
        });
        ZaojiaoLayout = (LinearLayout) mView.findViewById(R.id.zaojiao_layout);
        mView.findViewById(R.id.zaojiao_first_layout).setOnClickListener(listener);
        mView.findViewById(R.id.zaojiao_second_layout).setOnClickListener(listener);
        mView.findViewById(R.id.zaojiao_third_layout).setOnClickListener(listener);
        mView.findViewById(R.id.zaojiao_report_student).setOnClickListener(listener);
        mView.findViewById(R.id.zaojiao_report_teach).setOnClickListener(listener);
        mView.findViewById(R.id.zaojiao_report_sale).setOnClickListener(listener);
        signMoneyText = (TextView) mView.findViewById(R.id.sign_money_text);
        signNumText = (TextView) mView.findViewById(R.id.sign_num_text);
        addPerson = (TextView) mView.findViewById(R.id.add_person);
        followPerson = (TextView) mView.findViewById(R.id.follow_person);
        visitPerson = (TextView) mView.findViewById(R.id.visit_person);
        listenPerson = (TextView) mView.findViewById(R.id.listen_person);
        signNum = (TextView) mView.findViewById(R.id.sign_num);
        retreateSign = (TextView) mView.findViewById(R.id.retreate_sign);
        signMoney = (TextView) mView.findViewById(R.id.sign_money);
        retreateMoney = (TextView) mView.findViewById(R.id.retreate_money);
        drainCourse = (TextView) mView.findViewById(R.id.drain_course);
        courseNum = (TextView) mView.findViewById(R.id.course_num);
        coursePerson = (TextView) mView.findViewById(R.id.course_person);
        leavePerson = (TextView) mView.findViewById(R.id.leave_person);
    }

    private void initYoujiao() {
        YoujiaoLayout = (LinearLayout) mView.findViewById(R.id.youjiao_layout);
        YoujiaoReportStudent = (LinearLayout) mView.findViewById(R.id.youjiao_report_student);
        gridView = (MyGridView) mView.findViewById(R.id.mygridview);
        show = (MyTextView) mView.findViewById(R.id.show);

        mView.findViewById(R.id.youjiao_first_layout).setOnClickListener(listener);
        mView.findViewById(R.id.youjiao_second_layout).setOnClickListener(listener);
        mView.findViewById(R.id.youjiao_third_layout).setOnClickListener(listener);
        YoujiaoReportStudent.setOnClickListener(listener);
        mView.findViewById(R.id.youjiao_report_teach).setOnClickListener(listener);
        mView.findViewById(R.id.youjiao_report_eat).setOnClickListener(listener);
        show.setOnClickListener(listener);
        barGraphTeach = (BarGraph) mView.findViewById(R.id.bargraph_teach);
        roundGraphEat = (RoundGraph) mView.findViewById(R.id.roundgraph_eat);
        roundGraphEat.setString("老师就餐人次", "幼儿就餐人次");
        roundGraphEat.setNum(0, 0);
        barGraphTeach.setNum(new int[]{0, 0, 0}, new String[]{"上课", "请假", "晚接"});

        studentNum = (TextView) mView.findViewById(R.id.student_num);
        courseStudentNum = (TextView) mView.findViewById(R.id.course_student_num);
        leaveStudentNum = (TextView) mView.findViewById(R.id.leave_student_num);
        pickNum = (TextView) mView.findViewById(R.id.pick_num);
        studentEatNum = (TextView) mView.findViewById(R.id.student_eat_num);
        teacherEatNum = (TextView) mView.findViewById(R.id.teacher_eat_num);
        adapter = new GridviewAdapter(getActivity());
        adapter.setList(youjiaoStudentList);
        gridView.setAdapter(adapter);
    }

    /**
     * type 0 shows the dialog and any other value does not; both callbacks dismiss it either way.
     * proStauts is sent as the period mode.
     */
    public void getData(int type, int proStauts, final String startDate, final String endDate) {
        if (type == 0) {
            DialogUtils.dialogShow(getActivity());
        }
        SchoolBoss.getInstance().getDataAction().MainData(getActivity(), proStauts, startDate, endDate,new ObjectCallBack(DateBase.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                DialogUtils.dialogDismiss();
                // On a network error the figures from the last load stay on screen; only a reply
                // that fails the code check zeroes them.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                scrollView.onRefreshComplete();
                DateBase baseDate = (DateBase) response;
                if (baseDate != null && baseDate.isCodeSuccess()) {
                    // The time view is given the server's last-update time together with the
                    // currentStatus field as read when the reply arrives.
                    time.setTime(baseDate.getLastTime(), currentStatus);
                    setDate(baseDate);
                } else {
                    if (baseDate != null) {
                        SchoolBoss.getInstance().showToast(baseDate.getTips());
                    }
                    setDate(null);
                    // With no usable reply the time view gets the current time and mode −1.
                    time.setTime(DateUtils.getCurrentDateTime(), -1);
                }
            }
        });
    }

    /**
     * Only the first JSON object of the reply's data list is used. With no usable object, or a
     * school that is neither kind, the else branch zeroes the matching layout, or changes nothing
     * for the other kind.
     */
    private void setDate(DateBase baseDate) {
        if (baseDate != null && baseDate.getData() != null && baseDate.getData().size() > 0
                && baseDate.getData().get(0) != null) {
            // fastjson getInteger and getFloat return null for a missing key, and unboxing that
            // null into the int or float parameters throws NullPointerException. The exception is
            // caught and the figures are zeroed as for a failed load, so none from the previous
            // load stay on screen.
            try {
                JSONObject object = baseDate.getData().get(0);
                if (SchoolBoss.getInstance().isZaoJiao()) {
                    // Arguments follow setText's parameter order, not the order of the keys in the
                    // JSON. For example, 开课数量 goes to courseNum and 新签单数量 goes to signNum.
                    setText(object.getInteger("开课数量"), object.getInteger("约课人次"), object.getFloat("新签单金额"),
                            object.getInteger("新增学员"), object.getFloat("消耗课时"), object.getFloat("续签单金额"),
                            object.getInteger("续签单数量"), object.getInteger("新签单数量"), object.getInteger("到访学员"),
                            object.getInteger("跟进学员"), object.getInteger("上课人次"), object.getInteger("试听学员"));
                } else if (SchoolBoss.getInstance().isYouJiao()) {
                    setYoujiaoTitle(object.getFloat("本月收费"), object.getFloat("本月退费"), object.getInteger("幼儿人数"), object.getInteger("本周上课人数"),
                            object.getInteger("本周请假人数"), object.getInteger("本周晚接人数"), object.getInteger("本周幼儿就餐人次"), object.getInteger("本周老师就餐人次"));
                    // The eight summary keys are removed from the object, so that every remaining
                    // key is treated as a per-group student count for the grid. This changes the
                    // JSONObject held by baseDate.
                    object.remove("本月收费");
                    object.remove("本月退费");
                    object.remove("幼儿人数");
                    object.remove("本周上课人数");
                    object.remove("本周请假人数");
                    object.remove("本周晚接人数");
                    object.remove("本周幼儿就餐人次");
                    object.remove("本周老师就餐人次");

                    youjiaoStudentList.clear();
                    for (Map.Entry<String, Object> entry : object.entrySet()) {
                        // Each remaining entry becomes one grid line: a key K with value 12 gives
                        // "K：12人".
                        youjiaoStudentList.add(entry.getKey() + "：" + entry.getValue() + "人");
                    }
                    setYoujiaoLayout();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Recursing with null always reaches the else branch, so this cannot loop.
                setDate(null);
            } catch (NullPointerException e) {
                e.printStackTrace();
                setDate(null);
            }
        } else {
            if (SchoolBoss.getInstance().isZaoJiao()) {
                setText(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            } else if (SchoolBoss.getInstance().isYouJiao()) {
                setYoujiaoTitle(0, 0, 0, 0, 0, 0, 0, 0);
            }

        }
    }

    /**
     * Sets labels and visibility for the current school kind. In the isZaoJiao case, setText later
     * overwrites moneyTitle with "签单:" and moneyText with the signed count.
     */
    public void changeTitle() {
        if (SchoolBoss.getInstance().isZaoJiao()) {
            moneyTitle.setText("签单");
            numText.setText("消课");
            numUnit.setText("课时");

            ZaojiaoLayout.setVisibility(View.VISIBLE);
            YoujiaoLayout.setVisibility(View.GONE);
        } else if (SchoolBoss.getInstance().isYouJiao()) {
            moneyTitle.setText("本月收费金额");
            // moneyText is cleared because the isYouJiao branch of setDate never sets it.
            moneyText.setText("");
            numText.setText("本月退费金额");
            numUnit.setText("万元");

            ZaojiaoLayout.setVisibility(View.GONE);
            YoujiaoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parameter order must match the call in setDate and the zero call in its else branch: twelve
     * values, three of them floats.
     */
    private void setText(int courseNum, int coursePerson, float signMoney, int addPerson, float drainCourse, float retreateMoney, int retreateSign, int signNum
            , int visitPerson, int followPerson, int leavePerson, int listenPerson) {
        moneyTitle.setText("签单:");
        moneyText.setText(signNum + "单");

        // The header amount is new plus renewal money in units of 10000, rounded to two places.
        // Example: 123456 + 23456 = 146912, / 10000 = 14.6912, shown as "14.69".
        signMoneyText.setText("" + new DecimalFormat("0.00").format((signMoney + retreateMoney) / 10000));
        // drainCourse is a float, so it shows with a decimal point; 12 lessons shows as "12.0".
        signNumText.setText("" + drainCourse);
        this.addPerson.setText("" + addPerson);
        this.followPerson.setText("" + followPerson);
        this.visitPerson.setText("" + visitPerson);
        this.listenPerson.setText("" + listenPerson);
        this.signNum.setText("" + signNum);
        this.retreateSign.setText("" + retreateSign);
        // DecimalFormat rounds half-even by default, so 12345 / 10000 = 1.2345 shows as "1.23".
        this.signMoney.setText("" + new DecimalFormat("0.00").format(signMoney / 10000));
        this.retreateMoney.setText("" + new DecimalFormat("0.00").format(retreateMoney / 10000));
        this.drainCourse.setText("" + drainCourse);
        this.courseNum.setText("" + courseNum);
        this.coursePerson.setText("" + coursePerson);
        this.leavePerson.setText("" + leavePerson);
        setUserData(addPerson, followPerson, visitPerson, listenPerson, signNum, retreateSign,
                signMoney, retreateMoney, coursePerson, leavePerson);
    }

    private void setYoujiaoTitle(float inMoney, float outMoney, int studentNum, int courseStudentNum, int leaveStudentNum, int pickStudentNum, int studentEatNum, int teacherEatNum) {
        // Unlike setText, no formatting is applied here, so the float quotient prints as is. 15000
        // gives "1.5", 0 gives "0.0" and 1234 gives "0.1234".
        signMoneyText.setText("" + inMoney / 10000);
        signNumText.setText("" + outMoney / 10000);
        this.studentNum.setText("" + studentNum);
        this.courseStudentNum.setText("" + courseStudentNum);
        this.leaveStudentNum.setText("" + leaveStudentNum);
        this.pickNum.setText("" + pickStudentNum);
        this.studentEatNum.setText("" + studentEatNum);
        this.teacherEatNum.setText("" + teacherEatNum);
        // Only the weekly counts feed the graphs; the money amounts and studentNum appear as text
        // only.
        setYoujiaoUserData(courseStudentNum, leaveStudentNum, pickStudentNum, studentEatNum, teacherEatNum);
    }

    private void setYoujiaoUserData(int courseStudentNum, int leaveStudentNum, int pickStudentNum, int studentEatNum, int teacherEatNum) {
        // Labels are passed with every call, in the same order as the three counts.
        barGraphTeach.setNum(new int[]{courseStudentNum, leaveStudentNum, pickStudentNum}, new String[]{"上课", "请假", "晚接"});
        // The student meal count is passed first and the teacher count second.
        roundGraphEat.setNum(studentEatNum, teacherEatNum);
    }

    private void setYoujiaoLayout() {
        // The adapter is refreshed whenever the list was refilled, also when it is left empty.
        if (youjiaoStudentList != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Feeds the three isZaoJiao graphs: four funnel counts as bars, sign counts and amounts to the
     * vertical graph, and attended versus booked to the round graph.
     */
    private void setUserData(int addPerson, int followPerson, int visitPerson, int listenPerson, int signNum, int retreateSign, float signMoney, float retreateMoney, int coursePerson, int leavePerson) {
        barGraph.setNum(new int[]{addPerson, followPerson, visitPerson, listenPerson}, new String[]{"新增", "跟进", "到访", "试听"});
        barGraphVertical.setNum(signNum, retreateSign, signMoney, retreateMoney);
        roundGraph.setNum(coursePerson, leavePerson);
    }

    /**
     * On a school switch the period is reset to the current month, whatever the user had picked.
     * The data then reloads with type 1, so no dialog is shown. The title, the note dot and the
     * visible layout are refreshed to match the new school.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL".equals(intent.getAction())) {
                setTitle();
                startDate = DateUtils.getStartDate(DateUtils.MODE_MOUNT);
                endDate = DateUtils.getEndDate(DateUtils.MODE_MOUNT);
                currentStatus = DateUtils.MODE_MOUNT;
                getData(1, currentStatus, startDate, endDate);
                checkNote();
                changeTitle();
            }
        }
    };

    /**
     * The null check covers calls made before initBar has bound the title bar.
     */
    private void setTitle() {
        if (titleBar != null) {
            titleBar.setBarTitle(SchoolBoss.getInstance().getLoginInfo().getCurrentSchoolName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, LocalBroadcastManager would keep the receiver, and through it this
        // fragment, after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Only a successful reply changes the red dot; a null or failed reply leaves it as it was. No
     * onError is overridden here, so errors go to ObjectCallBack's own handling.
     */
    private void checkNote() {
        SchoolBoss.getInstance().getDataAction().IsRead(getActivity(),new ObjectCallBack(IsRead.class) {
            @Override
            public void onResponse(Object response, int id) {
                IsRead result = (IsRead) response;
                if (result != null && result.isCodeSuccess()) {
                    if (result.isread()) {
                        titleBar.setRedBtn(true);
                    } else {
                        titleBar.setRedBtn(false);
                    }
                }
            }
        });
    }
}
