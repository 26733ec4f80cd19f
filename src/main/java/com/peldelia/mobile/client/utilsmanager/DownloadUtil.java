package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;

import b.d.a.a_2;
import b.d.a.i;
import b.d.a.q;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    private static DownloadUtil downloadUtil;


    public static void downloadFile(Context context, String resFileUrl, String downloadDir, i listener) {
        q.a(context);
        a_2 baseDownloadTask = q.e().a(resFileUrl);
        baseDownloadTask.b(downloadDir);
        baseDownloadTask.a(listener);
        baseDownloadTask.start();
    }

}
