/*
 * Response extending BaseResult with an access token, a LoginInfo and a version string. The token
 * and LoginInfo are the same types that SchoolBoss caches and persists through setAccessToken and
 * setLoginInfo.
 */
package com.lorvenix.etm_boss.bean;

public class BindCompanyBack extends BaseResult {
    private String AccessToken;//检验信息
    private LoginInfo loginInfo;//学校信息
    private String version;//版本信息

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
