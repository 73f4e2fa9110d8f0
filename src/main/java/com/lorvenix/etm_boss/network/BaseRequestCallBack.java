/*
 * Default failure handling for request callbacks: onError dismisses the loading dialog and toasts
 * by status code, while subclasses must supply onCompleted.
 */
package com.lorvenix.etm_boss.network;

import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.utils.DialogUtils;

import org.apache.http.HttpResponse;

public abstract class BaseRequestCallBack implements RequestCallBack {

    /**
     * 请求失败
     * <br/>当请求出现异常以及httpStatusCode为555时，httpResponse的值为null
     *
     * @param httpStatusCode httpStatusCode
     * @param result         失败的信息
     */
    @Override
    public void onError(int httpStatusCode, String result, HttpResponse httpResponse) {
        DialogUtils.dialogDismiss();

        // NetAsyncTaskFile sets 555 when the request throws; other codes, e.g. 500, get the
        // generic message with the code appended.
        if (httpStatusCode == 555) {
            SchoolBoss.getInstance().showToast("连接超时");
        } else if (httpStatusCode == 403) {
            SchoolBoss.getInstance().showToast("会话超时，请重新登录");
        } else {
            SchoolBoss.getInstance().showToast("连接失败" + httpStatusCode);
        }

    }

    @Override
    public abstract <T> void onCompleted(T result);

}
