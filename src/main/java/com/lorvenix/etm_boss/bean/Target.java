/*
 * Extends BaseDate with four progress values kept as strings: percent, complete, target and days
 * left. Two helpers turn percent and complete into numbers and fall back to 0 on null or
 * unparsable text.
 */
package com.lorvenix.etm_boss.bean;

public class Target extends BaseDate {

    private String percent;
    private String complete;
    private String target;
    private String dayLeave;
    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDayLeave() {
        return dayLeave;
    }

    public void setDayLeave(String dayLeave) {
        this.dayLeave = dayLeave;
    }

    /**
     * Integer.parseInt accepts only whole numbers. "75" gives 75, but "75.5" or "75%" throws,
     * which prints the stack trace and returns 0.
     */
    public int getPercentInt() {
        int res=0;
        if (percent!=null){
            try {
                res= Integer.parseInt(percent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Float.parseFloat accepts decimals, so "12.5" gives 12.5f. Bad text prints the trace and
     * yields 0.
     */
    public float getCompleFloat() {
        float res=0;
        if (complete!=null){
            try {
                res= Float.parseFloat(complete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
