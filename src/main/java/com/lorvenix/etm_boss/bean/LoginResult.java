/*
 * Login response that extends BaseResult with an access token, a LoginInfo and an AppVersionInfo.
 * The setters keep the references they are given, so the nested objects are shared with whoever
 * set them and are not copied.
 */
package com.lorvenix.etm_boss.bean;

public class LoginResult extends BaseResult {

    private String accessToken;
    private LoginInfo loginInfo;
    private AppVersionInfo appVersionInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public AppVersionInfo getAppVersionInfo() {
        return appVersionInfo;
    }

    public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }
}
