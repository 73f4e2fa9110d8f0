/*
 * Plain holder of five strings describing a store and its brand: an SMS number, the store name,
 * and the brand's GUID, icon and name. Field names mix lower and upper camel case, each getter and
 * setter maps to exactly one field, and nothing is validated.
 */
package com.lorvenix.etm_boss.bean;

public class StoreInfo {
    private String smsNo;
    private String storeName;
    private String BrandsGuid;
    private String BrandsIcon;
    private String BrandsName;

    public String getSmsNo() {
        return smsNo;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBrandsGuid() {
        return BrandsGuid;
    }

    public void setBrandsGuid(String brandsGuid) {
        BrandsGuid = brandsGuid;
    }

    public String getBrandsIcon() {
        return BrandsIcon;
    }

    public void setBrandsIcon(String brandsIcon) {
        BrandsIcon = brandsIcon;
    }

    public String getBrandsName() {
        return BrandsName;
    }

    public void setBrandsName(String brandsName) {
        BrandsName = brandsName;
    }
}
