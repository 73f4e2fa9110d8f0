/*
 * Describes one app release: GUID, version code, update notes, download URL, creation time, an MD5
 * string, a size and an effective version code. Every value is a String except Size, an int that
 * reads 0 when never set. Accessors store and return values without checks.
 */
package com.lorvenix.etm_boss.bean;

public class VersionInfo {

    private String VersionGuid;
    /**
     * Version codes are strings, so ordering them needs parsing first, because text comparison
     * puts "10" before "9".
     */
    private String VersionCode;
    private String UpdateContent;
    private String UpdateUrl;
    private String CreateTime;
    /**
     * Stored exactly as supplied; this class does no hashing.
     */
    private String Md5;
    private int Size;
    private String EffectiveVersionCode;

    public String getVersionGuid() {
        return VersionGuid;
    }

    public void setVersionGuid(String versionGuid) {
        VersionGuid = versionGuid;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String updateContent) {
        UpdateContent = updateContent;
    }

    public String getUpdateUrl() {
        return UpdateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        UpdateUrl = updateUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getEffectiveVersionCode() {
        return EffectiveVersionCode;
    }

    public void setEffectiveVersionCode(String effectiveVersionCode) {
        EffectiveVersionCode = effectiveVersionCode;
    }
}
