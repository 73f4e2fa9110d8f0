/*
 * Turns a method name, a URL, query params and headers into an OkHttp Request and wraps it in a
 * RequestCall. The constructor only stores values; build() does all the work and can be called
 * again for a fresh request.
 */
package com.lorvenix.etm_boss.network.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of the given method with the params in the query string, as GET and HEAD, its only
 * callers, carry them.
 */
public class OtherRequest {
    private String method;
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public RequestCall build() {
        // The url has to parse as an absolute http or https URL, because HttpUrl.parse returns
        // null for anything else.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter percent-encodes both key and value, so callers pass raw text;
                // a null params map leaves the URL's own query unchanged.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        // A null body is what OkHttp accepts for GET and HEAD.
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).method(method, null);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader adds another value under the name rather than replacing an earlier
                // one.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return new RequestCall(builder.build());
    }
}
