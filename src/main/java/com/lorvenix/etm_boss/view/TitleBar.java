/*
 * A title bar built by inflating view_title_bar into this RelativeLayout. It has a left button, a
 * tappable title, a title icon, a right icon button with a red dot, and a right text button. One
 * shared click listener compares the clicked view with each field and calls the matching listener
 * field, so listeners can be set or replaced at any time. A null listener makes that tap do
 * nothing. Each content setter also makes its button visible. Nothing in this class hides the
 * buttons again.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;

/**
 * 标题栏：左按钮、标题（可带图标）、最右侧图标按钮（带未读红点）和文字按钮。
 * 按钮在设置内容后才显示；点击通过字段转发，监听可以随时替换。
 */
public class TitleBar extends RelativeLayout {
    private MyTextView leftBt;
    private MyTextView titleIcon;
    private MyTextView rightRightBt;
    private TextView rightRightTextBt;
    private TextView title;
    private TextView redBtn;

    private OnLeftClickListener onLeftClickListener;
    private OnRightRightClickListener onRightRightClickListener;
    private OnRightRightTextClickListener onRightRightTextClickListener;
    private OnTitleClickListener onTitleClickListener;
    private OnTitleIconClickListener onTitleIconClickListener;

    public TitleBar(Context context) {
        super(context);
        // Both constructors go through init, so a bar created in code or from XML is set up the
        // same way.
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true adds the layout's views as children of this bar, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        // The theme background is applied only when no background came from XML, because the super
        // constructor has already applied android:background.
        if (getBackground() == null) {
            setBackgroundResource(R.color.theme_bg);
        }
        leftBt = (MyTextView) findViewById(R.id.title_left_bt);
        titleIcon = (MyTextView) findViewById(R.id.title_icon);
        rightRightBt = (MyTextView) findViewById(R.id.title_right_right_bt);
        rightRightTextBt = (TextView) findViewById(R.id.title_right_right_text_bt);
        title = (TextView) findViewById(R.id.title_text);
        // The red dot gets no click listener. setRedBtn only shows or hides it.
        redBtn = (TextView) findViewById(R.id.title_red_dot);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches by identity against the fields. A tap on a view whose listener is null
                // falls through with no effect.
                if (v == leftBt && onLeftClickListener != null) {
                    onLeftClickListener.onClick();
                } else if (v == rightRightBt && onRightRightClickListener != null) {
                    onRightRightClickListener.onClick();
                } else if (v == rightRightTextBt && onRightRightTextClickListener != null) {
                    onRightRightTextClickListener.onClick();
                } else if (v == title && onTitleClickListener != null) {
                    onTitleClickListener.onClick();
                } else if (v == titleIcon && onTitleIconClickListener != null) {
                    onTitleIconClickListener.onClick();
                }
            }
        };
        // All five clickable views share this one listener.
        leftBt.setOnClickListener(listener);
        titleIcon.setOnClickListener(listener);
        rightRightBt.setOnClickListener(listener);
        rightRightTextBt.setOnClickListener(listener);
        title.setOnClickListener(listener);
    }

    public void setBarTitle(String barTitle) {
        title.setText(barTitle);
    }

    public void setBarTitle(int resId) {
        title.setText(resId);
    }

    public void setLeftBt(int resId) {
        leftBt.setText(resId);
        // Calling this again only updates the text, since the button is already visible.
        leftBt.setVisibility(VISIBLE);
    }

    public void setRightRightBt(int resId) {
        rightRightBt.setText(resId);
        rightRightBt.setVisibility(VISIBLE);
    }

    public void setRightRightTextBt(String text) {
        rightRightTextBt.setText(text);
        rightRightTextBt.setVisibility(VISIBLE);
    }

    public void setTitleIcon(int resId) {
        titleIcon.setText(resId);
        titleIcon.setVisibility(VISIBLE);
    }

    /** 显示或隐藏未读红点 */
    public void setRedBtn(boolean show) {
        // GONE rather than INVISIBLE, so the hidden dot takes no space in the layout.
        redBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        // The listener is read at click time, so replacing it takes effect on the next tap.
        onLeftClickListener = listener;
    }

    public void setOnRightRightClickListener(OnRightRightClickListener listener) {
        onRightRightClickListener = listener;
    }

    public void setOnRightRightTextClickListener(OnRightRightTextClickListener listener) {
        onRightRightTextClickListener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        onTitleClickListener = listener;
    }

    public void setOnTitleIconClickListener(OnTitleIconClickListener listener) {
        onTitleIconClickListener = listener;
    }

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightRightClickListener {
        void onClick();
    }

    public interface OnRightRightTextClickListener {
        void onClick();
    }

    public interface OnTitleClickListener {
        void onClick();
    }

    public interface OnTitleIconClickListener {
        void onClick();
    }
}
