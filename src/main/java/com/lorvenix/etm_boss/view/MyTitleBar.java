/*
 * A title bar with a centred title and left and right MyTextView buttons, inflated from one
 * layout. Fixed internal click handlers forward each tap to whichever OnClickListener was set
 * last, so handlers can be swapped at any time without registering again, and a null listener
 * means the tap is ignored. The String button setters run their text through Html.fromHtml, so
 * markup and character entities in those strings are rendered.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;

public class MyTitleBar extends RelativeLayout {
    private MyTextView leftButton;
    private MyTextView rightButton;
    private TextView title;
    private OnClickListener leftListener;
    private OnClickListener rightListener;

    public MyTitleBar(Context context) {
        super(context);
        init(context);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mytitlebar, this, true);

        leftButton = (MyTextView) view.findViewById(R.id.bar_left_btn);
        rightButton = (MyTextView) view.findViewById(R.id.bar_right_btn);
        title = (TextView) view.findViewById(R.id.bar_title);
        // The stored listener is read on each click and receives the clicked button view.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null){
                    leftListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null){
                    rightListener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * setText(int) treats the argument as a string resource id, so an id that does not exist
     * throws Resources.NotFoundException.
     */
    public void setTitle(int titleRes){
        title.setText(titleRes);
    }

    public void setLeftButton(String left) {
        // Only the String overload parses HTML; the resource overload below sets the text as it
        // is.
        leftButton.setText(Html.fromHtml(left));
    }

    public void setLeftButton(int leftRes){
        leftButton.setText(leftRes);
    }

    public void setRightButton(String right) {
        // Setting text makes the right button visible if it was GONE. No method here changes the
        // left button's visibility.
        if (rightButton.getVisibility() == GONE){
            rightButton.setVisibility(VISIBLE);
        }
        rightButton.setText(Html.fromHtml(right));
    }

    public void setLeftListener(OnClickListener listener){
        leftListener = listener;
    }

    public void setRightListener(OnClickListener listener){
        rightListener = listener;
    }
}
