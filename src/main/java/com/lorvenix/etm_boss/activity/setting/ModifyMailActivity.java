/*
 * Lets the user edit their stored email and send it to the server; the cached login info changes
 * only after a success reply. onCreate builds the title bar, loads LoginInfo from shared
 * preferences and then fills the field, so info must be loaded before initView reads it. The tick
 * button trims and checks the input. changeMail sends it with the MAIL selector, and its callback
 * updates info, sends a local broadcast and closes the screen.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 修改邮箱
 */
public class ModifyMailActivity extends BaseActivity {
    /**
     * Selector passed to SetUserInfo with the new value; the name and sex screens pass 3 and 2
     * instead.
     */
    private static final int MAIL =5;
    private TitleBar titleBar;

    private EditText mailEdittext;
    private LoginInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mail);
        initBar();
        info= SharePreferenceHelper.getLoginInfo(this);
        initView();
    }

    private void initView() {
        mailEdittext= (EditText) findViewById(R.id.mail_text);
        mailEdittext.setText(info.getEmail());
    }

    private void  changeMail(final String userDate){
        // onResponse dismisses this dialog before checking anything, so every reply path clears
        // it.
        DialogUtils.dialogShow(ModifyMailActivity.this);
        SchoolBoss.getInstance().getSettingAction().SetUserInfo(this, userDate, MAIL, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult= (BaseResult) response;
                if(baseResult!=null){
                    if(baseResult.isCodeSuccess()){
                        // Only a success code touches the cache: the new value goes into info,
                        // setLoginInfo stores it app-wide, and the userInfo broadcast reaches any
                        // local receivers before finish.
                        info.setEmail(userDate);
                        SchoolBoss.getInstance().setLoginInfo(info);
                        SchoolBoss.getInstance().showToast("修改成功");
                        LocalBroadcastManager.getInstance(ModifyMailActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    }else {
                        // A failure code shows the server's tips and keeps the screen open, so the
                        // user can correct the address and send again.
                        SchoolBoss.getInstance().showToast(baseResult.getTips());
                    }
                }else {
                    SchoolBoss.getInstance().showToast("修改失败");
                }
            }
        });
    }
    private void initBar(){
        titleBar= (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("邮箱");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightBt(R.string.tickimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() {
                // Trimming first turns whitespace-only input such as "   " into "", whose length
                // of 0 sends it to the format-error toast, the same as text StringUtil.isMail
                // rejects.
                String string= mailEdittext.getEditableText().toString().trim();
                if(string!=null&&string.length()>0&& StringUtil.isMail(string)){
                    changeMail(string);
                }else {
                    SchoolBoss.getInstance().showToast("邮箱格式不正确");
                }
            }
        });
    }
}
