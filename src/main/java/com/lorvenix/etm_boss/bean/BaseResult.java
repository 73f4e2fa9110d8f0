package com.lorvenix.etm_boss.bean;

/**
 * Top level of every decrypted reply. success answers the login/register/bind/feedback calls,
 * code answers all other calls (1 = done), tips carries the server's message.
 */
public class BaseResult {
    private boolean success;
    private int code;
    private String tips;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isCodeSuccess() {
        return code == 1;
    }
}
