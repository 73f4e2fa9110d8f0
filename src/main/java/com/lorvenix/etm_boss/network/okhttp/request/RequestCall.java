package com.lorvenix.etm_boss.network.okhttp.request;

import okhttp3.Request;

/**
 * A built request; execute runs it like OkHttpUtils' calls do.
 */
public class RequestCall extends com.zhy.http.okhttp.request.RequestCall {

    public RequestCall(Request request) {
        super(request);
    }
}
