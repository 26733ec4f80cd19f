/*
 * Builds an app-start event from config, version, device and network data and sends it through
 * AnalysticsManager; the result is only logged.
 */
package com.peldelia.mobile.client.core.component.analystics;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.peldelia.mobile.client.analystics.AnalysticsCallback;
import com.peldelia.mobile.client.analystics.AnalysticsManager;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

/**
 * App端的统计,上报App启动事件
 */
public class AnalysticsUtil {
    private static final String TAG = "AnalysticsUtil";

    /**
     * 上报App的启动事件
     */
    public static void traceAppStartEvent(Context context) {
        // App-start payload. osVersion is the SDK integer, e.g. 30, not the release name.
        // networkType is the toString() of NetworkUtils.getNetworkType().
        JSONObject jsonObject = new JSONObject();
        // appId is the entry app from ConfigManager. appVersion is the version name and buildNo
        // the version code, so together they identify the installed build. deviceId comes from
        // UniqueIdManager, the same source the crash and duration reports use, so events from one
        // device can be matched.
        jsonObject.put("appId", ConfigManager.getEntryAppId(context));
        jsonObject.put("appVersion", CommonUtils.getVersionName(context));
        jsonObject.put("buildNo", CommonUtils.getVersionCode(context));
        jsonObject.put("deviceId", UniqueIdManager.getInstance(context).getClientUniqueId());
        jsonObject.put("deviceType", DeviceUtils.getModel());
        jsonObject.put("osVersion", Build.VERSION.SDK_INT);
        jsonObject.put("platform", "Android");
        jsonObject.put("networkType", NetworkUtils.getNetworkType().toString());
        // There is no retry here; success and failure only reach the log.
        AnalysticsManager.sendAppStart(jsonObject, new AnalysticsCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                Log.d(TAG, "onSuccess: " + res.toJSONString());
            }

            @Override
            public void onFailure(String res) {
                Log.e(TAG, "onFailure: " + res);
            }
        });


    }
}
