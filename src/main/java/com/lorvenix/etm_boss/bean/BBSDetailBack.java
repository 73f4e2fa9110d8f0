/*
 * Response wrapper carrying a list of BBSDetail posts in data alongside the BaseResult fields.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class BBSDetailBack extends BaseResult {
    private List<BBSDetail> data;

    public List<BBSDetail> getData() {
        return data;
    }

    public void setData(List<BBSDetail> data) {
        this.data = data;
    }
}
