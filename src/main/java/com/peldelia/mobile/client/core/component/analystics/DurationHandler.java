/*
 * Reports how long micro apps were used. The two foreground and background methods send a flag
 * event into React Native. At startup, initDuration uploads the durations stored under
 * LAST_MICRO_DURATION as a JSON array. It adds app and device fields to each entry and drops
 * entries whose duration is not positive. The stored array is cleared only after a successful
 * upload, so a failed send is retried on the next call.
 */
package com.peldelia.mobile.client.core.component.analystics;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.peldelia.mobile.client.analystics.AnalysticsCallback;
import com.peldelia.mobile.client.analystics.AnalysticsManager;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.core.utils.ValueUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App端的访问时长统计工具
 */
public class DurationHandler {

    private static final String TAG = "DurationHandler";

    private static final String LAST_MICRO_DURATION = "LAST_MICRO_DURATION";

    //微应用进入前台
    public static void MicroDurationBecomeActive(){
        // Both directions use the same event name; only the payload, bgfalse or bgtrue, tells
        // foreground from background.
        RNEvent.sendEvent("DurationDidEnterBackground_Event","bgfalse");
    }

    //微应用进入后台
    public static void MicroDurationDidEnterBackground(){
        RNEvent.sendEvent("DurationDidEnterBackground_Event","bgtrue");
    }

    public static void initDuration(final Context context) {
        try {
            JSONObject clientConfig = ConfigManager.getClientConfig();
            // Uploads unless a config exists whose connectServer is not true. Exceptions,
            // including JSON parse errors from the stored value, are logged and nothing is sent.
            if (clientConfig == null
                    || Boolean.valueOf(clientConfig.getString("connectServer"))) {
                sendLastMicroDuration(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "initXCrash: " + e.toString());
        }
    }

    private static void sendLastMicroDuration(final Context context) throws JSONException {
        String durations = ValueUtils.getGlobalValue(context,LAST_MICRO_DURATION,true);
        if("".equals(durations)||durations == null){
            return ;
        }
        // Each element must be an object with an integer duration; otherwise a JSONException ends
        // the upload before anything is sent.
        JSONArray micros = new JSONArray(durations);
        JSONArray sendData = new JSONArray();
        for(int i=0; i<micros.length();i++){
            org.json.JSONObject micro = micros.getJSONObject(i);
            micro.put("appId", ConfigManager.getEntryAppId(context));
            micro.put("appVersion", CommonUtils.getVersionName(context));
            micro.put("deviceId", UniqueIdManager.getInstance(context).getClientUniqueId());
            micro.put("deviceType", DeviceUtils.getModel());
            micro.put("osVersion", Build.VERSION.SDK_INT);
            micro.put("platform", "Android");
            micro.put("time","0");
            // Example: a stored [{duration:12},{duration:0}] sends one entry. If every duration is
            // 0, an empty array is still sent and, on success, the store is cleared.
            if(micro.getInt("duration")>0){
                //只提交大于0的数据
                sendData.put(micro);
            }
        }
        AnalysticsManager.sendMicroDuration(sendData.toString(), new AnalysticsCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                // Clearing only on success keeps unsent durations for the next launch.
                ValueUtils.setGlobalValue(context,LAST_MICRO_DURATION,"");
                Log.d(TAG, "onSuccess: 统计日志发送成功");
            }

            @Override
            public void onFailure(String res) {
                Log.d(TAG, "onSuccess: 统计日志发送失败");
            }
        });

    }
}
