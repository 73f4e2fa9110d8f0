/*
 * Serializable activity record whose Pictures field holds comma-separated picture entries.
 * getFirstPicture, getPictureList and getSize each split that string on commas again on every
 * call, without caching the result. The other members are plain accessors.
 */
package com.lorvenix.etm_boss.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityList implements Serializable {
    private String Address;
    private String DoContent;
    private String DoCourseTime;
    private String DoGuid;
    private int DoProperties;
    private String DoTitle;
    private String EndTime;
    private int MemberCount;//当前班级人数 / 报名人数
    private int DoMemberCount;//报名人数 / 总人数
    private String Pictures;
    private String StartTime;
    private String DoInfoUrl;//活动通知内容
    private String ManagerNames;//活动经理
    private String DoPropertiesInfo;//活动状态

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDoContent() {
        return DoContent;
    }

    public void setDoContent(String doContent) {
        DoContent = doContent;
    }

    public String getDoCourseTime() {
        return DoCourseTime;
    }

    public void setDoCourseTime(String doCourseTime) {
        DoCourseTime = doCourseTime;
    }

    public String getDoGuid() {
        return DoGuid;
    }

    public void setDoGuid(String doGuid) {
        DoGuid = doGuid;
    }

    public int getDoProperties() {
        return DoProperties;
    }

    public void setDoProperties(int doProperties) {
        DoProperties = doProperties;
    }

    public String getDoTitle() {
        return DoTitle;
    }

    public void setDoTitle(String doTitle) {
        DoTitle = doTitle;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public int getDoMemberCount() {
        return DoMemberCount;
    }

    public void setDoMemberCount(int doMemberCount) {
        DoMemberCount = doMemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getDoInfoUrl() {
        return DoInfoUrl;
    }

    public void setDoInfoUrl(String doInfoUrl) {
        DoInfoUrl = doInfoUrl;
    }

    public String getManagerNames() {
        return ManagerNames;
    }

    public void setManagerNames(String managerNames) {
        ManagerNames = managerNames;
    }

    public String getDoPropertiesInfo() {
        return DoPropertiesInfo;
    }

    public void setDoPropertiesInfo(String doPropertiesInfo) {
        DoPropertiesInfo = doPropertiesInfo;
    }

    /**
     * Returns the text before the first comma. String.split drops trailing empty parts, so "a,b"
     * gives "a" and ",a" gives a blank first part. A lone "," splits to a zero-length array, so
     * the length check keeps the initial value of str; null or empty Pictures also keep it.
     */
    public String getFirstPicture() {
        String str = "";
        if (Pictures != null && Pictures.length() > 0) {
            String[] split = Pictures.split(",");
            if (split != null && split.length > 0)
                str = split[0];
        }
        return str;
    }

    /**
     * A non-empty result is a fixed-size list backed by the split array, so add and remove throw
     * UnsupportedOperationException. Only the no-picture case returns a modifiable ArrayList. For
     * example, "a,b" gives [a, b].
     */
    public List<String> getPictureList() {
        List<String> pl = new ArrayList<>();
        if (Pictures != null && Pictures.length() > 0) {
            String[] split = Pictures.split(",");
            if (split != null && split.length > 0)
                pl = Arrays.asList(split);
        }
        return pl;
    }

    /**
     * Counts the parts with the same split. "a,b,c" gives 3; "a,,c" gives 3 with a blank middle
     * part; "a,b," gives 2 because trailing empty parts are dropped; null or empty gives 0. The
     * length guard matters because splitting an empty string yields one part, not zero.
     */
    public int getSize() {
        int i = 0;
        if (Pictures != null && Pictures.length() > 0) {
            String[] split = Pictures.split(",");
            if (split != null)
                i = split.length;
        }
        return i;
    }
}
