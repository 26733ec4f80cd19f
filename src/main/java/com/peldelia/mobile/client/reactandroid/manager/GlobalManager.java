/*
 * Keeps process-wide start-up flags as static fields. init sets isDebugMode from the client
 * config's "debugMode" string. initNeedUpdate decides whether resources must be refreshed and
 * loads the persisted appInited and assetsInited flags, clearing them in memory when an update is
 * needed.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import android.content.Context;

import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

public class GlobalManager {

    public static boolean needUpdate = true; //Whether to update the client configuration content resources
    public static boolean isDebugMode;
    public static int logLevel;
    public static boolean appInited;
    public static boolean assetsInited;

    public static void init() {
        String debugMode = ConfigManager.getClientConfig().getString("debugMode");
        if(debugMode == null){
            isDebugMode = false;
        }else {
            // Boolean.valueOf is true only for "true" in any letter case, so values such as "1" or
            // "yes" leave debug mode off.
            if (Boolean.valueOf(debugMode)) {
                isDebugMode = true;
            } else {
                isDebugMode = false;
            }
        }
    }

    private static boolean clientConfigUpdated(){
        return true;
    }

    public static void initNeedUpdate(Context context){
        // clientConfigUpdated returns true unconditionally, so needUpdate is always true and both
        // init flags below are always reset.
        needUpdate = clientConfigUpdated();
        Log.e(GlobalManager.class.getName(), "needUpdate:"+needUpdate);
        appInited  = SharedPreferenceUtil.getInstance(context).getBoolean("appInited");
        assetsInited  = SharedPreferenceUtil.getInstance(context).getBoolean("assetsInited");
        // Only the in-memory copies are cleared; the stored preference values are left as they
        // were.
        if(needUpdate){
            appInited = false;
            assetsInited = false;
        }
    }

    public static void cleanGlobalValueData(Context applicationContext){
    }
}
