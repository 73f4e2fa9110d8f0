/*
 * String tags naming the app's request types. Each value is spelled exactly like its field name,
 * so every tag is distinct and a tag's text can be matched against its constant with equals.
 */
package com.lorvenix.etm_boss.task;

public class TaskTag
{
	public final static String  Register = "Register";
    public final static String  UserLogin = "UserLogin";
    public final static String  GetCode = "GetCode";
    public final static String  FindPwd = "FindPwd";
    /**
     * Declared static final instead of final static; the order of the modifiers does not change
     * the constant.
     */
    public static final String BindSchool ="BindSchool";
    public final static String  UpdatePwd = "UpdatePwd";
    public final static String  AddFeedBack = "AddFeedBack";  //提交意见反馈
    public final static String  UploadPic = "UploadPic";  //上传图片
    public final static String  GetBBSNoteList = "GetBBSNoteList";  //获取论坛帖子列表
    public final static String  UpdateGoodCount = "UpdateGoodCount";  //点赞
    public final static String  AddBBSNoteReturn = "AddBBSNoteReturn";  //回复
    /**
     * Matching is on the exact text, so this tag and DeteleBBSNote must be compared using the
     * spelling Detele as written here.
     */
    public final static String  DeteleBBSReturn = "DeteleBBSReturn";  //删除回复
    public final static String  GetBBSNoteInfo = "GetBBSNoteInfo";  //获取帖子详情
    public final static String  AddBBSNoteInfo = "AddBBSNoteInfo";  //发帖
    public final static String  DeteleBBSNote = "DeteleBBSNote";  //删帖
    public final static String  GetSysNoteList = "GetSysNoteList";  //获取系统通知列表
    public final static String  GetSysNoteInfo = "GetSysNoteInfo";  //获取系统通知详情
    public final static String  WeekData = "WeekData";  //获取每周详情
    public final static String  SetUserInfo ="SetUserInfo";//编辑用户
    public static final String GetDoMemberInfoData = "GetDoMemberInfoData";
    public final static String  UpdateVersion = "UpdateVersion";
    public final static String  WeekAndTimeNode = "WeekAndTimeNode";  //每周和学期信息
    public final static String  ChangeRead = "ChangeRead";//更改已读未读
    public final static String  IsRead = "IsRead";//获取已读未读数量
    public final static String  GetCourseData = "GetCourseData";//获取课程数据
    public final static String  GetDoList = "GetDoList";//获取待办数量
    public final static String  MainData = "MainData";
    public final static String  SelectSchool = "SelectSchool";
}
