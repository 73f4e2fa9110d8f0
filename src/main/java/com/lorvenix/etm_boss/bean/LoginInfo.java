/*
 * Holds the logged-in user's profile, the current school's details and a list of UserSchool
 * entries as plain fields, each with one getter and one setter. The two boolean fields use getIs
 * and setIs accessor names. Under JavaBeans naming these describe properties called isDemo and
 * isOpenFamilySchool, the same as the field names.
 */
package com.lorvenix.etm_boss.bean;

import java.util.List;

/**
 * The logged-in boss and the current school. Saved as JSON by SharePreferenceHelper, so every
 * getter has a setter.
 */
public class LoginInfo {
    /**
     * User identity and profile fields; all are strings, including birthdate and loginTime, which
     * are not parsed here.
     */
    private String userGuid;
    private String userName;
    private String userIcon;
    private String mobile;
    private String birthdate;
    private String loginTime;
    private String sex;
    private String email;
    private String realName;
    /**
     * Fields of the current school. Switching schools means setting these fields directly, since
     * no method here reads them from userSchoolList.
     */
    private String currentSchoolGuid;
    private String currentSchoolName;
    private String schoolPhone;
    private String schoolLogo;
    /**
     * softwareType and useSystemType are plain ints with no range check here; both default to 0
     * until set.
     */
    private int softwareType;
    private String dataBaseName;
    private String shortCode;
    private int useSystemType;
    /**
     * The setter keeps the caller's list itself and the getter returns that same list, so a change
     * made through either is seen by both.
     */
    private List<UserSchool> userSchoolList;
    /**
     * Both flags default to false until set.
     */
    private boolean isDemo;
    private boolean isOpenFamilySchool;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCurrentSchoolGuid() {
        return currentSchoolGuid;
    }

    public void setCurrentSchoolGuid(String currentSchoolGuid) {
        this.currentSchoolGuid = currentSchoolGuid;
    }

    public String getCurrentSchoolName() {
        return currentSchoolName;
    }

    public void setCurrentSchoolName(String currentSchoolName) {
        this.currentSchoolName = currentSchoolName;
    }

    public String getSchoolPhone() {
        return schoolPhone;
    }

    public void setSchoolPhone(String schoolPhone) {
        this.schoolPhone = schoolPhone;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public int getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(int softwareType) {
        this.softwareType = softwareType;
    }

    public String getDataBaseName() {
        return dataBaseName;
    }

    public void setDataBaseName(String dataBaseName) {
        this.dataBaseName = dataBaseName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public int getUseSystemType() {
        return useSystemType;
    }

    public void setUseSystemType(int useSystemType) {
        this.useSystemType = useSystemType;
    }

    public List<UserSchool> getUserSchoolList() {
        return userSchoolList;
    }

    public void setUserSchoolList(List<UserSchool> userSchoolList) {
        this.userSchoolList = userSchoolList;
    }

    /**
     * Together with setIsDemo, this getter describes a bean property named isDemo under JavaBeans
     * naming.
     */
    public boolean getIsDemo() {
        return isDemo;
    }

    public void setIsDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    /**
     * Together with setIsOpenFamilySchool, this getter describes a bean property named
     * isOpenFamilySchool.
     */
    public boolean getIsOpenFamilySchool() {
        return isOpenFamilySchool;
    }

    public void setIsOpenFamilySchool(boolean isOpenFamilySchool) {
        this.isOpenFamilySchool = isOpenFamilySchool;
    }
}
