/*
 * A horizontally scrolling strip of titles. One LinearLayout child holds a TextView per title,
 * rebuilt by addStringList. A tap reports the title's index to the listener.
 * setPagerChangeListenerToTextView colours the chosen title and smoothly scrolls to centre it.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;

import java.util.List;

/**
 * 可横向滚动的标题栏：每个标题一个 TextView，选中的标题变色并滚到中间。
 */
public class NewsTitleHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout titleLayout;
    private OnItemClickListener onItemClickListener;

    public NewsTitleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        titleLayout = new LinearLayout(context);
        // HorizontalScrollView takes a single direct child, so all titles go inside titleLayout.
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addStringList(List<String> titles, Context context) {
        // Old titles are removed, so indexes always start at 0 for the new list.
        titleLayout.removeAllViews();
        // Converts 15 dp to pixels. At density 2.0 that is 30 px on each side.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(titles.get(i));
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, 0, padding, 0);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                }
            });
            titleLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** 选中第 position 个标题：变色并滚动到可见的中间位置 */
    public void setPagerChangeListenerToTextView(int position) {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            ((TextView) titleLayout.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.theme_bg : R.color.text_grey));
        }
        View selected = titleLayout.getChildAt(position);
        if (selected != null) {
            // This scroll x puts the centre of the chosen title at the centre of the strip. With
            // left 500, title width 100 and strip width 400, the result is 500 − 150 = 350. Values
            // past either end are clamped by the scroll view.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }
}
