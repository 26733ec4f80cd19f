package com.peldelia.mobile.client.reactandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

/**
 * Where a hot-installed file is fetched from: the debug server saved by EMPBridgeAddition.saveDebugConfig serves
 * each file under its path (whose last segment is the target file name).
 */
public class DeployServiceHelp {

    private static String downloadPath = "";

    public static void setDownloadParams(String filePath, String target) {
        downloadPath = filePath;
    }

    public static String getDownloadUrl(Context context) {
        SharedPreferences pref = SharedPreferenceUtil.getDebugPreference(context);
        return "http://" + pref.getString("debugIp", "") + ":" + pref.getString("debugPort", "") + downloadPath;
    }
}
