/*
 * Sends account-setting, contact, schedule, upload and version requests as form POSTs to the boss
 * URL. Each method builds the data field with CommonUtils.getString from the fixed first argument
 * and alternating key-value arguments. It adds the current access token and passes the
 * asynchronous result to the given callback. Error sets no Context tag, UpdateVersion sends no
 * access token, and UploadPic is the one multipart request with a file part.
 */
package com.lorvenix.etm_boss.action.impl;

import android.content.Context;

import com.lorvenix.etm_boss.action.ISettingAction;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

public class SettingAction implements ISettingAction {

    //退出登录的广播
    public static final String EXITTOLOGIN = "com.lorvenix.etm_boss.exittologin";
    public static final String EXITAPP = "com.lorvenix.etm_boss.exitapp";
    //错误日志
    @Override
    public void Error(String errorInfo, ObjectCallBack CallBack) {
        // No Context is taken, so this request carries no tag and cancelling by a context tag does
        // not stop it.
        String data = CommonUtils.getString("etm_boss_2017000", "errorInfo", errorInfo);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "Error").
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }
    //修改密码
    @Override
    public void UpdatePwd(Context context, String newpassword, String oldpassword, ObjectCallBack CallBack) {
        // The new password comes first in both the parameters and the data, unlike
        // IUserAction.UpdatePwd, which takes the old one first. Swapping arguments at a call site
        // would send the passwords under the wrong keys.
        String data = CommonUtils.getString("etm_boss_2017000", "newPassword", newpassword,"oldPassword",oldpassword);
        // Posts to the boss URL, not the auth URL that UserAction.UpdatePwd uses.
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "UpdatePwd").
                tag(context).
             addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void AddFeedBack(Context context, String content, ObjectCallBack CallBack) {
        String data = CommonUtils.getString("etm_boss_2017000", "content", content);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "AddFeedBack").
                tag(context).
                addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);
    }

    ///获取通讯录列表
    @Override
    public void GetDoList(Context context, int pageIndex, ObjectCallBack CallBack){
        // pageIndex is sent as text, so 1 becomes "1".
        String data = CommonUtils.getString("etm_boss_2017000", "pageIndex", pageIndex+"");
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "GetDoList").
                tag(context).
                addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);
    }

    //获取通讯录  对接人信息
    @Override
    public void GetDoMemberInfoData(Context context, String guid, ObjectCallBack CallBack) {
        // The guid parameter is sent under the key doGuid.
        String data = CommonUtils.getString("etm_boss_2017000", "doGuid", guid);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "GetDoMemberInfoData").
                tag(context).
             addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    /** 获取时间节点 */
    @Override
    public void WeekAndTimeNode(Context context,String year ,ObjectCallBack CallBack){
        // year is passed through as given, already a string.
        String data = CommonUtils.getString("etm_boss_2017000", "year", year);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "WeekAndTimeNode").
                tag(context).
                addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);

    };

    //获取指定周上课信息
    @Override
    public void GetCourseData(Context context, String date,String guid ,ObjectCallBack CallBack) {
        // The date argument is sent as startDate and guid as classGuid.
        String data = CommonUtils.getString("etm_boss_2017000", "startDate", date,"classGuid",guid);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "GetCourseData").
                tag(context).
                addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);
    }

    @Override
    public void SetUserInfo(Context context, String userDate,int type, ObjectCallBack CallBack) {
        // type is sent as its int value in text and value carries userDate, so type 2 with "abc"
        // sends type "2" and value "abc".
        String data = CommonUtils.getString("etm_boss_2017000", "type", type+"","value",userDate);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "SetUserInfo").
                tag(context)
                .addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);
    }

    @Override
    public void UploadPic(Context context, String filename, File file, int type, ObjectCallBack CallBack) {
        // The caller's filename goes into data as fileName, while the multipart part below is
        // named after file.getName(), so the two names can differ. file must not be null, since
        // getName is called on it.
        String   data = CommonUtils.getString("etm_boss_2017000", "fileName", filename,"picType",type+"");
        // The file is added under the form field file, next to the data and token fields.
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "UploadPic").
                tag(context).addParams("data", data).
                    addFile("file",file.getName(),file).
                    addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                    .build().execute(CallBack);
    }

    @Override
    public void UpdateVersion(Context context, String versionCode, ObjectCallBack CallBack) {
        // Sends the version under versionCode, with no access token field.
        String data = CommonUtils.getString("etm_boss_2017000", "versionCode", versionCode);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "UpdateVersion").
                tag(context)
                .addParams("data", data)
                .build().execute(CallBack);
    }



}
