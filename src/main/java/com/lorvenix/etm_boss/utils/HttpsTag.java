/*
 * Absolute endpoint URLs, each made of the private base address plus an Auth or Boss path and
 * fixed when the class is initialized.
 */
package com.lorvenix.etm_boss.utils;

public class HttpsTag {
    /**
     * Every constant below is concatenated from this value at class load, so changing it moves all
     * endpoints together.
     */
    private static final String host ="https://api.example:88/Api/";
    // 发送验证码
    public static final String TASK_GETCODE = host+ "Auth/GetCode";
    // 登录
    public static final String TASK_LOGIN = host + "Auth/Login";
    public static final String TASK_GETKEY = host +"Auth/GetKey";
    /**
     * Two password-change paths exist under different sections, Boss/ChangePW1 here and
     * Auth/ChangePW next.
     */
    public static final String TASK_CHANGEPW1 = host +"Boss/ChangePW1";
    public static final String TASK_CHANGEPW = host +"Auth/ChangePW";
    public static final String TASK_GETCODERESETPW =host + "Auth/GetCodeResetPW";
    public static final String TASK_INDEX = host + "Boss/Index";
    public static final String TASK_TASK = host +"Boss/Task";
    public static final String TASK_TARGET = host +"Boss/Target";
    public static final String TASK_TASKDETAIL = host +"Boss/TaskDetail";
    public static final String TASK_TARGETDETAIL = host +"Boss/TargetDetail";
    public static final String TASK_VIEW = host +"Boss/View";
    public static final String TASK_ERROR =host +"Boss/Error";
    public static final String TASK_WARNING = host +"Boss/Warning";
    public static final String TASK_GETMSGAEMAILSETTING =host +"Boss/GetMsgAEmailSetting";
    public static final String TASK_SETMSGAEMAILSETTING = host +"Boss/SetMsgAEmailSetting";
    public static final String TASK_ADDFEEDBACK = host +"Boss/Addfeedback";
    public static final String TASK_UPLOAD = host +"Boss/Upload";
}
