/*
 * Declares the class-forum requests: listing classes and posts, reading a post with a page index,
 * creating posts with attachments, liking, replying, and deleting posts or replies. TopicAction
 * sends all of them to the BBS URL and reports each outcome through the ObjectCallBack. For
 * AddBBSNoteInfo, fileList and nameList are paired by index.
 */
package com.lorvenix.etm_boss.action;

import android.content.Context;

import com.lorvenix.etm_boss.task.ObjectCallBack;

import java.io.File;
import java.util.List;

public interface ITopicAction {
    //根据班级列表获取BBS数据
    void GetBBSNoteList(Context context, int PageIndex, int type, ObjectCallBack CallBack);
    //添加帖子
    void AddBBSNoteInfo(Context context, String ClassGuid, String NoteTitle, String NoteContent, String BBSType, int TopEnable,
                        List<File> fileList, List<String> nameList, ObjectCallBack CallBack);
    //获取班级列表
    void GetClassList(Context context, ObjectCallBack CallBack);
    //获取帖子详情
    void GetBBSNoteInfo(Context context,String NoteGuid,int PageIndex,ObjectCallBack CallBack);
    //点赞帖子
    void UpdateGoodCount(Context context,String NoteGuid,ObjectCallBack CallBack);
    //添加回帖
    void AddBBSNoteReturn(Context context,String NoteGuid,String content,ObjectCallBack CallBack);
    //删除主帖
    void DeteleBBSNote(Context context,String NoteGuid,ObjectCallBack CallBack);
    //删除回帖
    void DeteleBBSReturn(Context context,String ReturnGuid,ObjectCallBack CallBack);
}
