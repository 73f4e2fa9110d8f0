/*
 * Collects free-text feedback and submits it to the server. Each edit changes the send button's
 * background depending on whether the trimmed text is empty. Tapping send checks the same
 * condition again: empty input shows a toast, and any other text is posted through AddFeedBack. A
 * successful reply closes the screen with a confirmation toast, and a rejected one shows the
 * server's tips.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity{
    private TitleBar titleBar;
    private EditText feedBackEdittext;
    private TextView feedBackBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initBar();
        initView();
    }

    private void initView() {
        feedBackBtn = (TextView)findViewById(R.id.feedback_send);
        feedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Send();
            }
        });
        feedBackEdittext = (EditText)findViewById(R.id.feedback_edittext);
        feedBackEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button style follows the text as it is typed.
                changeState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void changeState() {
        // Trimming makes text of only spaces or newlines count as empty.
        String content = feedBackEdittext.getEditableText().toString().trim();
        if(null != content && content.length() > 0){
            // One drawable is used while trimmed text exists and the other while it is empty; the
            // button stays clickable either way, because Send does its own check.
            feedBackBtn.setBackgroundResource(R.drawable.round_btn_bg_five_selector);
        }else{
            feedBackBtn.setBackgroundResource(R.drawable.round_btn_bg_five);
        }
    }

    private void Send() {
        String content = feedBackEdittext.getEditableText().toString().trim();
        if(null != content && content.length() > 0){
            // Only onResponse is overridden, so network errors are handled by ObjectCallBack's own
            // onError.
            SchoolBoss.getInstance().getSettingAction().AddFeedBack(this,content,new ObjectCallBack(BaseResult.class){
                @Override
                public void onResponse(Object response, int id) {
                    BaseResult baseResult = (BaseResult)response;
                    // A null result shows no toast and leaves the screen open.
                    if (baseResult != null){
                        if(baseResult.isSuccess()){
                            // finish runs before the toast, which is shown through the
                            // application-level SchoolBoss instance rather than this activity.
                            finish();
                            SchoolBoss.getInstance().showToast("提交成功");
                        }else{
                            SchoolBoss.getInstance().showToast(baseResult.getTips());
                        }
                    }
                }
            });
        }else{
            SchoolBoss.getInstance().showToast("内容不能为空");
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBarTitle(R.string.feedback);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
