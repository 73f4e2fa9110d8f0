/*
 * Declares the dashboard and system-notice requests. Each method takes the calling Context and an
 * ObjectCallBack and returns nothing, so results arrive only through the callback. DataAction
 * implements it against the boss URL.
 */
package com.lorvenix.etm_boss.action;

import android.content.Context;

import com.lorvenix.etm_boss.task.ObjectCallBack;

public interface IDataAction {
    //获取首页数据
    void MainData(Context context, int prostauts, String startDate, String endDate, ObjectCallBack CallBack);
    //获取周数据
    void WeekData(Context context, int prostauts, String startDate, String endDate, String type, ObjectCallBack CallBack);
    //系统是否有通知
    void IsRead(Context context, ObjectCallBack CallBack);
    //修改系统通知已读
    void ChangeRead(Context context,String SysNoteLogGuid ,ObjectCallBack CallBack);
    //获取系统通知列表
    void GetSysNoteList(Context context,int PageIndex ,ObjectCallBack CallBack);
    //获取系统通知详情
    void GetSysNoteInfo(Context context,String SysNoteGuid,ObjectCallBack CallBack);
}
