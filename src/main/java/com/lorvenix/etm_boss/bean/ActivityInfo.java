/*
 * Pairs one ActivityList, held as DoInfo, with a list of MessageInfo entries in DoMemberData;
 * unlike ActivityInfoBack it holds a single activity rather than a list.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class ActivityInfo {
    private ActivityList DoInfo;
    private List<MessageInfo> DoMemberData;

    public ActivityList getDoInfo() {
        return DoInfo;
    }

    public void setDoInfo(ActivityList doInfo) {
        DoInfo = doInfo;
    }

    public List<MessageInfo> getDoMemberData() {
        return DoMemberData;
    }

    public void setDoMemberData(List<MessageInfo> doMemberData) {
        DoMemberData = doMemberData;
    }
}
