/*
 * Two string fields, title and 人数; only 人数 has a getter and setter.
 */
package com.lorvenix.etm_boss.bean;

public class warmDate {

    private String title;
    private String 人数;

    public String get人数() {
        return 人数;
    }

    public void set人数(String 人数) {
        this.人数 = 人数;
    }
}
