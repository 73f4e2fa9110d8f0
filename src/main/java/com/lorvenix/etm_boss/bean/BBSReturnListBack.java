/*
 * Response wrapper carrying a list of BBSReturn replies, the items the comment adapters bind.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class BBSReturnListBack extends BaseResult {
    private List<BBSReturn> data;

    public List<BBSReturn> getData() {
        return data;
    }

    public void setData(List<BBSReturn> data) {
        this.data = data;
    }
}
