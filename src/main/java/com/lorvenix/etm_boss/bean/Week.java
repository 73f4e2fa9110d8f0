/*
 * Holds a week's start data, week data and index as strings, plus an int inNow flag that
 * isThisWeek reads.
 */
package com.lorvenix.etm_boss.bean;

public class Week {

    private String startdata;
    private String weekdata;
    private String weeki;
    private int inNow;

    public int getInNow() {
        return inNow;
    }

    public void setInNow(int inNow) {
        this.inNow = inNow;
    }

    public String getWeeki() {
        return weeki;
    }

    public void setWeeki(String weeki) {
        this.weeki = weeki;
    }

    public String getStartdata() {
        return startdata;
    }

    public void setStartdata(String startdata) {
        this.startdata = startdata;
    }

    public String getWeekdata() {
        return weekdata;
    }

    public void setWeekdata(String weekdata) {
        this.weekdata = weekdata;
    }

    /**
     * Only the exact value 1 counts as the current week. 0, 2 or any other number gives false, and
     * so does an unset field, since an int defaults to 0.
     */
    public boolean isThisWeek() {
        return inNow == 1;
    }
}
