/*
 * Edits the signed-in user's birth date. On entry it loads the saved login info, shows the stored
 * birthday in the label and opens a date picker straight away; picking a date rewrites the label.
 * The tick button sends the label's text to SetUserInfo with the BIRTH selector. On success it
 * stores that text back into the login info, broadcasts a user-info change and closes.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseFragmentActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DateUtils;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.MyDateTimePickerDialogUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;
import com.lorvenix.etm_boss.view.PickerView.listener.OnDateSetListener;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 修改生日页
 */
public class ModifyBirthActivity extends BaseFragmentActivity {
    /**
     * Selector passed to SetUserInfo with the new value to say which user field is being changed.
     */
    private static final int BIRTH = 4;
    private TitleBar titleBar;
    private TextView birthText;
    private LoginInfo info;
    /**
     * Starts at the current time and is replaced by the picked date; it feeds the label text,
     * while the value saved is read from the label, not from this field.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_birth);
        initBar();
        currentTime = DateUtils.getCurrentTime();
        // info must be loaded before initView, which reads its birth date for the label.
        info = SharePreferenceHelper.getLoginInfo(this);
        initView();
        // Opens the picker right away, so the user lands on date selection.
        showBirth();
    }
    private void showBirth(){
        MyDateTimePickerDialogUtils.mDialogDataBirthShow(this, getSupportFragmentManager(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                currentTime = millseconds;
                // The picked milliseconds become a yyyy-MM-dd date string, which is then
                // reformatted into the year-month-day form shown in the label.
                birthText.setText(StringUtil.TimeToTime(DateUtils.getCurrentDate(currentTime), "yyyy-MM-dd", "yyyy年MM月dd日"));
            }

            @Override
            public void onCancle(TimePickerDialog timePickerView) {

            }
        });
    }
    private void initView() {
        birthText = (TextView) findViewById(R.id.birth_text);
        birthText.setText(StringUtil.TimeToTime(info.getBirthdate(), "yyyy年MM月dd日"));
        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirth();
            }
        });
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("生日");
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
                // The value saved is the label text exactly as shown, in the label's display
                // format.
                String date = birthText.getText().toString();
                changeBirth(date);
            }
        });
    }

    private void changeBirth(final String userDate) {
        DialogUtils.dialogShow(ModifyBirthActivity.this);
        SchoolBoss.getInstance().getSettingAction().SetUserInfo(this, userDate, BIRTH, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult baseResult = (BaseResult) response;
                if (null != baseResult) {
                    if (baseResult.isCodeSuccess()) {
                        // The local copy is updated only after the server accepts the change, and
                        // setLoginInfo makes it the app-wide login info.
                        info.setBirthdate(userDate);
                        SchoolBoss.getInstance().setLoginInfo(info);
                        SchoolBoss.getInstance().showToast("修改成功");
                        // Other screens listening for "com.lorvenix.change.userInfo" are told to
                        // refresh user details before this one closes.
                        LocalBroadcastManager.getInstance(ModifyBirthActivity.this).sendBroadcast(new Intent("com.lorvenix.change.userInfo"));
                        finish();
                    } else {
                        SchoolBoss.getInstance().showToast(baseResult.getTips());
                    }
                } else {
                    // A null response shows a generic failure toast; the dialog has already been
                    // dismissed at the top of onResponse.
                    SchoolBoss.getInstance().showToast("修改失败");
                }
            }

        });
    }
}
