/*
 * Forum post record that adds post text, author identity, counters and class name to what it
 * inherits from Pictures. It defines the userType codes and BBSType labels, and BBSReturn reuses
 * those codes for its own name labels. Besides plain accessors, its one derived value is
 * getBBSShowName, which builds the author label from userType and the name fields.
 */
package com.lorvenix.etm_boss.bean;

import com.lorvenix.etm_boss.utils.StringUtil;

import java.io.Serializable;

/**
 * Forum post record. TYPE_HEAD, TYPE_TEACHER and TYPE_PARENT are 0, 1 and 2, the same values
 * getBBSShowName tests.
 */
public class BBSDetail extends Pictures implements Serializable {
    private String BBSType;
    private int ClickCount;
    private String CreateTime;
    private int GoodCount;
    private int isgood;
    private String MemberGuid;
    private String realName;
    private String NoteContent;
    private String NoteGuid;
    private int ReturnCount;
    private int TopEnable;
    private String UserGuid;
    private String ClassName;
    public static final int CLASSLIST = 0;
    private String picture;
    private String UserName;
    private String showName;
    private String userRelation;
    private int userType;
    public static final String TYPE_NONE = "";
    /**
     * userType codes; BBSReturn.getBBSShowName compares against TYPE_HEAD and TYPE_TEACHER here,
     * so changing these values changes the labels in both classes.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_TEACHER = 1;
    public static final int TYPE_PARENT = 2;

    //  * BBSType:类型(通知、活动、公告，普通)
    public static final String TYPE_INFORM = "通知";
    public static final String TYPE_ACTIVITY = "活动";
    public static final String TYPE_NOTICE = "公告";
    public static final String TYPE_COMMOM = "普通";

    public static final int PERSONLIST = 1;

    public String getBBSType() {
        return BBSType;
    }

    public void setBBSType(String BBSType) {
        this.BBSType = BBSType;
    }

    public int getClickCount() {
        return ClickCount;
    }

    public void setClickCount(int clickCount) {
        ClickCount = clickCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setIsgood(int isgood) {
        this.isgood = isgood;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNoteContent() {
        return NoteContent;
    }

    public void setNoteContent(String noteContent) {
        NoteContent = noteContent;
    }

    public String getNoteGuid() {
        return NoteGuid;
    }

    public void setNoteGuid(String noteGuid) {
        NoteGuid = noteGuid;
    }

    public int getReturnCount() {
        return ReturnCount;
    }

    public void setReturnCount(int returnCount) {
        ReturnCount = returnCount;
    }

    public int getTopEnable() {
        return TopEnable;
    }

    public void setTopEnable(int topEnable) {
        TopEnable = topEnable;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int usetType) {
        userType = usetType;
    }

    /**
     * Picks the label by userType. 0 gives UserName followed by 校长, and 1 gives UserName followed
     * by 老师. Every other value, TYPE_PARENT's 2 included, gives realName followed by userRelation.
     * Each part first passes through StringUtil.getText with a fallback argument. Because an int
     * field defaults to 0, a record whose userType was never set gets the TYPE_HEAD label. For
     * example, userType 2 with realName "X" and userRelation "Y" yields "XY".
     */
    public String getBBSShowName() {
        return (userType == TYPE_HEAD) ? StringUtil.getText(getUserName(), "") + "校长"
                : ((userType == TYPE_TEACHER) ? StringUtil.getText(getUserName(), "") + "老师"
                : StringUtil.getText(getRealName(), "") + StringUtil.getText(getUserRelation(), ""));
    }
}
