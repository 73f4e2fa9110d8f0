/*
 * First step of password recovery. It checks the typed phone number locally with
 * CommonUtils.IsMobile, then asks the server via FindPwd. On success it hands the returned
 * checkToken and the phone to FindPswSecondActivity and closes itself.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.FindPasswordBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.TitleBar;

public class FindPswFirstActivity extends BaseActivity {
    private EditText phoneEditText;
    private TextView sure;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw);
        initBar();
        initView();


    }

    private void initView(){
        sure = (TextView) findViewById(R.id.sure);
        phoneEditText = (EditText) findViewById(R.id.account_edittext);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPhone();
            }
        });
    }

    private void confirmPhone(){
        // phone is final so the callback can forward the exact text that was sent.
        final String phone = phoneEditText.getEditableText().toString();
        if (CommonUtils.IsMobile(phone)) {
            DialogUtils.dialogShow(this);
            SchoolBoss.getInstance().getUserAction().FindPwd(this, phone, new ObjectCallBack(FindPasswordBack.class) {
                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    FindPasswordBack result = (FindPasswordBack) response;
                    // All three conditions must hold to move on. A null response only dismisses
                    // the dialog, while a failed one shows the server's tips.
                    if (result != null && result.isCodeSuccess() && result.getCheckToken() != null) {
                        Intent intent = new Intent(FindPswFirstActivity.this, FindPswSecondActivity.class);
                        intent.putExtra("checkToken", result.getCheckToken());
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        // Finishing removes this step from the back stack, so pressing back on the
                        // code screen does not return here.
                        finish();
                    } else if (result != null) {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                }
            });
        } else {
            // Numbers that fail the local format check never reach the server.
            SchoolBoss.getInstance().showToast("电话号码格式不正确");
        }
    }

    private void initBar(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBarTitle(R.string.forget_password);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


}
