package com.lorvenix.etm_boss.bean;

import java.util.List;

/**
 * Reply of GetCourseData: the courses of the asked week.
 */
public class CourseListBack extends BaseResult {
    private List<Course> data;

    public List<Course> getData() {
        return data;
    }

    public void setData(List<Course> data) {
        this.data = data;
    }
}
