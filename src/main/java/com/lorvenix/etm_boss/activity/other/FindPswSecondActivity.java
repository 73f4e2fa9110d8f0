/*
 * Second step of password recovery. It receives checkToken and phone from the first step and lets
 * the user request an SMS code and then submit it. getCode calls the three-argument FindPwd to
 * send a code and starts a 60 s countdown that blocks resending. checkCode calls the four-argument
 * FindPwd with the typed code. A successful check forwards the new checkToken, the phone and the
 * code to FindPswThreeActivity and closes this screen.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.FindPasswordBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.TitleBar;

public class FindPswSecondActivity extends BaseActivity {
    private TextView phone;
    private EditText codeEditText;
    private Button getCode;
    private TextView sure;
    private CountDownTimer timer;
    private boolean getcode = true;
    private TitleBar titleBar;
    /**
     * Token from the previous step, sent with both the code request and the code check.
     */
    private String currentToken;
    private String currentMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);
        currentToken = getIntent().getStringExtra("checkToken");
        currentMobile = getIntent().getStringExtra("phone");
        // Missing extras mean the screen was not opened from the first step with a token, so it
        // closes and asks the user to verify again. initView is skipped in that case, so timer
        // stays null.
        if(currentToken == null || currentMobile == null){
            finish();
            SchoolBoss.getInstance().showToast("请重新认证账号");
        }else{
            initBar();
            initView();
        }

    }

    private void initView(){
        phone = (TextView) findViewById(R.id.phone);
        codeEditText = (EditText) findViewById(R.id.code_edittext);
        getCode = (Button) findViewById(R.id.get_code);
        sure = (TextView) findViewById(R.id.sure);

        // Runs 60000 ms in total, ticking every 1000 ms. onTick shows whole seconds left; for
        // example, 42000 ms shows 42 followed by the seconds suffix, in grey.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "秒");
                getCode.setTextColor(getResources().getColor(R.color.text_grey_light));
            }

            @Override
            public void onFinish() {
                getCode.setText("重新获取");
                // The click listener was removed when the countdown started; reattaching the
                // shared listener field re-enables resending.
                getCode.setOnClickListener(listener);
                getCode.setTextColor(getResources().getColor(R.color.theme_bg));
            }
        };
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        // Masks the middle four digits only for 11-character numbers, e.g. 12345678901 shows as
        // 123****8901. Other lengths leave the label as laid out.
        if(currentMobile.length() == 11){
            phone.setText("验证手机号："+ currentMobile.substring(0,3) + "****" + currentMobile.substring(7,11));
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

    /**
     * Requires a non-empty code before any request is sent; an empty field shows a prompt instead.
     */
    private void checkCode(){
        if(getcode) {
            final String currentCode = codeEditText.getEditableText().toString();
            if (currentCode != null && currentCode.length() > 0) {
                checkCode(currentCode);
            } else {
                SchoolBoss.getInstance().showToast("请输入验证码");
            }
        }else {
            SchoolBoss.getInstance().showToast("请获取验证码");
        }
    }


    /**
     * On success the server returns a fresh checkToken that the third step needs, along with the
     * phone and the code the user typed.
     */
    private void checkCode(final String currentCode){
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getUserAction().FindPwd(this, currentMobile,currentToken,currentCode,
                new ObjectCallBack(FindPasswordBack.class) {
            @Override
            public void onResponse(Object response,int id) {
                DialogUtils.dialogDismiss();
                FindPasswordBack result = (FindPasswordBack) response;
                // A null response only closes the dialog. A failure shows the server's tips and
                // keeps the user here to retry.
                if (result != null && result.isCodeSuccess() && result.getCheckToken() != null) {
                    Intent intent = new Intent(FindPswSecondActivity.this, FindPswThreeActivity.class);
                    intent.putExtra("checkToken", result.getCheckToken());
                    intent.putExtra("phone", currentMobile);
                    intent.putExtra("code",currentCode);
                    startActivity(intent);
                    finish();
                } else if(result != null){
                    SchoolBoss.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    /**
     * The three-argument FindPwd overload asks the server to send a code to currentMobile.
     */
    private void getCode(){
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getUserAction().FindPwd(this, currentMobile,currentToken,
                new ObjectCallBack(FindPasswordBack.class) {
                    @Override
                    public void onResponse(Object response,int id) {
                        FindPasswordBack result = (FindPasswordBack) response;
                        DialogUtils.dialogDismiss();
                        if (result != null && result.isCodeSuccess()) {
                            SchoolBoss.getInstance().showToast("发送成功");
                            getcode = true;
                            // Detaching the click listener for the countdown stops repeated sends
                            // until onFinish restores it.
                            getCode.setOnClickListener(null);
                            timer.start();
                        } else if (result != null) {
                            SchoolBoss.getInstance().showToast(result.getTips());
                        } else {
                            // Unlike the other branches, a null response gets a generic failure
                            // toast.
                            SchoolBoss.getInstance().showToast("发送失败");
                        }
                    }
                });
    }

    /**
     * Kept as a field so onFinish can reattach the same handler after the countdown.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCode();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when onCreate finished early. Cancelling it stops ticks from touching
        // views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
