/*
 * Sends class-forum requests as form POSTs to the BBS URL. Each method builds the data field
 * through CommonUtils.getString, adds the current access token, tags the request with the Context
 * and delivers the asynchronous result to the callback. GetClassList sends only the token.
 * AddBBSNoteInfo keeps the builder in a variable so it can attach any number of files before
 * sending. The string constants are result keys and action names.
 */
package com.lorvenix.etm_boss.action.impl;

import android.content.Context;

import com.lorvenix.etm_boss.action.ITopicAction;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.CommonUtils;
import com.lorvenix.etm_boss.utils.HttpsUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.List;

public class TopicAction implements ITopicAction {
    //返回的topicguid
    public static final String TOPICGUID = "topicGuid";
    public static final String RETURNGUID = "returnGuid";
    /**
     * Action names for post, reply, like and delete events, and each of the five strings is
     * distinct.
     */
    public static final String ADDBBS = "com.lorvenix.etm_boss.AddBBS";
    public static final String ADDRETURN = "com.lorvenix.etm_boss.AddReturn";
    public static final String ADDGOOD = "com.lorvenix.etm_boss.AddGood";
    public static final String DELETEBBS = "com.lorvenix.etm_boss.DeleteBBS";
    public static final String DELETERETURN = "com.lorvenix.etm_boss.DeleteBBSReturn";
    @Override
    public void GetClassList(Context context, ObjectCallBack CallBack) {
        // Posts only the access token, with no data field.
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "GetClassList").
            tag(context).
            addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void GetBBSNoteList(Context context, int PageIndex, int type, ObjectCallBack CallBack) {
        // The leading + in +type is unary plus on the int, so the text equals type+"" and 2 gives
        // "2".
        String data = CommonUtils.getString("etm_boss_2017000", "pageIndex", PageIndex+"","type",+type+"");
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "GetBBSNoteList").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }
    @Override
    public void AddBBSNoteInfo(Context context, String ClassGuid, String NoteTitle, String NoteContent, String BBSType, int TopEnable, List<File> fileList, List<String> namelist,ObjectCallBack CallBack) {
        // topEnable is the int flag as text, and the other fields pass through unchanged.
        String data = CommonUtils.getString("etm_boss_2017000", "classGuid", ClassGuid,"topEnable", TopEnable+"","noteTitle", NoteTitle,"noteContent", NoteContent,"bbsType", BBSType);
        // The builder is held rather than executed at once, so files can be appended in the loop
        // below.
        PostFormBuilder builder = OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "AddBBSNoteInfo").
                tag(context).
                addParams("data", data)
                .addParams("accessToken", SchoolBoss.getInstance().getAccessToken());
        // Files are attached only when both lists exist and have equal length. If the sizes
        // differ, for example two names and three files, the post is still sent with no files at
        // all.
        if(namelist !=null&&fileList!=null&&namelist.size()==fileList.size()){
            for(int i=0;i<fileList.size();i++){
                // A null file is skipped together with its name, so names [a.jpg, b.jpg] with
                // files [f1, null] attach one part named a.jpg.
                if(fileList.get(i)!=null){
                    // Every part shares the form field name file and takes its file name from the
                    // same index of namelist.
                    builder.addFile("file",namelist.get(i),fileList.get(i));
                }
            }
        }
        // The request is sent once, after all attachments are added.
        builder.build().execute(CallBack);
    }
    @Override
    public void GetBBSNoteInfo(Context context, String NoteGuid,int pageIndex, ObjectCallBack CallBack) {
        // Uses the same unary-plus conversion as GetBBSNoteList, so page 2 is sent as "2" along
        // with noteGuid.
        String data = CommonUtils.getString("etm_boss_2017000", "noteGuid", NoteGuid,"pageIndex",+pageIndex+"");
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "GetBBSNoteInfo").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void UpdateGoodCount(Context context, String NoteGuid, ObjectCallBack CallBack) {
        // Only the note GUID is sent, with no count value.
        String data = CommonUtils.getString("etm_boss_2017000", "noteGuid", NoteGuid);
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "UpdateGoodCount").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void AddBBSNoteReturn(Context context, String NoteGuid, String ReturnContent, ObjectCallBack CallBack) {
        // The reply text is sent under returnContent, although the interface calls this parameter
        // content.
        String data = CommonUtils.getString("etm_boss_2017000", "noteGuid", NoteGuid,"returnContent", ReturnContent);
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "AddBBSNoteReturn").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }
    @Override
    public void DeteleBBSNote(Context context, String NoteGuid, ObjectCallBack CallBack) {
        String data = CommonUtils.getString("etm_boss_2017000", "noteGuid", NoteGuid);
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "DeteleBBSNote").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }

    @Override
    public void DeteleBBSReturn(Context context, String ReturnGuid, ObjectCallBack CallBack) {
        // The reply is identified under returnGuid, the same text held in RETURNGUID.
        String data = CommonUtils.getString("etm_boss_2017000", "returnGuid", ReturnGuid);
        OkHttpUtils.post().url(HttpsUtils.getBBSUrl() + "DeteleBBSReturn").
            tag(context).
            addParams("data", data)
            .addParams("accessToken", SchoolBoss.getInstance().getAccessToken())
            .build().execute(CallBack);
    }
}
