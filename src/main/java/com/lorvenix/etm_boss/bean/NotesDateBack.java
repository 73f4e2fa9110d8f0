/*
 * BaseResult response whose payload is a list of NotesDate entries, null until set.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

public class NotesDateBack extends BaseResult {
    private List<NotesDate> data;

    public List<NotesDate> getData() {
        return data;
    }

    public void setData(List<NotesDate> data) {
        this.data = data;
    }
}
