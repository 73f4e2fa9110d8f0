/*
 * Declares how a request builder takes query parameters, either as a whole map or as one pair at a
 * time.
 */
package com.lorvenix.etm_boss.network.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
