/*
 * Queues one file download with the system download service and reports its progress and result to
 * a single listener. downLoadApk builds and enqueues the request, keeps the returned id in a
 * static field, then registers a content observer on the downloads provider and a receiver for the
 * completion broadcast on the application context. Each provider change makes the observer read
 * downloaded and total bytes for that id and pass them to onProgress. The completion broadcast
 * makes the receiver read the status and call downloadFinish with the local path, or call
 * downloadFailure and remove the entry. The manager, id and listener are static, so each new
 * download replaces the one being tracked.
 */
package com.android.volley.plus;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

public class DownloadsManager {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private volatile static DownloadsManager mInstance;
    private static DownloadManager mDownloadManager;

    private static long mLastDownloadId;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DownloadsManager getInstance() {
        if (mInstance == null) {
            if (mInstance == null) {
                mInstance = new DownloadsManager();
            }
        }
        return mInstance;
    }

    //传入更新apk的url地址
    public void downLoadApk(Context context, String apkUrl, String apkName, ProgressListener progressListener) {

        // Static, so a later call replaces the earlier listener and all callbacks go to the newest
        // caller.
        DownloadsManager.progressListener = progressListener;
        //1.得到系统管理器
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //2.封装url路径
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //path+apkname 决定文件存放哪里
        //下载后的存放位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        // Title and description appear in the system download notification.
        request.setTitle("下载文件名");
        request.setDescription("软件新版本下载");
        // Keeps the notification shown while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Marks the file as an Android package so the completed download can be opened as an
        // installer.
        request.setMimeType("application/vnd.android.package-archive");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);

        /**将下载请求放入队列， return the ID of download*/
        mLastDownloadId = mDownloadManager.enqueue(request);

        // Registers on the application context, so the observer and receiver are not tied to the
        // component that was passed in.
        Context appContext = context.getApplicationContext();
        // When an observer exists from an earlier call, both it and the receiver are unregistered
        // before new ones are added, so each event is not handled twice.
        if (mStatusObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(mStatusObserver);
            appContext.unregisterReceiver(receiver);
        }
        mStatusObserver = new DownloadStatusObserver(null) ;
        // Passing true makes changes to any row under the URI, including per-download rows,
        // trigger onChange.
        appContext.getContentResolver().registerContentObserver(CONTENT_URI, true, mStatusObserver);
        //注册广播接收者,
        appContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static ProgressListener progressListener;
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        //在广播接收者中接判断下载是否完成广播，
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the broadcast id, which defaults to 0; the status query below uses the
            // stored id whatever download finished.
            Log.v("sohot", "" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            queryDownloadStatus();
        }
    };

    private static void queryDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        //设置过滤条件，根据下载任务的ID
        query.setFilterById(mLastDownloadId);

        Cursor cursor = mDownloadManager.query(query);
        //文件的总大小
        int totalSize_index = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        //当前下载的大小
        int downloaded_index = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        //当从游标中取数据前，首先判断游标是否为空，且游标能够移动到第一条记录
        if (cursor != null && cursor.moveToFirst()) {
            //获取下载文件的总大小
            int totalSize = cursor.getInt(totalSize_index);
            //获取当前下载的文件大小
            int downloaded = cursor.getInt(downloaded_index);
            //下载进度，当然也可以获取文件的大小，总大小和当前下载大小就可以得到最新进度
            if (progressListener != null) {
                // Sizes are read as int and widened to long; the total reads -1 until the server
                // size is known.
                progressListener.onProgress(downloaded, totalSize);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private static void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //设置过滤条件，根据下载任务的ID
        query.setFilterById(mLastDownloadId);

        Cursor cursor = mDownloadManager.query(query);

        if (cursor != null && cursor.moveToFirst()) {
            //获取文件下载的状态
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String path = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (localUri != null) {
                    path = Uri.parse(localUri).getPath();
                }
            } else {
                path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            // Paused and pending are only logged, and running has no case, so only success and
            // failure reach the listener.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    //STATUS_PAUSED
                    Log.v("sohot", "STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    //STATUS_PENDING
                    Log.v("sohot", "STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //STATUS_SUCCESSFUL
                    if (progressListener != null) {
                        progressListener.downloadFinish(path);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    if (progressListener != null) {
                        progressListener.downloadFailure();
                    }
                    // The listener is told first, then the failed entry is dropped from the system
                    // list.
                    mDownloadManager.remove(mLastDownloadId);
                    //STATUS_FAILED
                    break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private DownloadStatusObserver mStatusObserver;

    /**
     * onChange ignores selfChange and always re-reads progress for the stored id.
     */
    static class DownloadStatusObserver extends ContentObserver {

        public DownloadStatusObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryDownloadProgress();
        }
    }

    /**
     * Does nothing before any download has been enqueued; otherwise cancels the last download and
     * drops its entry.
     */
    public void removeUpLoad() {
        if (mDownloadManager != null) {
            mDownloadManager.remove(mLastDownloadId);
        }
    }

    public static interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes);

        void downloadFailure();

        void downloadFinish(String path);//返回下载后的路径
    }
}
