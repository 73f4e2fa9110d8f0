/*
 * Response extending BaseResult with two strings, checkToken and rancode, exposed through plain
 * accessors with no checks.
 */
package com.lorvenix.etm_boss.bean;

public class FindPasswordBack extends BaseResult{
    private String checkToken;
    private String rancode;

    public String getCheckToken() {
        return checkToken;
    }

    public void setCheckToken(String checkToken) {
        this.checkToken = checkToken;
    }

    public String getRancode() {
        return rancode;
    }

    public void setRancode(String rancode) {
        this.rancode = rancode;
    }
}
