/*
 * Changes the user's password. Two eye buttons switch each field between masked and visible text.
 * The confirm button validates the trimmed inputs before calling the user action's UpdatePwd. On a
 * success code the screen returns RESULT_OK to its caller and closes, and the server's tips text
 * is toasted whether the change succeeded or not.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 更改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText oldPassword;
    private EditText newPassword;
    private TextView sure;
    private TitleBar titleBar;
    /**
     * Eye toggles for the two fields; their text swaps between seeimg and seepressimg to match the
     * field state.
     */
    private MyTextView oldPasswordSee;
    private MyTextView newPasswordSee;

    /**
     * Each flag is read before it is flipped. Starting from false, the first tap on an eye makes
     * the text visible, the second hides it again, and it alternates after that.
     */
    private boolean oldPwSee = false;
    private boolean newPwSee = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initBar();
        initView();
    }

    private void initView() {
        oldPassword = (EditText) findViewById(R.id.oldpassword);
        newPassword = (EditText) findViewById(R.id.newpassword);
        oldPasswordSee = (MyTextView) findViewById(R.id.oldpassword_see);
        newPasswordSee = (MyTextView) findViewById(R.id.newpassword_see);
        oldPasswordSee.setOnClickListener(listener);
        newPasswordSee.setOnClickListener(listener);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(listener);
    }

    public void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("修改密码");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * A single listener for both eyes and the confirm button, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.oldpassword_see) {
                if (!oldPwSee) {
                    oldPasswordSee.setText(R.string.seepressimg);
                    // VISIBLE_PASSWORD shows the characters, and the PASSWORD variant in the else
                    // branch masks them again.
                    oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPasswordSee.setText(R.string.seeimg);
                    oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // The flag is flipped after the branch, so the next tap takes the other branch.
                oldPwSee = !oldPwSee;
            } else if (view.getId() == R.id.newpassword_see) {
                if (!newPwSee) {
                    newPasswordSee.setText(R.string.seepressimg);
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPasswordSee.setText(R.string.seeimg);
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                newPwSee = !newPwSee;
            } else if (view.getId() == R.id.sure) {
                Change();
            }
        }
    };

    private void Change() {
        // Both values are trimmed, so leading and trailing spaces are not sent, and a field of
        // only spaces counts as empty.
        String oldpw = oldPassword.getEditableText().toString().trim();
        String newpw = newPassword.getEditableText().toString().trim();
        // trim never returns null, so the length check alone decides. An empty field stops with a
        // toast before any request is made.
        if (oldpw == null || oldpw.length() < 1) {
            SchoolBoss.getInstance().showToast("请输入旧密码");
            return;
        }
        if (newpw == null || newpw.length() < 1) {
            SchoolBoss.getInstance().showToast("请输入新密码");
            return;
        }
        // The comparison runs after trimming, so "abc " and "abc" count as the same and are
        // rejected.
        if (oldpw.equals(newpw)) {
            SchoolBoss.getInstance().showToast("新密码不能与旧密码相同");
            return;
        }
        // Dismissed at the start of onResponse, whatever the result.
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getUserAction().UpdatePwd(this,oldpw,newpw,new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null) {
                    if (result.isCodeSuccess()) {
                        Intent intent = new Intent();
                        // The result intent carries no extras; the caller sees only RESULT_OK.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // This also runs after finish() on success, so the tips toast still appears as
                    // the screen closes.
                    SchoolBoss.getInstance().showToast(result.getTips());
                } else {
                    SchoolBoss.getInstance().showToast("修改密码");
                }
            }
        });
    }
}
