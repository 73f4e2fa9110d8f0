/*
 * Holds two boxed Boolean flags, Msg and Email. Because they are objects, each can be null as well
 * as true or false.
 */
package com.lorvenix.etm_boss.bean;

public class SubscribeResult {
    private Boolean Msg;
    private Boolean Email;

    public Boolean getMsg() {
        return Msg;
    }

    public void setMsg(Boolean msg) {
        Msg = msg;
    }

    public Boolean getEmail() {
        return Email;
    }

    public void setEmail(Boolean email) {
        Email = email;
    }
}
