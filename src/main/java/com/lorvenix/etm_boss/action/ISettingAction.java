/*
 * Declares the settings requests: error report, password change, feedback, contact list and
 * details, week time nodes, course data, profile edits, picture upload and version check. Only
 * Error takes no Context, and every method delivers its outcome through the ObjectCallBack.
 * UpdatePwd takes the new password before the old one, the reverse of IUserAction.UpdatePwd.
 */
package com.lorvenix.etm_boss.action;

import android.content.Context;

import com.lorvenix.etm_boss.task.ObjectCallBack;

import java.io.File;

public interface ISettingAction {
    /**
     * Holds the same text as DataAction.CHANGEUSERINFO, so either constant names the same value.
     */
    String CHANGEUSERINFO = "com.lorvenix.change.userInfo";

    //错误报告
   void Error( String errorInfo,ObjectCallBack CallBack);
    //修改登录密码
   void UpdatePwd(Context context, String newpassword, String oldpassword, ObjectCallBack CallBack);
    //添加意见反馈
   void AddFeedBack(Context context,String content ,ObjectCallBack CallBack);

   ///获取通讯录列表
    void GetDoList(Context context, int pageIndex, ObjectCallBack CallBack);
    /** 获取对接人信息 */
    void GetDoMemberInfoData(Context context,String guid ,ObjectCallBack CallBack);

    /** 获取时间节点 */
    void WeekAndTimeNode(Context context,String year ,ObjectCallBack CallBack);
    //获取指定周上课信息
    void GetCourseData(Context context, String date,String guid ,ObjectCallBack CallBack);

    //设置用户信息
    void SetUserInfo(Context context, String userDate,int type ,ObjectCallBack CallBack);
    //上传图片
    void UploadPic(Context context, String filename, File file,int type ,ObjectCallBack CallBack);

    //版本更新
    void UpdateVersion(Context context, String version, ObjectCallBack CallBack);
}
