package com.lorvenix.etm_boss.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvenix.etm_boss.view.MyDialog;

/**
 * One loading dialog (view/MyDialog) for the running request. A new dialogShow replaces the shown
 * one; dialogDismiss may be called when nothing is shown.
 */
public class DialogUtils {
    private static MyDialog dialog;

    public static void dialogShow(Context context) {
        dialogShow(context, null);
    }

    /**
     * The message goes into the layout's @android:id/message text, if the layout has one.
     */
    public static void dialogShow(Context context, String message) {
        dialogDismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new MyDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        if (text != null && message != null) {
            text.setText(message);
            text.setVisibility(View.VISIBLE);
        }
    }

    public static void dialogDismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所在页面已关闭
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
