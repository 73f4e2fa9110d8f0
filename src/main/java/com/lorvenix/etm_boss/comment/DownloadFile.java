/*
 * Downloads an update package in the background, shows its progress in an ongoing notification,
 * and when done either opens the package installer or marks the file as damaged and retries. The
 * constructor posts the notification right away. doInBackground writes the stream to a fixed file
 * name in the given directory and returns that path or the failure string. onPostExecute runs on
 * the UI thread and checks the result with CommonHelper.checkFileMD5. Each retry is a fresh task
 * with the count raised by one, so at most three retries follow the first attempt.
 */
package com.lorvenix.etm_boss.comment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private String mCacheDir;
    private String currentTempFilePath = "";
    private String mFileMD5;
    private Activity mActivity;
    /**
     * Every instance, retries included, uses this one id, so each one updates and cancels the same
     * notification.
     */
    private int notiId = 123;
    private String mFileUrl;
    private RemoteViews view;
    private Notification noti;
    private NotificationManager nm;
    private int mRetryCount=0;

    public DownloadFile(Context cxt, String fileMd5, String dir) {
        super();
        setContext(cxt, fileMd5, dir);
    }

    public void setContext(Context cxt, String fileMd5, String dir) {
        mFileMD5 = fileMd5;
        mContext = cxt;
        mCacheDir = dir;
        // The context must be an Activity, because it later starts the installer; any other
        // Context type throws ClassCastException here.
        mActivity = (Activity) cxt;
        initProgressDialog();
    }

    private void initProgressDialog() {
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        noti = new Notification();
        noti.icon = R.drawable.logo_yuan;
        //通知栏提示文字
        noti.tickerText = mContext.getString(R.string.app_name) + "更新";
        noti.when = System.currentTimeMillis();
        // An ongoing notification cannot be swiped away during the download; it goes away only
        // through cancel or a later notify with different flags.
        noti.flags = Notification.FLAG_ONGOING_EVENT;
        view = new RemoteViews(mContext.getPackageName(), R.layout.updatelayout);
        noti.contentView = view;
        nm.notify(notiId, noti);
    }

    public void closeProgressDialog() {
        nm.cancel(notiId);
    }

    protected String doInBackground(String... fileUrl) {
        String strUrl = fileUrl[0];
        mFileUrl = fileUrl[0];
        InputStream input = null;
        FileOutputStream output = null;
        try {

            URL url = new URL(strUrl);
            URLConnection conn = url.openConnection();
            // 禁用压缩，否则 getContentLength 可能返回 -1
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            int nFileLength = conn.getContentLength();
            // If the length is unknown (-1) or zero, 1 is used as the divisor so the progress math
            // never divides by zero; the shown percentage is then 100 times the byte count.
            if (nFileLength <= 0)
                nFileLength = 1;
            input = conn.getInputStream();
            if (null == input)
                return "下载失败";

            // The name is fixed, so each download and each retry writes to the same file in the
            // directory.
            File tempFile = new File(mCacheDir, "etm.apk");
            if (tempFile.exists()) {
                try {
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            currentTempFilePath = tempFile.getAbsolutePath();
            int nTotal = 0;
            output = new FileOutputStream(tempFile);
            byte[] data = new byte[1024];
            int nRead = 0;
            int tmpCount = 0;
            while ((nRead = input.read(data)) > 0) {
                output.write(data, 0, nRead);
                nTotal += nRead;
                tmpCount++;
                // Progress is posted once every 200 reads of up to 1024 bytes, which keeps the
                // number of notification updates low. For example, with a 2,048,000-byte file,
                // after 200 full reads nTotal is 204800, giving 100*204800/2048000 = 10%.
                if (tmpCount % 200 == 0) {
                    // The 100L makes the product a long, so large byte counts do not overflow int
                    // before the division.
                    noti.contentView.setProgressBar(R.id.pbDownload, 100, (int) (100L * nTotal/nFileLength), false);
                    noti.contentView.setTextViewText(R.id.tvProcess, "已下载" + 100L * nTotal/nFileLength + "%");
                    nm.notify(notiId, noti);
                }
            }
            output.close();
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception ignored) {
            }
            return "下载失败";
        }

        return currentTempFilePath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The result is never null: doInBackground returns either the failure string or the
        // absolute path set before writing began.
        if (result.equals("下载失败")) {
            closeProgressDialog();
            SchoolBoss.getInstance().showToast("下载失败");

        } else {
            File updateFile = new File(result);
            // The installer opens only if the file exists and its digest matches; a null or empty
            // expected MD5 always fails the check and leads to the damaged branch.
            if (updateFile.exists() && CommonHelper.checkFileMD5(mFileMD5, updateFile)) {
                closeProgressDialog();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(updateFile),
                        "application/vnd.android.package-archive");
                mActivity.startActivity(intent);
            } else {

                noti.contentView.setProgressBar(R.id.pbDownload, 100, 10, false);
                noti.contentView.setTextViewText(R.id.tvProcess, "文件已损坏");
                Intent it = new Intent();
                // Tapping the damaged-file notice reopens an activity of the same class as the
                // context, and FLAG_AUTO_CANCEL then removes the notice.
                it.setClass(mContext, mContext.getClass());
                PendingIntent pit = PendingIntent.getActivity(mContext, R.string.app_name, it,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                noti.contentIntent = pit;
                noti.flags = Notification.FLAG_AUTO_CANCEL;
                nm.notify(notiId, noti);
                SchoolBoss.getInstance().showToast("文件已损坏");
                // A new task is needed because one AsyncTask instance can run only once. Counts 0,
                // 1 and 2 each start another attempt carrying 1, 2 and 3; an attempt with count 3
                // stops.
                if(mRetryCount<3){
                    // The constructor posts a fresh ongoing notification under the same id, which
                    // replaces the damaged-file notice.
                    DownloadFile retry = new DownloadFile(mContext, mFileMD5, mCacheDir);
                    retry.mRetryCount = mRetryCount + 1;
                    retry.execute(mFileUrl);
                }
            }
        }
    }

}
