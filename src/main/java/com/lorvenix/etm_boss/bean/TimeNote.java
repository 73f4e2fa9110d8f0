/*
 * Holds a time node, a school GUID and a class section name. It cuts the start and end times out
 * of the section name at fixed character positions.
 */
package com.lorvenix.etm_boss.bean;

public class TimeNote {

    /**
     * classSectionName : "HH:mm-HH:mm"
     */

    private String timeNode;
    private String schoolGuid;
    private String classSectionName;

    public String getTimeNode() {
        return timeNode;
    }

    public void setTimeNode(String timeNode) {
        this.timeNode = timeNode;
    }

    public String getSchoolGuid() {
        return schoolGuid;
    }

    public void setSchoolGuid(String schoolGuid) {
        this.schoolGuid = schoolGuid;
    }

    public String getClassSectionName() {
        return classSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        this.classSectionName = classSectionName;
    }

    /**
     * Takes characters 0 to 4, so "08:00-09:30" gives "08:00". Input shorter than 5 characters
     * gives an empty string.
     */
    public String getStartTime(){
        String res="";
        if (classSectionName!=null&&classSectionName.length()>=5){
            res= classSectionName.substring(0,5);
        }
        return res;
    }

    /**
     * Takes characters 6 to 10, skipping the separator at index 5, so "08:00-09:30" gives "09:30".
     * Input under 11 characters gives an empty string. Both offsets assume zero-padded HH:mm on
     * each side.
     */
    public String getEndTime(){
        String res="";
        if (classSectionName!=null&&classSectionName.length()>=11){
            res= classSectionName.substring(6,11);
        }
        return res;
    }
}
