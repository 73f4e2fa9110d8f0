/*
 * Response wrapper extending BaseResult with a list of ActivityList records in dtDoInfo and a list
 * of MessageInfo entries in dtMemberGuidData; each stays null until its setter runs.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class ActivityInfoBack extends BaseResult {
    private List<ActivityList> dtDoInfo;
    private List<MessageInfo> dtMemberGuidData;

    public List<ActivityList> getDtDoInfo() {
        return dtDoInfo;
    }

    public void setDtDoInfo(List<ActivityList> dtDoInfo) {
        this.dtDoInfo = dtDoInfo;
    }

    public List<MessageInfo> getDtMemberGuidData() {
        return dtMemberGuidData;
    }

    public void setDtMemberGuidData(List<MessageInfo> dtMemberGuidData) {
        this.dtMemberGuidData = dtMemberGuidData;
    }
}
