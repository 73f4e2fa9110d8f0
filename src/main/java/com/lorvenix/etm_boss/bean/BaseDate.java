/*
 * Holds one lastTime value as a plain string, with no parsing.
 */
package com.lorvenix.etm_boss.bean;

public class BaseDate {
    private String lastTime;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
