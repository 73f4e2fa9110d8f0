package com.lorvenix.etm_boss.network.okhttp.builder;

import com.lorvenix.etm_boss.network.okhttp.request.RequestCall;

import java.util.Map;

/**
 * What a request is built from; build() makes the call.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public abstract RequestCall build();
}
