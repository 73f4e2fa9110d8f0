/*
 * Holds the outcome of one HTTP call: the status code, a body parsed to type T, the body kept as
 * text, and the Apache HttpResponse itself, each set and read through its own setter and getter.
 */
package com.lorvenix.etm_boss.network;

import org.apache.http.HttpResponse;

/**
 * Result of NetAsyncTaskFile: the status code, the parsed body, the raw body and the response.
 */
public class ResponseModel<T> {
    private int httpStatusCode;
    /**
     * Parsed body of type T; null until setResultDate is called.
     */
    private T resultDate;
    private String errorResult;
    private HttpResponse httpResponse;

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public T getResultDate() {
        return resultDate;
    }

    public void setResultDate(T resultDate) {
        this.resultDate = resultDate;
    }

    public String getErrorResult() {
        return errorResult;
    }

    public void setErrorResult(String errorResult) {
        this.errorResult = errorResult;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }
}
