package com.lorvenix.etm_boss.bean;

import java.io.Serializable;

/**
 * One member signed up for an activity. Passed on in a Bundle, so it is Serializable.
 */
public class MessageInfo implements Serializable {
    private String memberName;
    private String createTime;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
