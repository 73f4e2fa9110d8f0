/*
 * Holds one class of a school as plain data: its id, its name and its teacher's name, each read
 * and written through its own getter and setter.
 */
package com.lorvenix.etm_boss.bean;

public class ClassData {
    private String classGuid;
    private String className;
    private String teacherName;

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
