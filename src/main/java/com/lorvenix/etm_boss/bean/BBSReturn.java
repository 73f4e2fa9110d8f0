/*
 * Forum reply record holding the reply text, its time, author identity fields and picture strings.
 * The comment adapters read getReturnContent, getReturnTime and getPicture. TopicComAdapter also
 * reads getBBSShowName, which builds the author label with the same rules as BBSDetail.
 */
package com.lorvenix.etm_boss.bean;

import com.lorvenix.etm_boss.utils.StringUtil;

public class BBSReturn {
    private String ReturnContent;//评论内容
    private String ReturnGuid;//评论guid
    /**
     * Kept as received; the adapters format it through StringUtil.TimeToTime when binding a row.
     */
    private String ReturnTime;//评论时间
    private String MemberGuid;
    private String RealName;//评论人名称
    private String UserRelation;//亲属关系
    private String UserName;//老师或校长名字

    //图片
    private String LargePictures;
    private String SmallPictures;
    /**
     * Avatar source that both comment adapters pass to ImageLoader.displayImage.
     */
    private String picture;
    private int userType;//用户类型 0校长，1老师，2 家长

    public String getReturnGuid() {
        return ReturnGuid;
    }

    public void setReturnGuid(String returnGuid) {
        ReturnGuid = returnGuid;
    }

    public String getReturnContent() {
        return ReturnContent;
    }

    public void setReturnContent(String returnContent) {
        ReturnContent = returnContent;
    }

    public String getReturnTime() {
        return ReturnTime;
    }

    public void setReturnTime(String returnTime) {
        ReturnTime = returnTime;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        MemberGuid = memberGuid;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getUserRelation() {
        return UserRelation;
    }

    public void setUserRelation(String userRelation) {
        UserRelation = userRelation;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLargePictures() {
        return LargePictures;
    }

    public void setLargePictures(String largePictures) {
        LargePictures = largePictures;
    }

    public String getSmallPictures() {
        return SmallPictures;
    }

    public void setSmallPictures(String smallPictures) {
        SmallPictures = smallPictures;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Uses BBSDetail's constants, so both classes label posters alike. 0 appends 校长 to UserName, 1
     * appends 老师, and any other value, 2 included, joins RealName and UserRelation. An unset
     * userType defaults to 0 and is labelled as TYPE_HEAD.
     */
    public String getBBSShowName() {
        return (userType == BBSDetail.TYPE_HEAD) ? StringUtil.getText(getUserName(), "") + "校长"
                : ((userType == BBSDetail.TYPE_TEACHER) ? StringUtil.getText(getUserName(), "") + "老师"
                : StringUtil.getText(getRealName(), "") + StringUtil.getText(getUserRelation(), ""));
    }

}
