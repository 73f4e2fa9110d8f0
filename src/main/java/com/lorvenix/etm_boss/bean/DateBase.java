package com.lorvenix.etm_boss.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Statistics reply: lastTime names the period, data holds the rows of the asked report.
 */
public class DateBase extends BaseResult {
    private String lastTime;
    private List<JSONObject> data;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public List<JSONObject> getData() {
        return data;
    }

    public void setData(List<JSONObject> data) {
        this.data = data;
    }
}
