/*
 * Plain holder of six string values: percentages for courses and work, and a percentage plus
 * display text for both count and money. Every getter returns its field unchanged and every setter
 * overwrites it, with no parsing, validation or defaults, so each value stays null until it is
 * set.
 */
package com.lorvenix.etm_boss.bean;

public class Index {
    /**
     * Percentages are kept as strings, so any arithmetic or comparison must parse them at the
     * caller.
     */
    private String coursePercent;
    private String workPercent;
    private String countPercent;
    private String countText;
    private String moneyPercent;
    private String moneyText;

    public String getCoursePercent() {
        return coursePercent;
    }

    public void setCoursePercent(String coursePercent) {
        this.coursePercent = coursePercent;
    }

    public String getWorkPercent() {
        return workPercent;
    }

    public void setWorkPercent(String workPercent) {
        this.workPercent = workPercent;
    }

    public String getCountPercent() {
        return countPercent;
    }

    public void setCountPercent(String countPercent) {
        this.countPercent = countPercent;
    }

    public String getCountText() {
        return countText;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public String getMoneyPercent() {
        return moneyPercent;
    }

    public void setMoneyPercent(String moneyPercent) {
        this.moneyPercent = moneyPercent;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }
}
