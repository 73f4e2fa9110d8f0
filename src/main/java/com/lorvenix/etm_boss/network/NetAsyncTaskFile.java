/*
 * Uploads files as a multipart POST on a background thread and returns the parsed JSON result to a
 * RequestCallBack on the main thread. The constructor seeds params with device fields. addParams
 * and addFilePath must be called before execute, because doInBackground reads params and file.
 * doInBackground sends the request, stores the status code and body in a ResponseModel and, on
 * status 200, parses the body into className. onPostExecute then routes to onCompleted or onError
 * by that status.
 */
package com.lorvenix.etm_boss.network;

import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.comment.CommonHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetAsyncTaskFile<T> extends AsyncTask<Object, Void, ResponseModel<T>> {

    private RequestCallBack requestCallBack;
    private String url;
    /**
     * Ordered form fields, with the device fields first; each becomes a UTF-8 text part of the
     * multipart body.
     */
    private LinkedList<BasicNameValuePair> params;
    private Class<T> className;
    private List<File> file;

    public NetAsyncTaskFile(RequestCallBack requestCallBack, Class<T> object, String url) {
        this.requestCallBack = requestCallBack;
        this.className = object;
        params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("DeviceName", Build.MODEL));
        params.add(new BasicNameValuePair("DevicePlatform", "Android"));
        params.add(new BasicNameValuePair("BossVersion", CommonHelper.getversionStr()));
        params.add(new BasicNameValuePair("DevicePlatformVersion", "" + Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("DeviceUUID", SchoolBoss.getInstance().getTelephonyManager().getDeviceId() + "|"
            + SchoolBoss.getInstance().getTelephonyManager().getLine1Number()));

        this.url = url;

    }

    /**
     * 添加参数
     *
     * @param pam 参数
     * @param key
     */
    public void addParams(String key, String pam) {
        params.add(new BasicNameValuePair(key, pam));
    }

    /**
     * 添加文件
     *
     * @param filePath 文件的路径
     */
    public void addFilePath(List<File> filePath) {
        // Keeps the caller's list reference, replacing any earlier one, so later changes to that
        // list before execution are seen by the task.
        file = filePath;
    }

    @Override
    protected ResponseModel<T> doInBackground(Object... args) {
        ResponseModel<T> responseModel = new ResponseModel<T>();
        HttpClient httpClient = getNewHttpClient();
        HttpPost postMethod = null;
        String result = "";

        responseModel.setHttpStatusCode(200);

        if (url != null) {
            postMethod = new HttpPost(url);
        }

        HttpParams httpParams = httpClient.getParams();

        // The request is only built and sent when at least one file has been set.
        if (file != null && file.size() > 0) {
            // Both the connect and read timeouts are 60000 ms, i.e. 60 s, to allow for uploads.
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);
            try {
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                for (int i = 0; i < params.size(); i++) {
                    // Text values are encoded as UTF-8 so non-ASCII values are sent intact.
                    StringBody sbody = new StringBody(params.get(i).getValue(), Charset.forName("utf-8"));
                    entity.addPart(params.get(i).getName(), sbody);
                }

                for (int i = 0; i < file.size(); i++) {
                    FileBody fbody = new FileBody(file.get(i));
                    // Parts are named by 1-based position: two files go out as file1 and file2.
                    entity.addPart("file" + (i + 1), fbody);
                }

                postMethod.setEntity(entity);

                HttpResponse response = httpClient.execute(postMethod);
                result = EntityUtils.toString(response.getEntity(), "utf-8");
                // The raw body is kept as errorResult along with the response, so onError can
                // report non-200 answers.
                responseModel.setHttpStatusCode(response.getStatusLine().getStatusCode());
                responseModel.setErrorResult(result);
                responseModel.setHttpResponse(response);
            } catch (Exception e) {
                // 请求异常统一按555处理
                responseModel.setHttpStatusCode(555);
                System.out.println(e.toString());
            }
            // Only a 200 body is parsed. A parse failure is only logged, so setResultDate is
            // skipped while the status stays 200 and onCompleted is still called.
            if (responseModel.getHttpStatusCode() == 200) {
                try {
                    responseModel.setResultDate(JSON.parseObject(result, className));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Each run builds its own client, so its connection manager is shut down to release its
        // connections.
        httpClient.getConnectionManager().shutdown();
        return responseModel;
    }

    @Override
    protected void onPostExecute(ResponseModel<T> responseModel) {
        // Runs on the main thread, so the callbacks may update views; only status 200 counts as
        // success.
        if (responseModel.getHttpStatusCode() == 200) {
            requestCallBack.onCompleted(responseModel.getResultDate());
        } else {
            requestCallBack.onError(responseModel.getHttpStatusCode(), responseModel.getErrorResult(), responseModel.getHttpResponse());
        }

    }

    /**
     * Builds an HTTP/1.1 client with a UTF-8 content charset, plain sockets on port 80 and the
     * default SSL socket factory on 443, behind a thread-safe connection manager. If that setup
     * throws, a default client is used instead.
     */
    private HttpClient getNewHttpClient() {
        HttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

}
