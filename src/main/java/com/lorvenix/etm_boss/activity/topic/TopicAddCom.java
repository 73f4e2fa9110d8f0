/*
 * Lets the user write a comment on a post and send it. onCreate reads the post id from the intent
 * and wires the title bar, whose right text button calls send. send posts the trimmed text for
 * that id. On success it broadcasts a local AddReturn intent carrying the same id, shows a toast
 * and closes; otherwise the screen stays open with the text kept.
 */
package com.lorvenix.etm_boss.activity.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 写评论。extra "topicGuid" 是动态的 noteGuid。
 */
public class TopicAddCom extends BaseActivity {
    private TitleBar titleBar;
    private EditText contentEdit;
    /**
     * Id of the post being commented on; it is null if the intent has no such extra, and the same
     * value goes to both the request and the broadcast.
     */
    private String topicGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_add_com);
        topicGuid = getIntent().getStringExtra("topicGuid");
        contentEdit = (EditText) findViewById(R.id.comment_edittext);
        initBar();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("评论");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightTextBt("发送");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                send();
            }
        });
    }

    private void send() {
        String content = contentEdit.getText().toString().trim();
        // Input made only of whitespace is rejected here, before any dialog or request.
        if (content.length() == 0) {
            SchoolBoss.getInstance().showToast("评论内容不能为空");
            return;
        }
        // The progress dialog is closed first thing in the callback, whatever the reply.
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getTopicAction().AddBBSNoteReturn(this, topicGuid, content, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                // Null means no parsed reply. A reply whose code is not 1 shows the server's tips,
                // and the screen stays open so the user can send again.
                if (result != null) {
                    if (result.isCodeSuccess()) {
                        // TopicInfo, TopicFragment and MyTopicActivity count the new comment.
                        Intent intent = new Intent("com.lorvenix.etm_boss.AddReturn");
                        intent.putExtra("topicGuid", topicGuid);
                        LocalBroadcastManager.getInstance(TopicAddCom.this).sendBroadcast(intent);
                        SchoolBoss.getInstance().showToast("评论成功");
                        finish();
                    } else {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                } else {
                    SchoolBoss.getInstance().showToast("评论失败");
                }
            }
        });
    }
}
