/*
 * A week chooser. It is the same list popup, but half the screen tall so a long list of weeks
 * scrolls. Its show overload highlights the current week before showing.
 */
package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.content.Context;
import android.view.View;

import com.lorvenix.etm_boss.utils.ScreenUtils;

/**
 * 选择周的列表：和 SelectPopuWindows 相同，另外高亮当前周；周数多，高度取半屏。
 */
public class WeekListPopupWindows extends SelectPopuWindows {

    public WeekListPopupWindows(Context context) {
        super(context);
        setHeight(ScreenUtils.getScreenHeight(context) / 2);
    }

    public void show(View parent, int gravity, int xoff, int yoff, int currentIndex, boolean isShowAnim) {
        // The highlight and scroll position are set before show, so the popup opens already on the
        // current week.
        setCurrentIndex(currentIndex);
        show(parent, gravity, xoff, yoff, isShowAnim);
    }

    public interface OnMenuItemSelectListener extends SelectPopuWindows.OnMenuItemSelectListener {
    }
}
