/*
 * A popup that lists strings under a title. A tap reports the row position to the listener, and
 * closing is left to the caller. It overrides AnimationPopupWindow's animation hooks: on show, the
 * content slides up from one content height below, and on dismiss it slides down and then really
 * dismisses. The adapter holds menuList by reference, so setMenuItemList refills that list in
 * place and notifies. currentIndex picks which row getView colours as highlighted.
 */
package com.lorvenix.etm_boss.view.MyPopuWindows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择列表（如选择年份）：标题加一列文字，点击把位置告诉监听，由调用方关闭。
 */
public class SelectPopuWindows extends AnimationPopupWindow {

    private View contentView;
    private TextView titleView;
    private ListView menuListView;
    /**
     * The adapter wraps this same list object, so the list must be cleared and refilled, never
     * replaced.
     */
    private List<String> menuList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private OnMenuItemSelectListener mListener;
    /** 高亮的行，-1 为不高亮 */
    private int currentIndex = -1;

    public SelectPopuWindows(final Context context) {
        // With a null root, the layout root's own layout params are not applied. Width and height
        // are set on the window just below.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_select, null);
        titleView = (TextView) contentView.findViewById(R.id.popup_select_title);
        menuListView = (ListView) contentView.findViewById(R.id.popup_select_list);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, so that touches outside
        // the popup or the Back key can close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transprency));

        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, menuList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The colour is set again on every bind because convertView is recycled. With
                // currentIndex 3, only row 3 gets theme_bg, and a recycled row-3 view turns grey
                // again at any other position.
                view.setTextColor(context.getResources().getColor(position == currentIndex ? R.color.theme_bg : R.color.text_grey));
                return view;
            }
        };
        menuListView.setAdapter(mAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 监听在点击时才读取，show 之后再设置也有效
                if (mListener != null) {
                    // The position indexes menuList as last given to setMenuItemList.
                    mListener.OnMenuItemSelect(position);
                }
            }
        });
    }

    public void setMenuItemList(List<String> lists) {
        menuList.clear();
        // A null list leaves the menu empty.
        if (lists != null) {
            menuList.addAll(lists);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setMenuTitle(String title) {
        titleView.setText(title);
    }

    /** 高亮第 index 行并滚动到它 */
    protected void setCurrentIndex(int index) {
        currentIndex = index;
        mAdapter.notifyDataSetChanged();
        // Selecting the row scrolls the list so that row is shown.
        menuListView.setSelection(index);
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuItemSelectListener {
        void OnMenuItemSelect(int position);
    }

    @Override
    protected void onShowAnimation() {
        // The content is measured with UNSPECIFIED specs to get its natural height before the
        // window has laid it out, when getHeight() can still be 0. If the measured height is 400
        // px, the content starts 400 px down and slides to 0 in 200 ms.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ObjectAnimator.ofFloat(contentView, "translationY", contentView.getMeasuredHeight(), 0).setDuration(200).start();
    }

    @Override
    protected void onDismissAnimation() {
        // Here the view is already on screen, so its laid-out height is used as the slide
        // distance.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight()).setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 基类已清除动画标记，这次 dismiss 真正关闭窗口
                dismiss();
                // Resets the offset so the content is not left shifted down for the next show.
                contentView.setTranslationY(0);
            }
        });
        animator.start();
    }
}
