/*
 * Wraps a single string in a data field, which is null until set.
 */
package com.lorvenix.etm_boss.bean;

public class StringBack {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
