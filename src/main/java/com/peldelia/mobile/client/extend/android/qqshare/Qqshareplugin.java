/*
 * Creates the shared Tencent SDK instance at app start, using the app id stored under the "qq_key"
 * meta-data. If that value is empty or absent, it logs an error and leaves mTencent null.
 * QqshareBridgeModule then resolves each share that reaches its Tencent check with status "fail".
 */
package com.peldelia.mobile.client.extend.android.qqshare;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peldelia.mobile.client.common.pluginhelper.ApplicationInterface;
import com.peldelia.mobile.client.common.pluginhelper.PluginUtils;
import com.tencent.tauth.Tencent;

/**
 * QQ分享组件
 */
public class Qqshareplugin implements ApplicationInterface {

    private final String TAG = "Qqshareplugin:";

    public static Tencent mTencent;

    @Override
    public void onCreate(Context context){
        String qqAppID = PluginUtils.getMetaData(context, "qq_key");
        if (TextUtils.isEmpty(qqAppID)) {
            Log.e(TAG + "onCreate", "qq_key is invalid!");
            return;
        }
        mTencent = Tencent.createInstance(qqAppID,context);
    }

}
