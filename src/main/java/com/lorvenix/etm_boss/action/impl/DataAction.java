/*
 * Sends the dashboard and system-notice requests as form POSTs to the boss URL. Each method packs
 * its arguments with CommonUtils.getString, always starting with the same fixed first argument,
 * and sends the result as the data field with the current access token. It tags the request with
 * the Context and hands the response to the callback. Also holds string constants for a school
 * switch, a user-info change, school keys and data-type codes.
 */
package com.lorvenix.etm_boss.action.impl;

import android.content.Context;

import com.lorvenix.etm_boss.action.IDataAction;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class DataAction implements IDataAction{

    //切换学校
    public static final String CHANGESCHOOL = "com.lorvenix.etm_boss.ChangeSchool";
    /**
     * Holds the same text as ISettingAction.CHANGEUSERINFO.
     */
    public static final String CHANGEUSERINFO = "com.lorvenix.change.userInfo";
    public static final String SCHOOLGUID = "SchoolGuid";
    public static final String SCHOOLNAME = "SchoolName";


    //数据指标的1 上课学生 2 售课总额 3 上课老师 4 课耗排名 5跨级数据 6开课情况 7续费数据 8转化数据  9在园学生 10在校教师 11营养菜谱
    public static final String DATA_STUDENT = "1";//首页 上课学生
    public static final String DATA_SALE = "2";//销售
    public static final String DATA_TEACHER = "3";//上课老师
    public static final String DATA_TEACHER_ACHIEVE = "4";//课耗排名
    public static final String DATA_SALE_YEAR = "5";//跨级数据
    public static final String DATA_TEACHER_YEAR = "6";//开课数据
    public static final String DATA_STUDENT_YEAR = "7";//续费数据
    public static final String DATA_TEACHER_ACHIEVE_YEAR = "8";//转化数据
    //培训首页的数据类型 1 上课学生 2 售课总额 3 上课老师
    public static final String DATA_PEIXUN_STUDENT = "1";
    /**
     * The training codes reuse 1 to 3, the same values as DATA_STUDENT, DATA_SALE and
     * DATA_TEACHER, so a code alone does not say which group it came from.
     */
    public static final String DATA_PEIXUN_SALE = "2";
    public static final String DATA_PEIXUN_TEACHER = "3";
    //幼教的数据类型 9 在园学生 10 在校教师 11 营养菜谱
    public static final String DATA_YOUJIAO_STUDENT = "9";
    /**
     * The preschool codes 9 to 11 overlap no other code declared here.
     */
    public static final String DATA_YOUJIAO_TEACH = "10";
    public static final String DATA_YOUJIAO_EAT = "11";

    @Override
    public void MainData(Context context, int prostauts, String startDate, String endDate, ObjectCallBack CallBack) {
        // The int status becomes decimal text by string concatenation, so 2 gives "2". The dates
        // pass through unchanged as key-value pairs after the fixed first argument.
        String data = CommonUtils.getString("etm_boss_2017000", "proStauts", prostauts+"", "startDate", startDate,"endDate", endDate);
        // The access token is read from SchoolBoss when the request is built, so each call uses
        // whatever token is current at that moment. The Context tag lets pending requests be
        // cancelled by that tag.
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "MainData").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void WeekData(Context context, int prostauts, String startDate, String endDate,String type, ObjectCallBack CallBack) {
        // Sends the same fields as MainData plus type, which is placed between proStauts and
        // startDate.
        String data = CommonUtils.getString("etm_boss_2017000", "proStauts", prostauts+"","type",type, "startDate", startDate,"endDate", endDate);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "WeekData").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void IsRead(Context context, ObjectCallBack CallBack) {
        // Sends only the access token, with no data field.
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "IsRead").
            tag(context)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void ChangeRead(Context context, String SysNoteLogGuid, ObjectCallBack CallBack) {
        // The GUID goes under the key sysNoteLogGuid.
        String data = CommonUtils.getString("etm_boss_2017000", "sysNoteLogGuid", SysNoteLogGuid);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "ChangeRead").
            tag(context)
            .addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void GetSysNoteList(Context context, int PageIndex, ObjectCallBack CallBack) {
        // pageIndex is sent as text, so page 3 becomes "3".
        String data = CommonUtils.getString("etm_boss_2017000", "pageIndex", PageIndex+"");
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "GetSysNoteList").
                tag(context)
                .addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);
    }

    @Override
    public void GetSysNoteInfo(Context context, String SysNoteGuid, ObjectCallBack CallBack) {
        // Has the same shape as ChangeRead, with the notice GUID under sysNoteGuid.
        String data = CommonUtils.getString("etm_boss_2017000", "sysNoteGuid", SysNoteGuid);
        OkHttpUtils.post().url(HttpsUtils.getBossUrl() + "GetSysNoteInfo").
                tag(context)
                .addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
                .build().execute(CallBack);
    }
}
