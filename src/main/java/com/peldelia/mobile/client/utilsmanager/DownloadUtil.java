/*
 * Starts one FileDownloader task that saves a URL to a given path. Progress, completion and errors
 * are reported only through the caller's listener.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    private static DownloadUtil downloadUtil;


    public static void downloadFile(Context context, String resFileUrl, String downloadDir, FileDownloadListener listener) {
        // Initialises FileDownloader with the context on each call, before the task is created.
        FileDownloader.setup(context);
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(resFileUrl);
        // The task is given the caller's downloadDir unchanged.
        baseDownloadTask.setPath(downloadDir);
        baseDownloadTask.setListener(listener);
        // Returns right after starting. The transfer runs asynchronously.
        baseDownloadTask.start();
    }

}
