package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base for popups that can animate in and out. When shown with animation, the first dismiss() only
 * starts onDismissAnimation(), and the subclass must call dismiss() again when that animation ends
 * to actually close the window.
 */
public abstract class AnimationPopupWindow extends PopupWindow {
    private boolean isShowDismissAnim;

    /**
     * 在 parent 所在的窗口中显示弹出窗口（不指定 gravity）
     * @param parent 用于确定所在窗口的View
     */
    public void show(View parent) {
        show(parent, false);
    }

    /**
     * 在 parent 所在的窗口中显示弹出窗口（不指定 gravity）
     * @param parent 用于确定所在窗口的View
     * @param isShowAnim 是否显示弹出动画
     */
    public void show(View parent, boolean isShowAnim) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Remembered so that dismiss() knows whether to run the exit animation first.
        isShowDismissAnim = isShowAnim;

        if (isShowAnim) {
            onShowAnimation();
        }
    }

    /**
     * 在 parent 所在窗口的底部显示弹出窗口
     * @param parent 用于确定所在窗口的View
     * @param xoff 未使用
     * @param yoff 未使用
     */
    public void show(View parent, int xoff, int yoff, boolean isShowAnim) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        isShowDismissAnim = isShowAnim;

        if (isShowAnim) {
            onShowAnimation();
        }
    }

    /**
     * 在指定的位置显示弹出窗口
     * @param parent 用于确定所在窗口的View
     * @param gravity 设置弹出窗口的显示位置 与android.view.Gravity相同
     * @param xoff 设置显示位置的X坐标的偏移值 单位：px
     * @param yoff 设置显示位置的Y坐标的偏移值 单位：px
     */
    public void show(View parent, int gravity, int xoff, int yoff, boolean isShowAnim) {
        showAtLocation(parent, gravity, xoff, yoff);
        isShowDismissAnim = isShowAnim;

        if (isShowAnim) {
            onShowAnimation();
        }
    }
    /**
     * 在指定View的下方显示弹出窗口
     * @param parent 此窗口将显示在此View的下方
     * @param gravity 设置弹出窗口的对齐方式 与android.view.Gravity相同
     * @param xoff 设置显示位置的X坐标的偏移值 单位：px
     * @param yoff 设置显示位置的Y坐标的偏移值 单位：px
     */
    public void showAsDropDown(View parent, int gravity, int xoff, int yoff, boolean isShowAnim) {
        // Calls PopupWindow's four-argument overload, whose parameter order is (anchor, xoff,
        // yoff, gravity).
        showAsDropDown(parent,xoff,yoff,gravity);
        isShowDismissAnim = isShowAnim;

        if (isShowAnim) {
            onShowAnimation();
        }
    }


    /** 显示Dialog  */
    public void showDialog(View parent) {
        // Leaves isShowDismissAnim unchanged, so dismiss() follows whatever the last show call
        // set.
        setAnimationStyle(android.R.style.Animation_Dialog);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** 显示动画 */
    protected void onShowAnimation() {
    }

    /** 关闭动画 */
    protected void onDismissAnimation() {

    }

    @Override
    public void dismiss() {
        if (isShowDismissAnim) {
            onDismissAnimation();
            // Cleared here, so the second dismiss() from the animation end falls through to
            // super.dismiss().
            isShowDismissAnim = false;
        } else {
            super.dismiss();
        }

    }
}
