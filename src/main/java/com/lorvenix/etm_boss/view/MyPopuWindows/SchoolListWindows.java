/*
 * Shows a focusable list of schools from a SchoolListAdapter, sized to its content, and reports
 * the tapped row position. The adapter is created and attached in the constructor, and the row
 * click handler forwards positions to the listener set through setOnMenuItemClickListener. An
 * animated close passes through onDismissAnimation, whose animator end calls dismiss again to
 * close the window.
 */
package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.SchoolListAdapter;
import com.lorvenix.etm_boss.bean.UserSchool;

import java.util.List;

public class SchoolListWindows extends AnimationPopupWindow {

    private View contentView;
    private ListView menuListView;

    private SchoolListAdapter mAdapter;
    private OnMenuItemSelectListener mListener;
    private int height;

    public SchoolListWindows(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.school_list_layout, null);
        menuListView = (ListView) contentView.findViewById(R.id.listview);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);

        mAdapter = new SchoolListAdapter(context);
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mListener != null){
                    // Only the row position is passed on; taps made before a listener is set are
                    // ignored.
                    mListener.OnMenuItemSelect(position);
                }
            }
        });
    }

    public void setMenuItemList(List<UserSchool> lists) {
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuItemSelectListener {
        void OnMenuItemSelect(int id);
    }

    @Override
    protected void onShowAnimation() {
        // makeMeasureSpec with size 0 and UNSPECIFIED mode yields 0, so height is 0 once this has
        // run.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", height, 0);
    }


    @Override
    protected void onDismissAnimation() {
        // The slide targets the whole content view and runs from 0 to height. With height 0 from
        // onShowAnimation nothing moves, and the window closes through dismiss when the 300 ms
        // animator ends.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0,height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(contentView, pvhTY).setDuration(300);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The base dismiss cleared its animation flag before this runs, so this call
                // closes the window itself.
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
}
