/*
 * Drives phone-number sign-up: the user requests an SMS code, fills in the code and a password,
 * and submits, after which the screen hands the phone and password to the binding screen and
 * closes. getCode stores the number it validated in currentMobile, and Register later submits that
 * stored number rather than re-reading the phone field, so a code must be requested before
 * registering. One click listener routes every tappable view by id. A 60-second CountDownTimer
 * created in initView locks the code button between requests, and onDestroy cancels it.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.TitleBar;

public class RegisterActivity extends BaseActivity {
    private TitleBar myTitleBar;
    private EditText phone,code,password;
    private MyTextView passwordSee;
    private TextView getCode,register,registerTreaty,login;
    private LinearLayout registerLayout;
    /**
     * Set on each code request, even when the number then fails validation; null until the first
     * request.
     */
    private String currentMobile;//当前注册的手机号
    private CountDownTimer timer;//重新获取验证码倒计时
    /**
     * Shared by all clickable views and dispatched on view id; the getCode button is detached from
     * it while the countdown runs and reattached in onFinish.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.register:
                    Register();
                    break;
                case R.id.registerlayout:
                    // Tapping the blank background of the form hides the soft keyboard.
                    CommonUtils.HideKeyBoard(RegisterActivity.this,registerLayout);
                    break;
                case R.id.getcode:
                    getCode();
                    break;
                case R.id.password_see:
                    changePassward();
                    break;
                case R.id.register_treaty:
                    //提供服务条款
                    Intent intent=new Intent(RegisterActivity.this,TreatyActivity.class);
                    startActivity(intent);
                    break;
                //登录
                case R.id.login:
                    // Closing this screen returns to the one beneath it on the back stack.
                    finish();
                    break;
            }
        }
    };
    /**
     * Tracks whether the password is currently shown in plain text; changePassward toggles it.
     */
    private boolean see=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }
    private void initView()
    {
        phone=(EditText)findViewById(R.id.mobile);
        code=(EditText)findViewById(R.id.code);
        password=(EditText)findViewById(R.id.password);
        passwordSee=(MyTextView)findViewById(R.id.password_see);
        getCode=(TextView)findViewById(R.id.getcode);
        register=(TextView)findViewById(R.id.register);
        registerTreaty=(TextView)findViewById(R.id.register_treaty);
        registerLayout=(LinearLayout)findViewById(R.id.registerlayout);
        login =(TextView)findViewById(R.id.login);
        register.setOnClickListener(onClickListener);
        registerTreaty.setOnClickListener(onClickListener);
        getCode.setOnClickListener(onClickListener);
        registerLayout.setOnClickListener(onClickListener);
        passwordSee.setOnClickListener(onClickListener);
        login.setOnClickListener(onClickListener);
        // 60000 ms in total with a 1000 ms tick, so the button counts down in whole seconds before
        // onFinish re-enables it.
        timer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left, e.g. 42500 ms remaining gives
                // 42500/1000 = 42, shown as "42秒".
                getCode.setText(millisUntilFinished/1000+"秒");
                getCode.setTextColor(getResources().getColor(R.color.text_grey_light));
            }

            @Override
            public void onFinish() {
                getCode.setText("重新获取");
                // Re-attaches the shared listener that was removed when the code was sent, making
                // the button clickable again.
                getCode.setOnClickListener(onClickListener);
                getCode.setTextColor(getResources().getColor(R.color.theme_bg));
            }
        };
    }
    private void initBar()
    {
        myTitleBar=(TitleBar)findViewById(R.id.my_title_bar);
        myTitleBar.setBarTitle("注册");
        myTitleBar.setLeftBt(R.string.backimg);
        myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
    //获取验证码
    private void getCode()
    {
        // Captured before validation, so Register later sees what was typed at the last request
        // even if the phone field has been edited since.
        currentMobile=phone.getEditableText().toString();
        if(!CommonUtils.IsMobile(currentMobile))
            SchoolBoss.getInstance().showToast("电话号码格式不正确");
        else
        {
            // The loading dialog is dismissed in the callback on both the success and failure
            // paths.
            DialogUtils.dialogShow(this);

            SchoolBoss.getInstance().getUserAction().GetCode(this, currentMobile, new ObjectCallBack(BaseResult.class) {
                @Override
                public void onResponse(Object response, int id) {
                    BaseResult result=(BaseResult)response;
                    DialogUtils.dialogDismiss();
                    // A null response gets a generic failure message; otherwise the server's tip
                    // text explains the failure.
                    if(result==null||!result.isSuccess())
                    {
                        if(result!=null)
                          SchoolBoss.getInstance().showToast(result.getTips());
                        else
                            SchoolBoss.getInstance().showToast("发送失败");
                    }
                    else
                    {
                        SchoolBoss.getInstance().showToast("发送成功");
                        // Removing the listener is what blocks repeat requests during the
                        // countdown; the timer's onFinish restores it.
                        getCode.setOnClickListener(null);
                        timer.start();
                    }
                }
            });
        }
    }

    private void Register()
    {
        final String codetx= code.getEditableText().toString().trim();
        final String  pswtx=password.getEditableText().toString().trim();
        // Checks the stored number, not the phone field, so registering without a prior code
        // request stops here.
        if(currentMobile==null||!CommonUtils.IsMobile(currentMobile)||codetx.length()<=0
                ||!CommonUtils.IsPswLegal(pswtx))
        {
            // Picks one message in priority order (missing code, then phone format, then password
            // rule), so only the first failing check is reported.
            if(codetx==null||codetx.length()<1)
                SchoolBoss.getInstance().showToast("请先获取验证码");
            else if(currentMobile==null||!CommonUtils.IsMobile(currentMobile))
                SchoolBoss.getInstance().showToast("电话号码格式不正确");
            else if(!CommonUtils.IsPswLegal(pswtx))
                SchoolBoss.getInstance().showToast("密码为6-20位的字母和数字");
            return;
        }
        DialogUtils.dialogShow(this);
        // Sends the number captured at code request time together with the trimmed password and
        // code.
        SchoolBoss.getInstance().getUserAction().Register(this, currentMobile, pswtx,codetx, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result=(BaseResult)response;
                if(result==null)
                {
                    SchoolBoss.getInstance().showToast("注册失败");
                }
                else  if(result.isSuccess())
                {
                    //注册成功则进入绑定界面
                    Intent intent=new Intent(RegisterActivity.this,BindActivity.class);
                    // The binding screen receives the same phone and password that were just
                    // registered, and finish() removes the registration screen from the back
                    // stack.
                    intent.putExtra("phone",currentMobile);
                    intent.putExtra("password",pswtx);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    SchoolBoss.getInstance().showToast(result.getTips());
                }
            }
        });
    }

    /**
     * Flips the password field between visible and masked input and swaps the eye icon to match,
     * then inverts see so the next tap reverses it.
     */
    public void changePassward()
    {
        if(!see)
        {
            passwordSee.setText(R.string.seepressimg);
            // The characters are shown.
            password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
            passwordSee.setText(R.string.seeimg);
            // The characters are masked
            // again.
            password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        see=!see;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button after the activity is gone.
        timer.cancel();
    }
}
