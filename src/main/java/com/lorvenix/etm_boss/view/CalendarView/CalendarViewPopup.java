/*
 * Popup that shows a CalendarView sliding down from above. The constructor inflates the content,
 * sets a full-width, focusable, outside-touchable window, makes the backing view dismiss on tap,
 * and relays each selection to the outer listener before closing. onShowAnimation measures the
 * content and animates translationY from minus its height to zero; onDismissAnimation runs the
 * reverse from the stored height and calls dismiss when it ends.
 */
package com.lorvenix.etm_boss.view.CalendarView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.MyPopuWindows.AnimationPopupWindow;

public class CalendarViewPopup extends AnimationPopupWindow {

    private View view;
    private CalendarView calendarView;
    /**
     * Briefly holds a measure spec, then the measured content height; the dismiss animation reuses
     * it, so it is only meaningful after a show animation has run.
     */
    private int height;
    private CalendarView.OnTimeSelectListener listener;

    public CalendarViewPopup(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.calendar_view_popup,null);
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucency_bg));
        this.setAnimationStyle(R.style.PopupFadeAnimation);
        view.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        calendarView.setListener(new CalendarView.OnTimeSelectListener() {
            @Override
            public void onSelect(int mode, String startTime, String endTime) {
                // With no outer listener the selection is ignored and the popup stays open.
                if(listener!=null){
                    listener.onSelect(mode,startTime,endTime);
                    dismiss();
                }
            }
        });
    }

    public void setCalendarViewType(int type) {
        calendarView.setType(type);
    }

    @Override
    protected void onShowAnimation() {
        // An UNSPECIFIED spec lets the content report its natural size, giving the distance it
        // must travel to start fully above its final position.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(height, height);
        height = view.getMeasuredHeight();
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", -height,0);
        ObjectAnimator.ofPropertyValuesHolder(view,pvhTY).setDuration(300).start();
    }

    public void setListener(CalendarView.OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDismissAnimation() {
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0,-height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,pvhTY).setDuration(300);
        animator.start();
        // Attached after start, but onAnimationEnd still fires once the 300 ms slide finishes,
        // since start does not complete synchronously.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void show(View parent, int height) {
        // Replaces the WRAP_CONTENT height set in the constructor with the caller's value before
        // showing.
        setHeight(height);
        show(parent,0,0,true);
    }
}
