/*
 * Shows a titleless loading dialog whose content is an animated image on a custom background. The
 * animation starts in onCreate, and a key listener closes the dialog on the back key.
 */
package com.lorvenix.etm_boss.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.lorvenix.etm_boss.R;

//简介：自定义dialog

public class MyDialog extends Dialog {
    /**
     * Kept so onCreate can load the background drawable.
     */
    Context context;

    public MyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.progressbg));
        // 自定义progressdialog的样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires requestWindowFeature to be called before content is set, so this order
        // must stay.
        setContentView(R.layout.progressdialog);
        // The image view's drawable must be an AnimationDrawable, or this cast throws. It is
        // started only after the layout exists.
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) findViewById(R.id.image)).getDrawable();
        animation.start();
        this.setOnKeyListener(onkeyListener);
    }

    OnKeyListener onkeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
            // Only the back key is consumed, and it closes the dialog. Other keys return false and
            // keep their default handling.
            boolean b = false;
            if (keycode == KeyEvent.KEYCODE_BACK) {// 是返回键
                dialog.dismiss();
                b = true;
            }
            return b;
        }
    };
}
