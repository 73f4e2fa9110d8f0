package com.lorvenix.etm_boss.bean;

import java.util.List;

/**
 * Reply of WeekAndTimeNode: the weeks of the year, the school's time nodes and its classes.
 */
public class WeekListBack extends BaseResult {
    private List<Week> weekList;
    private List<TimeNote> timenode;
    private List<ClassData> classData;

    public List<Week> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<Week> weekList) {
        this.weekList = weekList;
    }

    public List<TimeNote> getTimenode() {
        return timenode;
    }

    public void setTimenode(List<TimeNote> timenode) {
        this.timenode = timenode;
    }

    public List<ClassData> getClassData() {
        return classData;
    }

    public void setClassData(List<ClassData> classData) {
        this.classData = classData;
    }
}
