package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Instance methods use the "peldelia_app" file. Each static getter returns its own separate
 * preferences file.
 */
public class SharedPreferenceUtil {
    public static SharedPreferenceUtil sharedPreferenceUtil = null;
    /**
     * sharedPreferences
     */
    private SharedPreferences preferences = null;


    /**
     * The constructor is public, so instances created outside getInstance are separate objects
     * that still share the same file.
     */
    public SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("peldelia_app",Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDebugPreference(Context context){
        return context.getSharedPreferences("debug",Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDeployPreference(Context context){
        return context.getSharedPreferences("deploy",Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAppPreference(Context context){
        return context.getSharedPreferences("app",Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGlobalValuePreference(Context context){
        return context.getSharedPreferences("globalValue",Context.MODE_PRIVATE);
    }

    /**
     * @param context 上下文
     * @return SharedPreferenceUtil
     */
    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (sharedPreferenceUtil == null) {
            sharedPreferenceUtil = new SharedPreferenceUtil(context);
        }
        return sharedPreferenceUtil;
    }

    /**
     * @param key key
     * @return value
     */
    public String get(String key) {
        // The default is "", so an absent key and a stored empty string look the same.
        return preferences.getString(key, "");
    }

    /**
     * @param key key
     * @return value
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * @param key key
     * @param value value
     */
    public void put(String key, String value) {
        // commit() writes synchronously on the calling thread.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * @param key key
     * @param value value
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
