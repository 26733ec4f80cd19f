package com.peldelia.mobile.client.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldelia.mobile.client.utilsmanager.GlobalValueUtil;

/**
 * Key/value cache for micro apps: global values shared by all of them, and values kept apart per app name.
 * Reading with isDelKey true clears the value, so it is read once.
 */
public class ValueUtils {

    public static String getGlobalValue(Context context, String key, boolean isDelKey) {
        return GlobalValueUtil.getGlobalValue(context, key, isDelKey);
    }

    public static void setGlobalValue(Context context, String key, String value) {
        GlobalValueUtil.setGlobalValue(context, key, value);
    }

    public static String getValue(String name, Context context, String key, boolean isDelKey) {
        SharedPreferences preferences = context.getSharedPreferences("value_" + name, Context.MODE_PRIVATE);
        String value = preferences.getString(key, "");
        if (isDelKey) {
            preferences.edit().putString(key, "").commit();
        }
        return value;
    }

    public static void setValue(String name, Context context, String key, String value) {
        context.getSharedPreferences("value_" + name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
