/*
 * Sends account requests as form POSTs to the auth URL. Each method builds the data field with
 * CommonUtils.getString from the fixed first argument and key-value pairs, tags the request with
 * the Context and passes the asynchronous result to the callback. Only SelectSchool and UpdatePwd
 * add the access token. Login, registration, school binding, code requests and password recovery
 * go without it. The four FindPwd overloads share one endpoint and differ by the step value and
 * the fields they add.
 */
package com.lorvenix.etm_boss.action.impl;

import android.content.Context;
import android.os.Build;

import com.lorvenix.etm_boss.action.IUserAction;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.comment.CommonHelper;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.HttpsUtils;
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserAction implements IUserAction {
    //登录
    @Override
    public void Login(Context context, String mobile, String password, String deviceuuid, ObjectCallBack callBack) {
        // The empty string before the screen sizes makes + join them as text instead of adding
        // ints, so a 1080 by 1920 screen gives "10801920", not 3000. version and bossVersion both
        // carry CommonHelper.getversionStr().
        String data = CommonUtils.getString("etm_boss_2017000", "demo", deviceuuid,
                "mobile", mobile,
                "userPw", password,
                "deviceModel", ""+ScreenUtils.getScreenWidth(context)+ScreenUtils.getScreenHeight(context),
                "version", CommonHelper.getversionStr(),
                "deviceName", Build.MODEL,
                "devicePlatform", "android",
                "deviceUUID", "androidUUID",
                "bossVersion", CommonHelper.getversionStr(),
                "devicePlatformVersion", Build.VERSION.RELEASE+"");
        // Login sends no access token, unlike SelectSchool and UpdatePwd.
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "UserLogin").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }

    //注册
    @Override
    public void Register(Context context, String mobile, String password, String checkcode,ObjectCallBack callBack) {
        // The password goes under Pwd with a capital P, and the code goes under code.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "Pwd", password,
                "code", checkcode);
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "Register").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }
    //绑定学校
    @Override
    public void BindSchool(Context context, String mobile, String shortcode, ObjectCallBack callBack) {
        // The interface calls this argument checkcode, and it is sent as shortCode.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "shortCode", shortcode);
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "BindSchool").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }

    @Override
    public void SelectSchool(Context context, String Guid,ObjectCallBack callBack) {
        // The chosen school GUID is sent as schoolGuid, and unlike the calls above, the access
        // token is included.
        String data = CommonUtils.getString("etm_boss_2017000", "schoolGuid", Guid);
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "SelectSchool").
                tag(context).
                addParams("data", data).
                addParams("accessToken", SchoolBoss.getInstance().getAccessToken()).
                build().execute(callBack);
    }

    //获取验证码
    @Override
    public void GetCode(Context context, String mobile, ObjectCallBack callBack) {
        // Sends the same device fields as Login without demo and userPw, so the same screen-size
        // text rule applies.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "deviceModel", ""+ScreenUtils.getScreenWidth(context)+ScreenUtils.getScreenHeight(context),
                "version", CommonHelper.getversionStr(),
                "deviceName", Build.MODEL,
                "devicePlatform", "android",
                "deviceUUID", "androidUUID",
                "bossVersion", CommonHelper.getversionStr(),
                "devicePlatformVersion", Build.VERSION.RELEASE+"");
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "GetCode").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }
    //找回密码提交手机号 FindPwd
    @Override
    public void FindPwd(Context context, String mobile, ObjectCallBack callBack) {
        // Step 1 sends only the mobile number.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "step", "1");
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "FindPwd").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }
    //验证验证码
    @Override
    public void FindPwd(Context context, String mobile, String otp, ObjectCallBack callBack) {
        // Step 2 adds the code entered by the user under checkToken.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "step", "2",
                "checkToken", otp);
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "FindPwd").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }

    //发送随机码
    @Override
    public void FindPwd(Context context, String mobile, String otp, String ranCode, ObjectCallBack callBack) {
        // Step 3 repeats mobile and checkToken and adds ranCode.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "step", "3",
                "checkToken", otp,
                "ranCode", ranCode);
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "FindPwd").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }
    //修改密码
    @Override
    public void FindPwd(Context context, String mobile, String otp, String ranCode, String newpassword, ObjectCallBack callBack) {
        // Step 4 repeats all earlier fields and adds the new password as newpwd. The caller must
        // keep mobile, the code and ranCode from the earlier steps to build it.
        String data = CommonUtils.getString("etm_boss_2017000", "mobile", mobile,
                "step", "4",
                "checkToken", otp,
                "ranCode", ranCode,
                "newpwd", newpassword);
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "FindPwd").
                tag(context).
                addParams("data", data).build().execute(callBack);
    }
    //修改密码
    @Override
    public void UpdatePwd(Context context, String oldPwd, String newPwd, ObjectCallBack callBack) {
        // Takes the old password first, the reverse of SettingAction.UpdatePwd, and sends the
        // passwords under oldPwd and newPwd.
        String data = CommonUtils.getString("etm_boss_2017000", "oldPwd", oldPwd,
                "newPwd", newPwd);
        // Goes to the auth URL with the access token, while SettingAction.UpdatePwd posts to the
        // boss URL.
        OkHttpUtils.post().url(HttpsUtils.getAuthUrl() + "UpdatePwd").
                tag(context).
                addParams("data", data).
                addParams("accessToken", SchoolBoss.getInstance().getAccessToken()).
                build().execute(callBack);
    }
}
