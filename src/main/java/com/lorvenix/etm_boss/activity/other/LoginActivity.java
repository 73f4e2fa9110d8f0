/*
 * Login screen. It validates the typed account and password, or sends a demo login with empty
 * credentials, through the user action's Login call, then routes on the result. On success it
 * first checks whether a newer app version is reported and, if so, offers a download instead of
 * continuing. Otherwise, non-null login info is stored on the application object with the access
 * token and the home page opens, while null login info sends a real user to the bind screen. Real
 * credentials are saved after a successful login and replayed on the next start to log in
 * automatically. A local broadcast with the exit action finishes this screen, and onDestroy
 * cancels requests tagged with it and unregisters the receiver.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.AppVersionInfo;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.comment.CommonHelper;
import com.lorvenix.etm_boss.comment.DownloadFile;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.FileUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.MyTipsDialog;
import com.zhy.http.okhttp.OkHttpUtils;

public class LoginActivity extends BaseActivity {

    private EditText accountEdittext;
    private EditText passwordEdittext;
    private MyTextView passwordRightBtn;
    private LinearLayout loginLayout;

    /**
     * One shared listener dispatches by view id; tapping the outer login_layout hides the soft
     * keyboard.
     */
    private View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.forget_password){
               gotoFindPsw();
            }else if(v.getId()==R.id.register){
                gotoRegister();
            }else if(v.getId()==R.id.login){
                goToLogin();
            }else if(v.getId()==R.id.password_right_icon){
                changePassward();
            }else if(v.getId()==R.id.login_layout){
                CommonUtils.HideKeyBoard(LoginActivity.this,loginLayout);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.etm_boss.exitapp");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        initView();
    }

    private void initView(){
        findViewById(R.id.forget_password).setOnClickListener(clickListener);
        findViewById(R.id.register).setOnClickListener(clickListener);
        findViewById(R.id.login).setOnClickListener(clickListener);
        passwordRightBtn=(MyTextView)findViewById(R.id.password_right_icon);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);




        passwordRightBtn.setOnClickListener(clickListener);
        loginLayout.setOnClickListener(clickListener);

        accountEdittext=(EditText)findViewById(R.id.account_edittext);
        passwordEdittext=(EditText)findViewById(R.id.password_edittext);

        findViewById(R.id.demo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo login passes "true" with an empty account and password, so it does not
                // go through goToLogin's empty-field checks. In onResponse, the demo flag keeps
                // these values from being saved and skips the bind screen.
                Login("true","","");
            }
        });

        // Runs last because getCache writes into the edit texts found above and may start a login.
        getCache();
    }

    /**
     * 读取缓存
     */
    public void getCache() {

        // Only a stored mobile and a stored password together trigger automatic login; a mobile
        // number alone just pre-fills the account field.
        String mobile= SharePreferenceHelper.getMobile(this);

        String password=SharePreferenceHelper.getPassWord(this);
        if(mobile!=null&&mobile.length()>0){
            accountEdittext.setText(mobile);
            if(password!=null&&password.length()>0){
                passwordEdittext.setText(password);
                // Auto-login goes through the same validation path as a manual tap, so stored
                // values are checked exactly like typed ones.
                goToLogin();
            }
        }
    }

    private void gotoFindPsw(){
        Intent intent=new Intent(this, FindPswFirstActivity.class);
        startActivity(intent);
    }

    private void gotoRegister(){
        Intent intent=new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void goToLogin(){
        String account=accountEdittext.getEditableText().toString().trim();
        String password=passwordEdittext.getEditableText().toString().trim();
        // Both fields are trimmed first, so whitespace-only entries count as empty and stop here
        // with a toast.
        if(account==null||account.length()<=0){
            SchoolBoss.getInstance().showToast("账号不能为空");
            return;
        }
        if(password==null||password.length()<=0){
            SchoolBoss.getInstance().showToast("密码不能为空");
            return;
        }

        Login("false",account,password);

    }
    /**
     * demo is the string "true" or "false" sent with the request; userName and passWd are final so
     * the callback can save them or pass them to the bind screen.
     */
    private void Login(final String demo, final String userName, final String passWd){
        DialogUtils.dialogShow(this,null);
        SchoolBoss.getInstance().getUserAction().Login(this, userName, passWd, demo, new ObjectCallBack(LoginResult.class){

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult=(LoginResult) response;
                if(loginResult!=null){
                    // The update check comes first on success. When the reported version parses to
                    // a number above CommonHelper.getVersion(), for example 12 against 11, the
                    // update dialog is shown and the login is not completed.
                    if(loginResult.isSuccess()){
                        //先判断是否需要更新
                        if(loginResult.getAppVersionInfo()!=null&& CommonHelper.getVersion()<Integer.parseInt(loginResult.getAppVersionInfo().getVersion())){
                            //需要更新
                            ShowUpdateDialog(loginResult.getAppVersionInfo());
                        }else{
                           //判断是否需要绑定
                            if(loginResult.getLoginInfo()!=null){
                                //不需要绑定
                                if(demo.equals("false")){
                                    // Only real logins are cached. The password field is then
                                    // cleared, while the saved copy still drives auto-login on the
                                    // next start.
                                    SharePreferenceHelper.setMobile(LoginActivity.this,userName);
                                    SharePreferenceHelper.setPassWord(LoginActivity.this,passWd);
                                    passwordEdittext.setText("");
                                }
                                // Both values are set before gotoHomePage, so they are in place
                                // when the home screen is started.
                                SchoolBoss.getInstance().setLoginInfo(loginResult.getLoginInfo());
                                SchoolBoss.getInstance().setAccessToken(loginResult.getAccessToken());
                                gotoHomePage();
                            }else{
                                //需要绑定
                                if(demo.equals("false")){
                                    // A real account without login info goes to binding, carrying
                                    // the phone and password; a demo login in this state does
                                    // nothing more.
                                    Intent intent=new Intent(LoginActivity.this,BindActivity.class);
                                    intent.putExtra("phone",userName);
                                    intent.putExtra("password",passWd);
                                    startActivity(intent);
                                }
                            }
                        }
                    }else{
                        // A failed result shows the tips it carries; a null result falls through
                        // to the fixed failure toast below.
                        SchoolBoss.getInstance().showToast(loginResult.getTips());
                    }
                }else{
                    SchoolBoss.getInstance().showToast("登录失败");
                }
            }
        });
    }

    /**
     * Confirming starts a DownloadFile task for the package URL, passing its MD5 and the app cache
     * directory, and records the new version string; cancelling only dismisses the dialog.
     */
    private void ShowUpdateDialog(final AppVersionInfo appVersionInfo){
        final MyTipsDialog myTipsDialog=new MyTipsDialog(this);
        myTipsDialog.setTitle("更新版本");
        myTipsDialog.setContent("更新至最新版本："+appVersionInfo.getVersionStr());
        myTipsDialog.setLayoutListener(new MyTipsDialog.LayoutListener() {
            @Override
            public void onClick() {

            }
        });
        myTipsDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String tips) {
                new DownloadFile(LoginActivity.this,appVersionInfo.getMd5(),FileUtils.getAppCacheDir(LoginActivity.this)).execute(appVersionInfo.getUrl());
                CommonHelper.setUpdateVersion(appVersionInfo.getVersionStr());
            }
            @Override
            public void dialogCancle(String tips) {
                myTipsDialog.dismiss();
            }
        });
        myTipsDialog.show(accountEdittext);
    }

    private void gotoHomePage(){
        Intent intent=new Intent(this,BossHomePageActivity.class);
        startActivity(intent);
    }

    /**
     * true means the password is currently shown in clear text; changePassward flips it after each
     * switch.
     */
    private boolean see=false;
    public void changePassward(){
        if(!see){
            passwordRightBtn.setText(R.string.seepressimg);
            passwordEdittext.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            passwordRightBtn.setText(R.string.seeimg);
            passwordEdittext.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        see=!see;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exit action finishes the screen, and it is also the only action the
            // registered filter admits.
            if(intent.getAction().equals("com.lorvenix.etm_boss.exitapp")){
                finish();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests whose tag is this activity.
        OkHttpUtils.getInstance().cancelTag(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
