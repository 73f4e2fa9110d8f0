/*
 * Offers a full-screen chooser with camera, file and cancel entries, whose menu panel slides up
 * from the bottom. Every entry and both backdrop layouts close the window; camera and file first
 * call the OnPhotoSelect callback if one is set. After an animated show through the base class,
 * onShowAnimation measures the panel and slides it into place. The first dismiss then goes to
 * onDismissAnimation, which slides the panel back out and calls dismiss again to close the window.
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
import android.widget.TextView;

import com.lorvenix.etm_boss.R;

public class PhotoSelectWindows extends AnimationPopupWindow {

    private View contentView;
    private LinearLayout popMenuLauout;
    private LinearLayout bgLayout;

    private TextView cancel;
    private TextView camera;
    private TextView file;
    /**
     * Panel height measured in onShowAnimation. onDismissAnimation is reached only after an
     * animated show, so the value is set by then.
     */
    private int height;

    private OnPhotoSelect onPhotoSelect;

    public PhotoSelectWindows(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.phone_select_layout, null);
        bgLayout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_bg_Layout);
        popMenuLauout = (LinearLayout) contentView.findViewById(R.id.popup_bottom_menu_Layout);
        camera = (TextView) contentView.findViewById(R.id.photo_camera);
        file = (TextView) contentView.findViewById(R.id.photo_file);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));
        setAnimationStyle(R.style.PopupFadeAnimation);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A tap on the panel itself, outside the two choices, also closes the window.
        popMenuLauout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller reacts while the panel is still
                // on screen and before its slide-out begins.
                if(onPhotoSelect != null){
                    onPhotoSelect.onSelectFile();
                }
                dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPhotoSelect != null){
                    onPhotoSelect.onSelectCamera();
                }
                dismiss();
            }
        });
    }

    public void setOnPhotoSelect(OnPhotoSelect onPhotoSelect){
        this.onPhotoSelect =onPhotoSelect;
    }

    public interface OnPhotoSelect{
        void onSelectCamera();
        void onSelectFile();
    }

    @Override
    protected void onShowAnimation() {
        // The zero UNSPECIFIED spec lets the panel report its natural height, which is used as the
        // start offset: the panel begins one full height lower and rises to 0 in 400 ms.
        height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popMenuLauout.measure(height, height);
        height = popMenuLauout.getMeasuredHeight();
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", height, 0);
        ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(400).start();
    }

    @Override
    protected void onDismissAnimation() {
        // The exit reverses the entry, moving from 0 back down by the measured height over 300 ms.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("translationY", 0,height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(popMenuLauout, pvhTY).setDuration(300);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The base dismiss has already cleared its animation flag, so this call closes the
                // window rather than starting another slide.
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
