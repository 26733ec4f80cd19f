/*
 * Native module that React Native JavaScript reaches under the name held in TAG. It hands JS the
 * client and app configuration as JSON strings, or "" when none exists. It reads and writes the
 * debug server address and the current app and page ids in SharedPreferences, and checks that a
 * requested page bundle exists on disk. getConstants publishes storage roots, entry page data and
 * device info as constants. The static loadScriptFromFile waits for RNManage to report a catalyst
 * instance.
 */
package com.peldelia.mobile.client.reactandroid.emp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.peldelia.mobile.client.reactandroid.manager.RNManage;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供 RN 与 Android Native 的交互接口。
 */
public class EMPBridgeAddition extends ReactContextBaseJavaModule {
    /**
     * The React application context, kept for the SharedPreferences lookups made by the bridge
     * methods.
     */
    private Context mContext;

    public EMPBridgeAddition(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * Waits until the catalyst instance is available, then logs the script file.
     * @param scriptFile
     */
    public static void loadScriptFromFile(String scriptFile){
        CatalystInstance catalystInstance = RNManage.getmCatalystInstance();
        // Polls RNManage every 100 ms with no timeout, so the calling thread is blocked until an
        // instance appears.
        while(catalystInstance == null){
            catalystInstance = RNManage.getmCatalystInstance();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(EMPBridgeAddition.class.getName(), e.toString());
                // Restores the interrupt flag that the catch cleared, so code higher up the stack
                // can still see the interruption, then gives up without logging the script.
                Thread.currentThread().interrupt();
                return;
            }
        }
        com.peldelia.mobile.client.logtools.Log.i(TAG,"loadScriptFromFile:" + scriptFile);
    }



    @ReactMethod
    public void log(String str){
        // Sends JS log text to the app logger under the fixed tag "JSLogger".
        com.peldelia.mobile.client.logtools.Log.d("JSLogger", str);
    }

    @ReactMethod
    public void getLocalApps(Callback cb) {
        cb.invoke(ConfigManager.getAppConfigs().toString());
    }

    @ReactMethod
    public void getClientConfig(Callback cb) {
        JSONObject clientConfig = ConfigManager.getClientConfig();
        // A missing client config is reported as an empty string, so JS can test the result as
        // falsy instead of parsing it.
        if(clientConfig!=null){
            cb.invoke(clientConfig.toString());
        }else{
            cb.invoke("");
        }
    }

    @ReactMethod
    public void getDebugConfig(final Callback cb) {
        SharedPreferences preference = SharedPreferenceUtil.getDebugPreference(mContext);
        String debugIp = preference.getString("debugIp", "");
        String debugPort = preference.getString("debugPort", "");
        if(debugIp.equals("") && debugPort.equals("")){
            cb.invoke("");
        }else{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("debugIp", debugIp);
            jsonObject.put("debugPort", debugPort);
            cb.invoke(jsonObject.toString());
        }
    }

    @ReactMethod
    public void getAppConfig(String appId, String appType, Callback cb) {
        JSONObject jsonObject = ConfigManager.getAppConfig(appId, appType);
        if(jsonObject!=null){
            cb.invoke(jsonObject.toString());
        }else{
            cb.invoke("");
        }
    }

    @ReactMethod
    public void saveDebugConfig(String debugServer) {
        // debugServer must be a JSON object. fastjson returns null for a missing key, and
        // putString with null removes that key, so getDebugConfig falls back to "" for it.
        JSONObject jsonObject = JSONObject.parseObject(debugServer);
        String debugIp = jsonObject.getString("debugIp");
        String debugPort = jsonObject.getString("debugPort");
        SharedPreferences preference = SharedPreferenceUtil.getDebugPreference(mContext);
        SharedPreferences.Editor edit = preference.edit();
        // commit writes synchronously. The same preference file is read by getDebugConfig and by
        // HotInstallManager.getComponentInfo to build the debug server URL.
        edit.putString("debugIp", debugIp).putString("debugPort", debugPort).commit();
        com.peldelia.mobile.client.logtools.Log.i(TAG,"saveDebugConfig:" + jsonObject.toJSONString());
    }

    @ReactMethod
    public void setCurrentEnv(String appEnv) {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        // The environment string is stored unchecked under "app_env" in the shared preference
        // store.
        sharedPreferenceUtil.put("app_env", appEnv);
    }

    /**
     * JS Load the specified microApp Page
     * @param currentAppId JS 请求加载page的appId
     * @param currentPageId JS 请求加载的页面路径
     */
    @ReactMethod
    public void loadPageOfMicroApp(String currentAppId, String currentPageId, Callback callback, Callback failCallback) {
        //将当前页面的appId和PageID保存起来
        SharedPreferenceUtil.getInstance(mContext).put("currentAppId", currentAppId);
        // Both ids are written before the bundle check, so they are recorded even when the page
        // turns out to be missing.
        SharedPreferenceUtil.getInstance(mContext).put("currentPageId", currentPageId);

        // Locks on this module instance, so concurrent calls to this method run their file checks
        // one at a time.
        synchronized (this) {
            //校验bundle文件是否存在
            String installAppRootDir = ResourceManager.getAppTypeRootPath("reactnative");
            // currentPageId is appended with no separator added, so it must begin with one, e.g.
            // "/app1/index.bundle", unless the root path already ends with one.
            File file = new File(installAppRootDir + currentPageId);
            if(file.exists()){
                // Exactly one of the two callbacks runs per call: success gets an empty string,
                // failure gets the message.
                callback.invoke("");
            }else {
                Log.e(EMPBridgeAddition.class.getName(), "file not exists!");
                failCallback.invoke("file not exists!");
            }
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> map = new HashMap<>();
        String appType = "reactnative";
        map.put("rnRootPath", ResourceManager.getAppTypeRootPath(appType));
        map.put("instRootPath", ResourceManager.getInstRootpath());
        map.put("userRootPath", ResourceManager.getUserRootPath());
        // After the storage roots, entryPageId joins the separator, entryAppId and entryPage, e.g.
        // "home" and "/index.bundle" give "/home/index.bundle".
        map.put("pmSdcarDir", ResourceManager.getPmSdcarDir());
        //配置首页入口appId path
        map.put("entryPageId", File.separator + ConfigManager.getClientConfig().getString("entryAppId") + ConfigManager.getClientConfig().getString("entryPage"));
        //配置首页入口appId
        map.put("entryAppId", ConfigManager.getClientConfig().getString("entryAppId"));
        //配置首页入口页面的appType
        map.put("entryAppType", ConfigManager.getClientConfig().getString("entryAppType"));
        //client config
        map.put("clientConfig", ConfigManager.getClientConfig().toString());

        // Device model and numeric API level let JS branch on the platform version.
        map.put("deviceName", Build.MODEL);
        map.put("SDK_VERSION", Build.VERSION.SDK_INT);
        return map;
    }

    @Override
    public String getName() {
        // The module name JS uses is the same string as the log tag.
        return TAG;
    }

    public static final String TAG = "EMPBridgeAddition";
}
