package com.lorvenix.etm_boss.network.okhttp.request;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

/**
 * A built request; execute runs it like OkHttpUtils' calls do.
 */
public class RequestCall {
    private Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        new com.zhy.http.okhttp.request.RequestCall(request).execute(callback);
    }
}
