// Stand-in for com.zhy:okhttputils (request.RequestCall): runs a built request asynchronously.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static Handler mainHandler;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * parseNetworkResponse runs on the network thread; onResponse or onError then run on the main
     * thread. A reply other than 2xx is an error whose message carries the status code. Nothing is
     * called back for a cancelled call.
     */
    public <T> void execute(final Callback<T> callback) {
        synchronized (RequestCall.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, HTTP status " + response.code()), callback);
                        return;
                    }
                    // Every callback in this stub gets id 0, whereas okhttputils passes the id
                    // that was set on the request's builder.
                    final T result = callback.parseNetworkResponse(response, 0);
                    final Call finalCall = call;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!finalCall.isCanceled()) {
                                callback.onResponse(result, 0);
                            }
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, e, 0);
                }
            }
        });
    }
}
