/*
 * Serializable link between a user and a school. It holds the user and school GUIDs, a GUID for
 * the link itself, the school's name and logo, and a creation time, all as strings. Getters and
 * setters only pass references in and out.
 */
package com.lorvenix.etm_boss.bean;

import java.io.Serializable;

public class UserSchool implements Serializable {

    private String UserGuid;
    private String SchoolGuid;
    private String SchoolName;
    private String CreateTime;
    private String UserSchoolGuid;

    public String getUserSchoolGuid() {
        return UserSchoolGuid;
    }

    public void setUserSchoolGuid(String userSchoolGuid) {
        UserSchoolGuid = userSchoolGuid;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        this.UserGuid = userGuid;
    }

    public String getSchoolGuid() {
        return SchoolGuid;
    }

    public void setSchoolGuid(String schoolGuid) {
        SchoolGuid = schoolGuid;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Declared after the other accessors but works the same way. Its setter parameter has the same
     * name as the field, so the assignment needs the this. prefix to reach the field.
     */
    private String SchoolLogo;

    public String getSchoolLogo() {
        return SchoolLogo;
    }

    public void setSchoolLogo(String SchoolLogo) {
        this.SchoolLogo = SchoolLogo;
    }
}
