/*
 * Shows text tags in a flow layout that drops down from above, highlights the current tag and
 * reports which tag is tapped. The popup is full width, and its height is the screen height minus
 * the caller's height. showLocation stores the highlighted index, rebuilds the tags through
 * setSearchDateList and initFlowView, and shows with animation on. Because animation is on, the
 * base class sends the first dismiss into onDismissAnimation, and that animator's end calls
 * dismiss again to actually close the window.
 */
package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowPopuWindows extends AnimationPopupWindow{

    private ScrollView scrollView;
    private LinearLayout bgLayout;
    private FlowLayout flowLayout;
    private View contentView;
    /**
     * Comes from the constructor argument and is used only to size the window; onShowAnimation
     * then overwrites it with the measured tag-area height, which the dismiss slide reuses.
     */
    private int height;

    private List<String> searchDateList = new ArrayList<>();
    private OnMenuItemSelectListener mListener;
    private int currentIndex = 0;

    public FlowPopuWindows(Context context,int height) {
        this.height = height;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_flow_view, null);
        bgLayout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_bg_Layout);
        flowLayout = (FlowLayout) contentView.findViewById(R.id.flowlayout);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);

        initFlowView(context);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // For a 1920 px screen and a height argument of 300, the popup is 1620 px tall.
        setHeight(ScreenUtils.getScreenHeight(context) - height );
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucency_bg));
        setAnimationStyle(R.style.PopupFadeAnimation);
        // Taps on the backdrop or on the scroll area outside the tags close the popup, with the
        // slide-out when it was shown animated.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initFlowView(Context context) {
        // Old tags are removed before rebuilding, so each call leaves exactly one tag per list
        // entry. The constructor calls this while the list is still empty, so no tags exist until
        // data arrives.
        flowLayout.removeAllViewsInLayout();
        for(int i = 0;i<searchDateList.size();i++){
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_text,flowLayout,false);
            view.setText(searchDateList.get(i));
            // The index stored under R.id.position is what the click handler later passes to the
            // listener.
            view.setTag(R.id.position,i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // Without a listener a tap does nothing, not even closing the popup. With
                        // one, the window starts closing before the selection is reported.
                        dismiss();
                        mListener.OnMenuItemSelect((Integer) v.getTag(R.id.position));
                    }
                }
            });
            if(i == currentIndex){
                view.setTextColor(context.getResources().getColor(R.color.theme_bg));
            }else {
                view.setTextColor(context.getResources().getColor(R.color.text_grey));
            }

            flowLayout.addView(view);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuItemSelectListener {
        void OnMenuItemSelect(int id);
    }

    public void setSearchDateList(List<String> list,Context context) {
        // A null or empty list is ignored, so the previous tags and their highlight stay as they
        // were.
        if(list != null && list.size()>0){
            searchDateList.clear();
            searchDateList.addAll(list);
            initFlowView(context);
        }
    }

    @Override
    protected void onShowAnimation() {
        // height briefly holds a zero UNSPECIFIED spec so the flow layout reports its natural
        // height, which becomes the slide distance: the tags start one full height above and move
        // to 0 in 200 ms.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        flowLayout.measure(height, height);
        height = flowLayout.getMeasuredHeight();
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", -height, 0);
        ObjectAnimator.ofPropertyValuesHolder(flowLayout, pvhTY).setDuration(200).start();
    }

    @Override
    protected void onDismissAnimation() {
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0,-height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(flowLayout, pvhTY).setDuration(200);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // By now the base dismiss has cleared its animation flag, so this call closes the
                // window instead of starting another slide.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }
    public void showLocation(View parent, int currentHp, List<String> dateList, Context context) {
        // currentIndex must be set before setSearchDateList, because the rebuild reads it to pick
        // the highlight color. show with these arguments places the popup with bottom gravity and
        // the show animation on.
        currentIndex = currentHp;
        setSearchDateList(dateList,context);
        show(parent, 0, 0, true);
    }
}
