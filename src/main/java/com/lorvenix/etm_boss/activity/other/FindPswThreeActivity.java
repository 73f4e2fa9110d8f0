/*
 * Final step of a password reset. It reads the mobile number, code and check token passed in by
 * the launching screen, lets the user type a new password with a show/hide toggle, and submits all
 * four values through the user action's FindPwd call. A successful result closes the screen. Any
 * non-null result's tips are shown as a toast, and a null result shows a fixed failure toast.
 */
package com.lorvenix.etm_boss.activity.other;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.TitleBar;

public class FindPswThreeActivity extends BaseActivity {

    private static final int setp=3;


    /**
     * Filled from the "code", "phone" and "checkToken" intent extras in onCreate; each is sent
     * unchanged alongside the new password.
     */
    private String currentCode;
    private String currentMobile;
    private String currentToken;

    private TitleBar titleBar;

    private EditText password;
    private TextView next;
    private MyTextView passwordSee;
    /**
     * Records whether the password is currently shown in clear text; false matches the masked
     * state the field starts in.
     */
    private boolean see=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw_three);
        currentCode =getIntent().getStringExtra("code");
        currentMobile =getIntent().getStringExtra("phone");
        currentToken =getIntent().getStringExtra("checkToken");
        // If any of the three extras is absent, finish() is requested and a toast asks for a new
        // code; execution continues, so the bar and views below are still set up.
        if(currentCode ==null|| currentMobile ==null|| currentToken ==null){
            finish();
            SchoolBoss.getInstance().showToast("请重新获取验证码");
        }
        initBar();
        initView();
    }

    private void initView() {
        password=(EditText)findViewById(R.id.password);
        next=(TextView)findViewById(R.id.sure);
        passwordSee=(MyTextView) findViewById(R.id.password_see);


        passwordSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassward();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Switches between the visible-password and masked input types and swaps the toggle's icon
     * text; see is flipped after the branch so it holds the new state for the next tap.
     */
    public void changePassward(){
        if(!see){
            passwordSee.setText(R.string.seepressimg);
            password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            passwordSee.setText(R.string.seeimg);
            password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        see=!see;
    }
    public void changePassword(){
        String passwordtx=password.getEditableText().toString().trim();
        // Input is trimmed first, so an empty or whitespace-only entry such as "  " has length 0
        // and returns silently without any request.
        if(passwordtx.length()<1){
            return;
        }
        // The progress dialog shown here is dismissed only in onResponse.
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getUserAction().FindPwd(this, currentMobile, currentToken, currentCode, passwordtx,
                new ObjectCallBack(BaseResult.class){

                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        BaseResult result=(BaseResult)response;
                        if(result!=null){
                            // Success closes the screen, but the tips toast below still shows for
                            // both success and failure results.
                            if(result.isCodeSuccess()){
                                finish();
                            }
                            SchoolBoss.getInstance().showToast(result.getTips());
                        }else{
                            SchoolBoss.getInstance().showToast("修改失败");
                        }
                    }
                });
    }
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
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
