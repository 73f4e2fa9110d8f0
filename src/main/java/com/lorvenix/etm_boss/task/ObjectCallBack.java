/*
 * Base callback that turns a response into an object of the class passed to the constructor, and
 * reports request failures to the user with a toast. A response is a JSON envelope whose data
 * field is AES-decrypted with a fixed key and then parsed as JSON into that class.
 */
package com.lorvenix.etm_boss.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.StringBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ServerSecretKey;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ObjectCallBack<T> extends Callback<T> {
    private Class<T> className;

    public ObjectCallBack(Class<T> object) {
        className=object;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        DialogUtils.dialogDismiss();
        String exceptionText = e.toString();
        String error = "当前网络不可用，请稍后再试";
        if (exceptionText!=null){
            // Only exception text containing 403 gets the connection-timeout, log-in-again
            // message; every other failure shows the network-unavailable message.
            if (exceptionText.contains("403")){
                error = "连接超时，请重新登录";
            }else if(exceptionText.contains("400")){
                error = "当前网络不可用，请稍后再试";
            }else if(exceptionText.contains("500")){
                error = "当前网络不可用，请稍后再试";
            }else{
                error = "当前网络不可用，请稍后再试";
            }
        }

        SchoolBoss.getInstance().showToast(error);
        Log.v("result",e.toString());
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {

        // An OkHttp body can be read only once, so it is parsed straight into the envelope; a
        // decrypt or parse error is thrown out of this method.
        StringBack stringBack=JSON.parseObject(response.body().string(), StringBack.class);
        return JSON.parseObject(ServerSecretKey.aesDecrypt(stringBack.getData(), "YOUR_AES_KEY_16B"), className);
    }
}
