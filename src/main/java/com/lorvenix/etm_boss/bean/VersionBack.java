package com.lorvenix.etm_boss.bean;

/**
 * BaseResult response carrying one AppVersionInfo under appversion, null until set.
 */
public class VersionBack extends BaseResult {

    private AppVersionInfo appversion;

    public AppVersionInfo getAppversion() {
        return appversion;
    }

    public void setAppversion(AppVersionInfo appversion) {
        this.appversion = appversion;
    }
}
