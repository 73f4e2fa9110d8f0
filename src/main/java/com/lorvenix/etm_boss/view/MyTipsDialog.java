/*
 * A full-screen popup with a title, content text and two buttons. Each button dismisses the popup
 * first and then reports the stored guid to a DialogListener, so the caller can tell which item
 * the answer belongs to. A tap on the surrounding layout goes to a LayoutListener when one is set
 * and dismisses otherwise. All setup happens once in init, which ignores its attrs and style
 * arguments. Listeners and guid are read at click time, so they can be set before or after show.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.utils.ScreenUtils;

public class MyTipsDialog extends PopupWindow {
    private View digview;
    private TextView dialogtitle;
    private TextView dialogcontent;
    private Button sure;
    private Button cancle;
    private RelativeLayout relativelayout;
    private Context mContext;
    private DialogListener dialogListener;
    /**
     * Passed unchanged to both DialogListener callbacks; it is null if setGuid was never called.
     */
    private String guid;//传递的guid

    public void setLayoutListener(LayoutListener layoutListener){
        this.layoutListener = layoutListener;
    }
    private LayoutListener layoutListener;

    public MyTipsDialog(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public MyTipsDialog(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init(attrs,0);
    }

    public MyTipsDialog(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs,defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflated without a parent because the popup takes ownership of it through setContentView
        // below.
        digview = LayoutInflater.from(mContext).inflate(R.layout.calldialog, null);
        dialogtitle = (TextView) digview.findViewById(R.id.title);
        dialogcontent = (TextView) digview.findViewById(R.id.content);
        relativelayout = (RelativeLayout) digview.findViewById(R.id.relativelayout);
        digview.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener sees the popup already closed
                // and can show it or another dialog again.
                dismiss();
                if (dialogListener != null){
                    dialogListener.dialogCancle(guid);
                }
            }
        });
        sure = (Button) digview.findViewById(R.id.sure);
        // Default label, which setSure can replace.
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null){
                    dialogListener.dialogSure(guid);
                }
            }
        });
        // A set LayoutListener replaces the default dismiss, so that listener has to dismiss the
        // popup itself if it should close.
        relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListener != null) {
                    layoutListener.onClick();
                }else {
                    dismiss();
                }
            }
        });
        this.setContentView(digview);
        // Height is the screen height minus the status bar height, so the translucent backdrop
        // fills everything under the status bar; width is the full screen width.
        this.setHeight(ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusHeight(mContext));
        this.setWidth(ScreenUtils.getScreenWidth(mContext));
        this.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.translucency_bg));
        this.setOutsideTouchable(true);
        // Being focusable lets the popup receive key events such as back, which dismisses it.
        this.setFocusable(true);
    }

    public void setTitle(String title){
        dialogtitle.setText(title);
    }

    public void setContent(String content){
        dialogcontent.setText(content);
    }

    public void setSure(String sureBttext){
        sure.setText(sureBttext);
    }

    public void setDialogListener(DialogListener listener){
        dialogListener = listener;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * The view only supplies the window to attach to. Because the popup is as tall as the screen
     * minus the status bar, BOTTOM gravity with zero offsets places it right under the status bar.
     */
    public void show(View view){
        this.showAtLocation(view, Gravity.BOTTOM,0,0);
    }

    public interface DialogListener{
        void dialogSure(String guid);
        void dialogCancle(String guid);
    }

    public interface LayoutListener{
        void onClick();
    }
}
