/*
 * Result that adds one boolean flag to the fields inherited from BaseResult.
 */
package com.lorvenix.etm_boss.bean;

public class IsRead extends BaseResult {

    private boolean isread;

    public boolean isread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
