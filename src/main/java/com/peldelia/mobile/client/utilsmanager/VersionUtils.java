package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether this run is the first of an installed version (a first install or an update), so that the assets
 * shipped with it are installed once. The answer is decided at the first call of a process and stays for the rest
 * of it; the version is stored then.
 */
public class VersionUtils {

    private static final String VERSION_KEY = "app_version";
    private static Boolean versionChanged;

    public static synchronized boolean isVersionChange(Context context) {
        if (versionChanged == null) {
            String current = getVersion(context);
            SharedPreferenceUtil preferences = SharedPreferenceUtil.getInstance(context);
            versionChanged = !current.equals(preferences.get(VERSION_KEY));
            preferences.put(VERSION_KEY, current);
        }
        return versionChanged;
    }

    private static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "-" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
