/*
 * Shows the about screen: the current version text, plus three rows that open the agreement page,
 * open the feedback page, or run an update check. The update check shows a progress dialog and
 * asks the settings action for version info, sending the last recorded update version. It then
 * compares the server's integer version code with the local one. When the server is newer, a
 * confirm dialog starts a download into the app cache directory and records the new version
 * string; otherwise a toast says the app is already current.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.activity.other.TreatyActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.VersionBack;
import com.lorvenix.etm_boss.comment.CommonHelper;
import com.lorvenix.etm_boss.comment.DownloadFile;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.FileUtils;
import com.lorvenix.etm_boss.view.MyTipsDialog;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView verson;
    private LinearLayout updateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us2);
        initBar();
        initView();
    }

    private void initView() {
        findViewById(R.id.treaty_layout).setOnClickListener(listener);
        findViewById(R.id.feedback_layout).setOnClickListener(listener);
        updateLayout = (LinearLayout) findViewById(R.id.update_layout);
        updateLayout.setOnClickListener(listener);
        verson = (TextView) findViewById(R.id.verson);
        // The label shows the readable version string, while the update check below compares the
        // integer code from CommonHelper.getVersion.
        verson.setText(CommonHelper.getversionStr());
    }

    private void initBar(){
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setBarTitle("关于我们");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * One listener serves all three rows and branches on the clicked view's id; any other id does
     * nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.treaty_layout) {
                Intent intent = new Intent(AboutUsActivity.this, TreatyActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.feedback_layout) {
                Intent intent = new Intent(AboutUsActivity.this, FeedbackActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.update_layout) {
                CheckUpdate();
            }
        }
    };

    //检测版本
    private void CheckUpdate() {
        // The progress dialog is closed at the top of onResponse, so it stays up until the server
        // answers.
        DialogUtils.dialogShow(this);
        // The string last saved by setUpdateVersion is sent with the request, so a version
        // accepted on an earlier check is reported on the next one.
        SchoolBoss.getInstance().getSettingAction().UpdateVersion(this, CommonHelper.getUpdateVersion(), new ObjectCallBack(VersionBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                final VersionBack result = (VersionBack) response;
                // A null response only closes the progress dialog; no toast or dialog follows.
                if (result != null) {
                    // All three conditions must hold: a success code, a non-null appversion, and a
                    // larger server code. For example, local 5 and server "6" gives 5 < 6 and
                    // shows the dialog, while server "5" falls through to the "already latest"
                    // toast. The server version must be a decimal string for Integer.parseInt.
                    if (result.isCodeSuccess() && result.getAppversion() != null && CommonHelper.getVersion() < Integer.parseInt(result.getAppversion().getVersion())) {
                        final MyTipsDialog myTipsDialog = new MyTipsDialog(AboutUsActivity.this);
                        myTipsDialog.setTitle("更新版本");
                        myTipsDialog.setContent("更新至最新版本：" + result.getAppversion().getVersionStr());
                        myTipsDialog.setLayoutListener(new MyTipsDialog.LayoutListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        myTipsDialog.setDialogListener(new MyTipsDialog.DialogListener() {
                            @Override
                            public void dialogSure(String string) {
                                // The md5 and cache directory go to the DownloadFile constructor
                                // and the URL goes to execute, so the download runs as an async
                                // task.
                                new DownloadFile(AboutUsActivity.this, result.getAppversion().getMd5(), FileUtils.getAppCacheDir(AboutUsActivity.this)).execute(result.getAppversion().getUrl());
                                // The version string is saved right after the download is started,
                                // not after it finishes.
                                CommonHelper.setUpdateVersion(result.getAppversion().getVersionStr());
                            }

                            @Override
                            public void dialogCancle(String string) {
                                // Only the cancel path dismisses the tips dialog here.
                                myTipsDialog.dismiss();
                            }
                        });
                        myTipsDialog.show(updateLayout);
                    } else {
                        // A failure code or a missing appversion also lands here, not only an
                        // up-to-date version.
                        SchoolBoss.getInstance().showToast("已是最新版本");
                    }
                }
            }
        });
    }
}
