/*
 * Controls where the React Native bundle is loaded from while debugging. It sets the packager host
 * and port, keeps a copy of that pair in the default shared preferences, deletes the cached dev
 * bundle file, and reloads JavaScript either through the bundle loader or from the dev server.
 * resetDebugMode restores localhost:8081 and drops the cached file.
 */
package com.peldelia.mobile.client.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.packagerconnection.PackagerConnectionSettings;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.RNManage;
import com.peldelia.mobile.client.utilsmanager.FileUtil;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 调试模式管理类
 */
public class DebugModeManager {
    private static final String RN_DEBUG_KEY = "rn_debug_host_key";
    private static final String DEFAULT_IP = "localhost";
    private static final String DEFAULT_PORT = "8081";
    private static final String TAG = "DebugModeManager";

    public static void cleanJSBundleCache(Context context) {
        // This file name in the app's internal files directory is what the class treats as the
        // cached dev bundle.
        String path = context.getFilesDir() + "/ReactNativeDevBundle.js";
        if (FileUtil.isFileExist(path)) {
            try {
                FileUtil.deleteFile(path);
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public static String getReactNativeDebugConfig(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the saved "host:port", or an empty string when nothing was saved or the last
        // save had a blank host or port.
        String rnDebugConfig = pref.getString(RN_DEBUG_KEY, "");
        return rnDebugConfig;
    }

    public static void reloadJSBundleFromAssets(Activity activity) {
        // The cached bundle file is deleted before the reload is posted to the UI thread.
        cleanJSBundleCache(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Class[] classes = new Class[] {};
                try {
                    // The method is looked up by name with no parameters and made accessible
                    // through reflection; any failure, such as the method being absent or the
                    // manager being null, is only logged.
                    final Method reCreateReactContextInBackgroundFromBundleLoader = ReactInstanceManager.class.getDeclaredMethod("recreateReactContextInBackgroundFromBundleLoader", classes);
                    reCreateReactContextInBackgroundFromBundleLoader.setAccessible(true);
                    Log.i(TAG, "invoke ago");
                    reCreateReactContextInBackgroundFromBundleLoader.invoke(RNManage.getmReactInstanceManager());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    public static void reloadJSBundleFromRemoteSever(ReactInstanceManager instanceManager) {
        if (instanceManager != null) {
            // Asks the dev support manager to reload JavaScript; a null manager does nothing.
            instanceManager.getDevSupportManager().handleReloadJS();
        }
    }

    public static void resetDebugMode(Context context) {
        setDebugModeHost(context, DEFAULT_IP, DEFAULT_PORT);
        cleanJSBundleCache(context);
    }

    public static void setDebugModeHost(Context context, String host, String port) {
        PackagerConnectionSettings settings = new PackagerConnectionSettings(context);
        // Stored as one "host:port" string, for example "localhost:8081".
        settings.setDebugServerHost(host + ":" + port);
    }

    public static void setReactNativeDebugConfig(Context context, String debugHost, String debugPort) {
        // A blank host or port saves an empty string, but setDebugModeHost still receives the raw
        // values, so an empty port sets "host:".
        String rn_host = "";
        if (!TextUtils.isEmpty(debugHost) && !TextUtils.isEmpty(debugPort)) {
            rn_host = debugHost + ":" + debugPort;
        }
        setDebugModeHost(context, debugHost, debugPort);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk asynchronously, but later reads in this process see the new value.
        pref.edit().putString(RN_DEBUG_KEY, rn_host).apply();
    }
}
