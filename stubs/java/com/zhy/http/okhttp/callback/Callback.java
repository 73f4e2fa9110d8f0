// Stand-in for com.zhy:okhttputils (callback.Callback): what RequestCall.execute reports to.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on the network thread with a 2xx reply.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Runs on the main thread when the call fails, the reply is not 2xx or parsing throws.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Runs on the main thread with what parseNetworkResponse returned.
     */
    public abstract void onResponse(T response, int id);
}
