/*
 * Fills a small card with one Course's details and opens it next to a tapped point, keeping it
 * inside the screen. Each constructor goes through init, which inflates the card, looks up its
 * text views and sets the focus, outside-touch and fade-animation options. show first calls
 * setCourseInfo so the card holds its final text. It then measures the card's natural size and
 * combines it with the screen, status-bar and tab heights from ScreenUtils to pick the top-left
 * offset passed to showAtLocation.
 */
package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.Course;
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.utils.StringUtil;

public class CourseInfoPopupWindows extends PopupWindow {

    private TextView teacher;
    private TextView classTime;
    private TextView classDate;
    private TextView classRoom;
    private TextView className;
    private TextView title;
    private LinearLayout bglayout;
    private View contentView;
    /**
     * Holds the measure spec built in show, not a pixel height.
     */
    int height;
    
    public CourseInfoPopupWindows(Context context) {
        super(context);
        init(context);
    }

    public CourseInfoPopupWindows(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseInfoPopupWindows(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.course_info,null);
        title = (TextView) contentView.findViewById(R.id.title);
        classRoom = (TextView) contentView.findViewById(R.id.classroom);
        classTime = (TextView) contentView.findViewById(R.id.classtime);
        teacher = (TextView) contentView.findViewById(R.id.teacher);
        className = (TextView) contentView.findViewById(R.id.classname);
        classDate = (TextView) contentView.findViewById(R.id.classdate);
        bglayout = (LinearLayout) contentView.findViewById(R.id.bglayout);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.theme_transparent));
        setAnimationStyle(R.style.PopupFadeAnimation);
        setContentView(contentView);
    }

    /**
     * A null course leaves every view as it was. className is always hidden, and classTime first
     * gets a section-based value that the branches below may overwrite. When neither school mode
     * is active only the time and date change, so title and teacher keep whatever an earlier
     * course set.
     */
    public void setCourseInfo(Course course){
        if(course != null){
            classTime.setText("上课时间：" + course.getClassSectionName());
            className.setVisibility(View.GONE);
            classDate.setText("上课日期："+ StringUtil.TimeToTime(course.getCourseDate(),"MM月dd日"));
            if (SchoolBoss.getInstance().isZaoJiao()) {
                title.setText(course.getCourseName());
                teacher.setText("老师：" + StringUtil.getText(course.getTeacherNames(),"无"));

                classRoom.setVisibility(View.VISIBLE);

                // With a section name the card shows classroom and section. Without one, the
                // classroom view is reused to show the class name, the teacher comes from
                // getTeachers, and the time becomes start-end.
                if(course.getClassSectionName() != null){
                    classRoom.setText("课室：" + course.getClassroomName());
                    classTime.setText("上课时间：" + course.getClassSectionName());
                }else {
                    teacher.setText("老师：" + StringUtil.getText(course.getTeachers(),"无"));
                    classRoom.setText("班级：" + course.getClassName());
                    classTime.setText("上课时间：" + course.getStartTime() +"-"+course.getEndTime());
                }
            }else if(SchoolBoss.getInstance().isYouJiao()){
                title.setText(course.getLessonName());
                teacher.setText("老师：" + StringUtil.getText(course.getTeacherName(),"无"));

                classRoom.setVisibility(View.GONE);
                classTime.setText("上课时间：" + course.getStartTime() +"-"+course.getEndTime());
            }
        }

    }

    /**
     * x and y are the tap point, with y measured below the status bar and tab bar; both heights
     * are added back to get a screen coordinate. v only supplies the window for showAtLocation.
     */
    public void show(Context context,View v,int x,int y,int tabHeight,Course course){
        setCourseInfo(course);
        // A zero-size UNSPECIFIED spec lets bglayout report its natural size. This must come after
        // setCourseInfo, because the text just set decides that size.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bglayout.measure(height, height);

        int popupx = 0;
        // For a measured width of 200 and a screen width of 1080: x below 120 gives x+20, x above
        // 960 gives 860, and otherwise x-100, which centres the popup on x.
        if(x < (bglayout.getMeasuredWidth()/2 + 20)){
            popupx = x + 20;
        }else if(x > ScreenUtils.getScreenWidth(context) - (bglayout.getMeasuredWidth() / 2) -20){
            popupx = ScreenUtils.getScreenWidth(context) - bglayout.getMeasuredWidth() - 20;
        }else {
            popupx = x - (bglayout.getMeasuredWidth() / 2);
        }

        // 下方空间足够时显示在点击位置下方，否则显示在上方
        int popupy = 0;
        // Example with screen height 1920, status bar 60, tabHeight 100 and card height 400. For y
        // 300 the room below is 1920-(60+100+300+20)=1440, so the card goes to 300+20+60+100=480.
        // For y 1500 the room is only 240, so the card goes above, at 1500-400-20+100+60=1240.
        if(bglayout.getMeasuredHeight() < ScreenUtils.getScreenHeight(context) - (ScreenUtils.getStatusHeight(context) + tabHeight + y + 20)){
            popupy = y + 20 + ScreenUtils.getStatusHeight(context) +tabHeight;
        }else {
            popupy = y - bglayout.getMeasuredHeight() - 20 + tabHeight + ScreenUtils.getStatusHeight(context);
        }

        showAtLocation(v, Gravity.LEFT|Gravity.TOP,popupx,popupy);
    }
}
