/*
 * Holds one entry of the class list, its id and its display name, with a getter and a setter for
 * each.
 */
package com.lorvenix.etm_boss.bean;

public class BBSClassList {
    private String classGuid;
    private String className;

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
}
