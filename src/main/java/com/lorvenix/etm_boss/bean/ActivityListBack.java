/*
 * Response wrapper adding a list of ActivityList records, under dtDodata, to the fields of
 * BaseResult.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class ActivityListBack extends BaseResult {
    private List<ActivityList> dtDodata;

    public List<ActivityList> getDtDodata() {
        return dtDodata;
    }

    public void setDtDodata(List<ActivityList> dtDodata) {
        this.dtDodata = dtDodata;
    }
}
