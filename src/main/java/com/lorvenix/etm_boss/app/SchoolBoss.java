/*
 * Application subclass that, when the process starts, stores itself as a static instance, starts
 * crash reporting and configures the shared ImageLoader. The access token and login info live in
 * static fields: they are filled lazily from SharePreferenceHelper and written through to it on
 * set. The four action objects are created on first request and then reused. The software-type
 * checks and changeSchool read login info through getLoginInfo, so it must be stored before they
 * run.
 */
package com.lorvenix.etm_boss.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.action.impl.DataAction;
import com.lorvenix.etm_boss.action.impl.SettingAction;
import com.lorvenix.etm_boss.action.impl.TopicAction;
import com.lorvenix.etm_boss.action.impl.UserAction;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.tencent.bugly.crashreport.CrashReport;

public class SchoolBoss extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the platform has created the Application.
     */
    private static SchoolBoss instance;
    public static final String Tag = "com.lorvenix.etm_boss";

    UserAction userAction;
    SettingAction settingAction;
    DataAction dataAction;
    TopicAction topicAction;

    public static SchoolBoss getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, new CrashReport.UserStrategy(this));

        initImageLoader();
    }

    /**
     * Must run before any displayImage call, such as those in the comment adapters, because
     * ImageLoader refuses use before init. These options are the default for calls that pass none.
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. The disk cache is capped at
     * 50 × 1024 × 1024 = 52,428,800 bytes and 100 files.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageForEmptyUri(R.drawable.image_fail) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_fail) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.loading_image_bg) // 设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 缓存于本地硬盘
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)//默认图片设置
                .discCacheSize(50 * 1024 * 1024)//缓存到文件的最大数据
                .discCacheFileCount(100)//缓存的文件数量
                .writeDebugLogs()//打印调试的LOG
                .memoryCache(new WeakMemoryCache()) //弱引用缓存
                .threadPoolSize(3)//线程池内加载的数量
                .build();

        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Builds a new Typeface from the bundled asset on every call, overwriting iconfont each time.
     */
    public Typeface getIconfont() {
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        return iconfont;
    }

    private Typeface iconfont;

    /*显示提示条*/
    public void showToast(String bContent) {
        Toast.makeText(this, bContent, Toast.LENGTH_SHORT).show();
    }

    /* ===========================================
     *               基础数据信息(ACCESS_TOKEN)
     * =========================================*/
    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String accessToken;

    /**
     * Reads SharePreferenceHelper only while the static cache is null. If storage also yields
     * null, the cache becomes an empty string, so storage is never consulted again and only
     * setAccessToken can change the value.
     */
    public String getAccessToken() {
        if (accessToken == null) {
            accessToken = SharePreferenceHelper.getAccessToken(this);
        }

        if (accessToken == null) {
            accessToken = "";
        }
        return accessToken;
    }

    /**
     * Writes through to both the static cache and preferences; a null argument is ignored, so
     * passing null cannot clear the token.
     */
    public void setAccessToken(String accessToken) {
        if (accessToken != null) {
            SchoolBoss.accessToken = accessToken;
            SharePreferenceHelper.setAccessToken(this, accessToken);
        }
    }

    /* ============================================
     *                  登录信息
     */
    private static LoginInfo loginInfo;

    /**
     * Lazily loads the static loginInfo from preferences. Unlike the token there is no fallback,
     * so a null result is returned and storage is read again on the next call.
     */
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = SharePreferenceHelper.getLoginInfo(this);
        }
        return loginInfo;
    }

    /**
     * These checks call getLoginInfo with no null check, so login info must already be stored.
     * Type 1 satisfies only isZaoJiao; type 3 satisfies both isZaoJiao and isPeiXun; type 2
     * satisfies only isYouJiao; any other value satisfies none.
     */
    public boolean isZaoJiao() {
        return getInstance().getLoginInfo().getSoftwareType() == 1 || getInstance().getLoginInfo().getSoftwareType() == 3;
    }

    public boolean isPeiXun() {
        return getInstance().getLoginInfo().getSoftwareType() == 3;
    }

    public boolean isYouJiao() {
        return getInstance().getLoginInfo().getSoftwareType() == 2;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        if (loginInfo != null) {
            SchoolBoss.loginInfo = loginInfo;
            SharePreferenceHelper.setLogininfo(loginInfo, this);
        }
    }

    /**
     * Does nothing unless guid, the login info and its school list are all non-null. Every entry
     * is checked, so with duplicate guids the last match sets the name. If no entry matches, the
     * current school stays as it was, but the family-school flag and the software type are still
     * overwritten and saved.
     */
    public void changeSchool(String guid, boolean isOpenFamilySchool, int SoftwareType) {
        LoginInfo info = getLoginInfo();

        if (guid != null && info != null && info.getUserSchoolList() != null) {
            for (int i = 0; i < info.getUserSchoolList().size(); i++) {
                if (guid.equals(info.getUserSchoolList().get(i).getSchoolGuid())) {
                    info.setCurrentSchoolGuid(guid);
                    info.setCurrentSchoolName(info.getUserSchoolList().get(i).getSchoolName());
                }
            }
            info.setIsOpenFamilySchool(isOpenFamilySchool);
            info.setSoftwareType(SoftwareType);
            setLoginInfo(info);
        }
    }

    /* ===========================================
     *              服务器管理
     * =========================================*/
    public UserAction getUserAction() {
        if (userAction == null) {
            userAction = new UserAction();
        }
        return userAction;
    }

    public SettingAction getSettingAction() {
        if (settingAction == null) {
            settingAction = new SettingAction();
        }
        return settingAction;
    }

    public DataAction getDataAction() {
        if (dataAction == null) {
            dataAction = new DataAction();
        }
        return dataAction;
    }

    public TopicAction getTopicAction() {
        if (topicAction == null) {
            topicAction = new TopicAction();
        }
        return topicAction;
    }

}
