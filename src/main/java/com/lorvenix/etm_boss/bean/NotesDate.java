/*
 * Serializable record of one system note: content, title, a read flag, a creation time and two
 * GUID strings. The fields are public and also wrapped by getters and setters, so reading or
 * writing either way has the same effect.
 */
package com.lorvenix.etm_boss.bean;

import java.io.Serializable;

public class NotesDate implements Serializable{

    /**
     * SysNoteContent : 提示内容
     * SysNoteTitle : 提示标题
     * IsRead : 提示是否已读 (true false)
     * CreateTime : 提示创建时间
     */

    public String SysNoteContent;
    /**
     * Held separately from SysNoteLogGuid below; both are opaque strings with no checks.
     */
    public String SysNoteGuid;
    public String SysNoteTitle;
    /**
     * A primitive, so it reads false until set; its accessors are isRead and setRead rather than
     * getIsRead.
     */
    public boolean IsRead;
    public String CreateTime;
    public String SysNoteLogGuid;

    public String getSysNoteLogGuid() {
        return SysNoteLogGuid;
    }

    public void setSysNoteLogGuid(String sysNoteLogGuid) {
        SysNoteLogGuid = sysNoteLogGuid;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public String getSysNoteGuid() {
        return SysNoteGuid;
    }

    public void setSysNoteGuid(String sysNoteGuid) {
        SysNoteGuid = sysNoteGuid;
    }

    public String getSysNoteTitle() {
        return SysNoteTitle;
    }

    public void setSysNoteTitle(String sysNoteTitle) {
        SysNoteTitle = sysNoteTitle;
    }

    public String getSysNoteContent() {
        return SysNoteContent;
    }

    public void setSysNoteContent(String sysNoteContent) {
        SysNoteContent = sysNoteContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
