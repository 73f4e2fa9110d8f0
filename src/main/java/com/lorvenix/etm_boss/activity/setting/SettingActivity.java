/*
 * Shows the settings screen: a title bar with a back button, four item rows and a logout text. One
 * shared listener sends row clicks, by view id, to the about screen, a cache clear, the
 * change-password screen or the bind screen. Demo accounts are refused the last two. Logging out,
 * whether tapped directly or after a successful password change reported through onActivityResult,
 * goes through exitApp. exitApp broadcasts a local exit action, empties the stored password and
 * closes this screen.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.activity.other.BindActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.utils.FileUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.view.RelativeItemView;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 功能描述：设置
 */
public class SettingActivity extends BaseActivity{
    /**
     * Request code for the change-password screen; onActivityResult matches on it before treating
     * RESULT_OK as a reason to log out.
     */
    private static final int ChangePassword = 1;//修改密码

    private TitleBar titleBar;

    private RelativeItemView aboutUsView;//关于我们
    private RelativeItemView clearView;//清理缓存
    private RelativeItemView changeView;//修改密码
    private RelativeItemView school;//家校互通选择

    private TextView exit;//退出登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initBar();
        initView();
    }

    private void initView(){
        aboutUsView = (RelativeItemView) findViewById(R.id.aboutus);
        clearView = (RelativeItemView) findViewById(R.id.clear);
        changeView = (RelativeItemView) findViewById(R.id.change);
        school = (RelativeItemView) findViewById(R.id.school);
        exit = (TextView) findViewById(R.id.exit);

        aboutUsView.setRightInIcon(R.string.right_in);
        clearView.setRightInIcon(R.string.right_in);
        changeView.setRightInIcon(R.string.right_in);
        school.setRightInIcon(R.string.right_in);

        // All four rows share one listener that tells them apart by view id, so a new row needs
        // both a registration here and a branch in that listener.
        aboutUsView.setOnLayoutClickListener(onLayoutClickListener);
        clearView.setOnLayoutClickListener(onLayoutClickListener);
        changeView.setOnLayoutClickListener(onLayoutClickListener);
        school.setOnLayoutClickListener(onLayoutClickListener);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitApp();
            }
        });

        // The cache size is read once when the screen opens; the clear branch overwrites it with a
        // fixed "0kb" rather than measuring again.
        String cache = FileUtils.getCacheSize(this);
        clearView.setRightTips(cache);
    }

    RelativeItemView.OnLayoutClickListener onLayoutClickListener = new RelativeItemView.OnLayoutClickListener() {
        @Override
        public void onClick(View view) {
            // Branch order does not matter because each id matches at most one branch; an id with
            // no branch is ignored.
            if (view.getId() == R.id.aboutus){
                Intent intent = new Intent(SettingActivity.this,AboutUsActivity.class);
                startActivity(intent);
            }else if (view.getId() == R.id.clear){
                // Clears the image loader's memory and disc caches first, then the WebView cache,
                // then the app's cache files.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiscCache();
                FileUtils.clearWebViewCache(SettingActivity.this);
                FileUtils.clearAllCache(SettingActivity.this);
                clearView.setRightTips("0kb");
                SchoolBoss.getInstance().showToast("清理缓存成功");
            }else if (view.getId() == R.id.change){
                // Demo accounts only get a toast here; the same check guards the bind row below.
                if (!SchoolBoss.getInstance().getLoginInfo().getIsDemo()){
                    Intent intent = new Intent(SettingActivity.this,ChangePasswordActivity.class);
                    startActivityForResult(intent, ChangePassword);
                }else {
                    SchoolBoss.getInstance().showToast("体验账号无法使用此功能");
                }
            }else if (view.getId() == R.id.school){
                if (!SchoolBoss.getInstance().getLoginInfo().getIsDemo()){
                    Intent intent = new Intent(SettingActivity.this,BindActivity.class);
                    // The bind screen gets the logged-in user's mobile number and a haslogin flag
                    // of true.
                    intent.putExtra("phone", SchoolBoss.getInstance().getLoginInfo().getMobile());
                    intent.putExtra("haslogin",true);
                    startActivity(intent);
                }else {
                    SchoolBoss.getInstance().showToast("体验账号无法使用此功能");
                }
            }

        }
    };

    private void initBar(){
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("设置");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


    /**
     * Used by both the logout text and a successful password change. The broadcast goes through
     * LocalBroadcastManager, so only receivers registered in this app's process get it. The stored
     * password is then set to an empty string before the screen closes.
     */
    private void exitApp(){
        Intent destroyIntent = new Intent();
        destroyIntent.setAction("com.lorvenix.etm_boss.exittologin");
        LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(destroyIntent);
        SharePreferenceHelper.setPassWord(SettingActivity.this, "");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the change-password screen logs out; a cancelled or other result
        // leaves the user on this screen.
        if (requestCode == ChangePassword) {
            if (resultCode == RESULT_OK) {
                exitApp();
            }
        }
    }
}
