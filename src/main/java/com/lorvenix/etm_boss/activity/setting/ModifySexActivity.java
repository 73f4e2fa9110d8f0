/*
 * Lets the user pick a sex by tapping one of two rows. There is no confirm button, so each tap at
 * once calls SetUserInfo with the SEX selector. onCreate finds the views, loads LoginInfo and then
 * highlights the stored choice, so setText needs both initView and the preferences read to have
 * run. A success reply writes the new value into the cached info, saves it through SchoolBoss,
 * broadcasts the userInfo change and closes the screen.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 修改性别
 */
public class ModifySexActivity extends BaseActivity {
    /**
     * Selector telling SetUserInfo the value is for the sex field; the name and email screens pass
     * their own constants.
     */
    private static final int SEX = 2;
    private TitleBar titleBar;

/**
 * The click listener checks the ids of these two tappable rows, not the ids of the text views
 * inside them.
 */
private RelativeLayout maleLayout,femaleLayout;
private MyTextView female,male;
private LoginInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        initBar();
        initView();
        info= SharePreferenceHelper.getLoginInfo(ModifySexActivity.this);
        setText();


    }
    /**
     * The stored sex gets the theme_bg colour and the other label gets theme_white. A null or
     * unmatched value leaves both labels with their layout colours.
     */
    private void setText(){
        if(info.getSex()!=null){
            if(info.getSex().equals("男")){
                male.setTextColor(getResources().getColor(R.color.theme_bg));
                female.setTextColor(getResources().getColor(R.color.theme_white));
            }else if(info.getSex().equals("女")){
                male.setTextColor(getResources().getColor(R.color.theme_white));
                female.setTextColor(getResources().getColor(R.color.theme_bg));
            }
        }
    }
    private void initView(){
        maleLayout= (RelativeLayout) findViewById(R.id.sex_male);
        femaleLayout= (RelativeLayout) findViewById(R.id.sex_female);
        female= (MyTextView) findViewById(R.id.female);
        male= (MyTextView) findViewById(R.id.male);
        maleLayout.setOnClickListener(onClickListener);
        femaleLayout.setOnClickListener(onClickListener);
    }
    /**
     * One listener serves both rows and maps the row id to the string that is sent; any other view
     * id does nothing.
     */
    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.sex_male){
                // Tapping the row that is already highlighted still sends a request, because
                // nothing compares the choice with info.getSex().
                changeSex("男");
            }else if(v.getId()==R.id.sex_female){
                changeSex("女");
            }
        }
    };
    private void  changeSex(final String userDate){
        DialogUtils.dialogShow(ModifySexActivity.this);
        SchoolBoss.getInstance().getSettingAction().SetUserInfo(this, userDate, SEX, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult= (BaseResult) response;
                // A null response shows the generic failure toast; a non-success code shows the
                // server's tips and keeps the screen open.
                if(baseResult!=null){
                    if(baseResult.isCodeSuccess()){
                        // The cached sex changes only after a success code, so a failed tap leaves
                        // both the stored value and the highlight from setText unchanged.
                        info.setSex(userDate);
                        SchoolBoss.getInstance().setLoginInfo(info);
                        SchoolBoss.getInstance().showToast("修改成功");
                        LocalBroadcastManager.getInstance(ModifySexActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    }else {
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
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Only the left back button is set up here, so picking a row is the only way to submit.
        titleBar.setBarTitle("性别");

    }
}
