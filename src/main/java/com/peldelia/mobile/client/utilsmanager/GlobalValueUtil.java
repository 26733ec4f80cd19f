package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;

public class GlobalValueUtil {
    /**
     *
     * 通过key获取value | 并删除KEY对应的value, 最后commit提交
     *
     * @param context 上下文
     * @param key 键
     * @param isDelKey 是否删除key
     * @return value
     */
    public static String getGlobalValue(Context context, String key, boolean isDelKey) {
        // A missing key and a deleted key both read as "", because deletion stores "" instead of
        // removing the key.
        String value = SharedPreferenceUtil.getGlobalValuePreference(context).getString(key, "");
        if(isDelKey){
            SharedPreferenceUtil.getGlobalValuePreference(context).edit().putString(key, "").commit();
        }
        return value;
    }

    /**
     *
     * @param context 上下文
     * @param key  键
     * @param value value
     */
    public static void setGlobalValue(Context context, String key, String value){
        SharedPreferenceUtil.getGlobalValuePreference(context).edit().putString(key, value).commit();
    }
}
