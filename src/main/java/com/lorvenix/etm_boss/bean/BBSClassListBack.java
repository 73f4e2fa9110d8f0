/*
 * Response wrapper adding a list of BBSClassList entries, held in data, to BaseResult.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class BBSClassListBack extends BaseResult {
    private List<BBSClassList> data;

    public List<BBSClassList> getData() {
        return data;
    }

    public void setData(List<BBSClassList> data) {
        this.data = data;
    }
}
