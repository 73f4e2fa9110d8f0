/*
 * Declares the account requests that UserAction sends to the auth URL: login, registration, school
 * binding and selection, verification codes, a four-step password recovery and a password change.
 * The four FindPwd overloads are the recovery steps in order, and each takes the previous step's
 * arguments plus one more. UpdatePwd here takes the old password first.
 */
package com.lorvenix.etm_boss.action;

import android.content.Context;

import com.lorvenix.etm_boss.task.ObjectCallBack;

public interface IUserAction {
    //登录
    void Login(Context context, String mobile, String password, String deviceuuid, ObjectCallBack callBack);

    //注册
    void Register(Context context, String mobile, String password, String code, ObjectCallBack callBack);

    //绑定学校
    void BindSchool(Context context, String mobile, String checkcode, ObjectCallBack callBack);

    //选择学校
    void SelectSchool(Context context, String Guid, ObjectCallBack callBack);

    //获取验证码
    void GetCode(Context context, String mobile, ObjectCallBack callBack);

    //找回密码提交手机号 FindPwd
    void FindPwd(Context context, String mobile, ObjectCallBack callBack);
    //验证验证码

    void FindPwd(Context context, String mobile, String code, ObjectCallBack callBack);

    //发送随机码
    void FindPwd(Context context, String mobile, String code, String ranCode, ObjectCallBack callBack);
    //修改密码

    void FindPwd(Context context, String mobile, String code, String ranCode, String newpassword, ObjectCallBack callBack);

    //修改密码
    void UpdatePwd(Context context, String oldPwd, String newPwd, ObjectCallBack callBack);
}
