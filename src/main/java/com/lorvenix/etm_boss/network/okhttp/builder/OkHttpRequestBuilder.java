package com.lorvenix.etm_boss.network.okhttp.builder;

import com.lorvenix.etm_boss.network.okhttp.request.RequestCall;

import java.util.Map;

/**
 * What a request is built from: okhttputils' url and tag, plus headers, params and id; build()
 * makes the call.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> extends com.zhy.http.okhttp.builder.OkHttpRequestBuilder<T> {
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    @Override
    public abstract RequestCall build();
}
