package com.lorvenix.etm_boss.network;

import org.apache.http.HttpResponse;

/**
 * Both methods are called on the UI thread by NetAsyncTaskFile.
 */
public interface RequestCallBack {
    /**
     * 请求成功
     *
     * @param result 成功的结果
     */
    <T> void onCompleted(T result);

    /**
     * 请求失败
     *
     * @param httpStatusCode httpStatusCode 555为时返回错误
     * @param result         失败的信息
     * @param httpResponse   错误的返回response
     */
    void onError(int httpStatusCode, String result, HttpResponse httpResponse);

}
