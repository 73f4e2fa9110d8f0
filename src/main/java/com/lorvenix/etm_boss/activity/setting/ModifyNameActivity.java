/*
 * Lets the user edit their nickname. The field is prefilled from LoginInfo read from shared
 * preferences, and the tick button sends the trimmed text through SetUserInfo with the NAME
 * selector. Only a success reply changes the cached info, which is then stored through SchoolBoss
 * and announced by local broadcast before the screen closes. info must be loaded before initView,
 * which reads the user name from it.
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
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 修改昵称
 */
public class ModifyNameActivity extends BaseActivity {

    /**
     * Tells SetUserInfo which profile field the value belongs to; the email and sex screens pass 5
     * and 2.
     */
    private static final int NAME = 3;
    private TitleBar titleBar;
    private EditText nameEdittext;
    private LoginInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        initBar();
        info=SharePreferenceHelper.getLoginInfo(this);
        initView();

    }
    private void initView(){
        nameEdittext= (EditText) findViewById(R.id.user_name);
        nameEdittext.setText(info.getUserName());
    }
    private void  changeName(final String userDate){
        DialogUtils.dialogShow(ModifyNameActivity.this);
        SchoolBoss.getInstance().getSettingAction().SetUserInfo(this, userDate, NAME, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult= (BaseResult) response;
                if(baseResult!=null){
                    if(baseResult.isCodeSuccess()){
                        // On success the local copy takes the exact string that was sent, so the
                        // cache matches the server without fetching again.
                        info.setUserName(userDate);
                        SchoolBoss.getInstance().setLoginInfo(info);
                        SchoolBoss.getInstance().showToast("修改成功");
                        LocalBroadcastManager.getInstance(ModifyNameActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    }else {
                        // A non-success code shows the server's tips and leaves the screen open
                        // for another try; a null response gets the generic failure toast.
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
        titleBar.setBarTitle("昵称");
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
                // Only emptiness is checked here. "  Tom " is trimmed and sent as "Tom", while "
                // " trims to "" and shows the empty-name toast.
                String string= nameEdittext.getEditableText().toString().trim();
                if(string!=null&&string.length()>0){
                    changeName(string);
                }else {
                    SchoolBoss.getInstance().showToast("昵称不能为空");
                }
            }
        });
    }
}
