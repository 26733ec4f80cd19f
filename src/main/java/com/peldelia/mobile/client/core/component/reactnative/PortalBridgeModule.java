/*
 * Exposes native services to React Native JavaScript as the module named by getName, with every
 * entry point an @ReactMethod. Reads pull app, client and login configuration from ConfigManager
 * and LoginConfigManager, user data from UserInfoManager and favorites from DataOperation, then
 * convert fastjson objects into native maps or arrays. When data is null, the read methods resolve
 * an empty map or array instead of rejecting. Writes go to shared preferences through mContext,
 * and client-config writes happen only when the stored config has debugMode set. Window changes on
 * the current React Native activity are posted to its UI thread.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.core.dao.DataOperation;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.netrequest.LoginConfigManager;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

public class PortalBridgeModule extends ReactContextBaseJavaModule {
    public static final String TAG = "PortalBridgeModule";
    /**
     * The React application context from the constructor, used for every preference, manager and
     * database call.
     */
    private Context mContext;
    public PortalBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * 将JSONObject转换为可传给JS的WritableNativeMap
     * @param map
     */
    private WritableNativeMap jsonToWritNativeableMap(JSONObject map){
        // A fastjson JSONObject is a Map, so it can be handed straight to makeNativeMap and
        // converted into a map that can cross the bridge.
        WritableNativeMap writableNativeMap = Arguments.makeNativeMap(map);
        return writableNativeMap;
    }

    /**********************************************RN端调用的接口*********************************************************/
    @Override
    public String getName() {
        // JavaScript finds this module under this exact string, so renaming it breaks every JS
        // caller.
        return "PortalBridgeModule";
    }

    //##############################config类start
    /**
     * 获取指定应用配置信息
     */
    @ReactMethod
    public void getAppConfig(String appId,String param,Promise promise){
        JSONObject jsonObject = ConfigManager.getAppConfig(appId, param);
        if(jsonObject != null){
            promise.resolve(jsonToWritNativeableMap(jsonObject));
        }else{
            // An unknown appId or param gives JS an empty object rather than a rejection, so
            // callers check for missing keys, not errors.
            promise.resolve(Arguments.createMap());
        }

    }

    /**
     * 获取所有应用配置信息
     */
    @ReactMethod
    public void getLocalApps(Callback callback){
        JSONArray jsonArray = ConfigManager.getAppConfigs();
        // Drops the "com.peldelia.portal" entry so the callback lists only the other apps.
        for(int i = 0; i < jsonArray.size(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String appId = jsonObject.getString("appId");
            if(appId!=null && appId.equals("com.peldelia.portal")){
                // Removing shifts later entries left, so the index steps back to recheck the same
                // slot: for [a, portal, b], i=1 removes portal, i drops to 0, then the loop moves
                // it to 1, which now holds b.
                jsonArray.remove(i);
                i--;
            }
        }
        // JS receives JSON text rather than a native array and must parse it.
        callback.invoke(jsonArray.toString());
    }

    /**
     * 获取当前应用入口配置信息
     */
    @ReactMethod
    public void getEntryAppId(Promise promise){
        String appId = ConfigManager.getEntryAppId(mContext);
        promise.resolve(appId);
    }

    /**
     * 获取客户端配置信息
     */
    @ReactMethod
    public void getClientConfig(Promise promise){
        JSONObject jsonObject = ConfigManager.getClientConfig();
        if(jsonObject != null){
            promise.resolve(jsonToWritNativeableMap(jsonObject));
        }else{
            promise.resolve(Arguments.createMap());
        }
    }

    /**
     * 设置进入应用的appId
     */
    @ReactMethod
    public void setEntryAppId(String appId){
        // commit writes synchronously, so the value is stored before this call returns.
        SharedPreferenceUtil.getAppPreference(mContext).edit().putString("entry_appId_key", appId).commit();
    }
    /**
     * 设置clientconfig
     */
    @ReactMethod
    public void setClientConfig(ReadableMap map){
        JSONObject oldConfig = ConfigManager.getClientConfig();
        // Boolean.parseBoolean matches "true" in any letter case; a missing key, any other text or
        // a null config leaves debugMode false.
        boolean debugMode = oldConfig != null && Boolean.parseBoolean(oldConfig.getString("debugMode"));
        if(debugMode) {
            if (map.toHashMap() != null) {
                JSONObject jsonObject = new JSONObject(map.toHashMap());
                Log.d(TAG, jsonObject.toJSONString());
                // The new map replaces any earlier custom config as a whole; it is not merged with
                // the old one.
                SharedPreferenceUtil.getInstance(mContext).put("clientConfig_custom", jsonObject.toString());
            } else {
                Log.e(TAG, "the clientconfig params is invalid!");
            }
        }else{
            Log.e(TAG, "Modifying clientconfig is not allowed in non debug mode!");
        }
    }

    /**
     * 应用服务器配置信息
     */
    @ReactMethod
    public void setConnectServerEnable(ReadableMap map){
        JSONObject readJsonObject = new JSONObject(map.toHashMap());
        // Starts from the current client config, so only the keys set below change and everything
        // else is written back unchanged.
        JSONObject newConfig = ConfigManager.getClientConfig();
        boolean debugMode = newConfig != null && Boolean.parseBoolean(newConfig.getString("debugMode"));
        if(debugMode) {
            boolean enable = readJsonObject.getBoolean("enable");
            // With enable false, only connectServer becomes "false", and the earlier server
            // address, name and port stay in the saved config.
            if(enable) {
                JSONObject jsonObject = readJsonObject.getJSONObject("params");
                // Values are stored as strings, matching how debugMode is read back with
                // getString.
                newConfig.put("connectServer", String.valueOf(readJsonObject.getBoolean("enable")));
                newConfig.put("appServerAddress", jsonObject.getString("appServerAddress"));
                newConfig.put("appServerName", jsonObject.getString("appServerName"));
                newConfig.put("appServerPort", jsonObject.getString("appServerPort"));
            }else{
                newConfig.put("connectServer",String.valueOf(readJsonObject.getBoolean("enable")));
            }
            if (newConfig != null) {
                Log.d(TAG, newConfig.toJSONString());
                // The merged config goes to the same "clientConfig_custom" key that
                // setClientConfig writes.
                SharedPreferenceUtil.getInstance(mContext).put("clientConfig_custom", newConfig.toString());
            }
        }else{
            Log.e(TAG, "Modifying clientconfig is not allowed in non debug mode!");
        }
    }

    /**
     * 将RN页面背景设为白色
     */
    @ReactMethod
    public void setTransitionBackground(){
        // Window changes must run on the UI thread, so the background thread only fetches the
        // activity and posts the real work there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity becomeForeground = AppManager.getRnActivity();
                becomeForeground.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //直接在UI线程中获取当前Activity
                        Activity becomeForeground2 = AppManager.getRnActivity();
                        // White is applied to the decor view, the window's root view, not to a
                        // single React view.
                        becomeForeground2.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                });
            }
        }).start();

    }


    //##############################user类
    /**
     * 获取用户信息
     */
    @ReactMethod
    public void getUserInfo(Promise promise){
        try{
            String userInfo = UserInfoManager.getInstance(mContext).getUserInfo();
            if(userInfo == null){
                promise.resolve(Arguments.createMap());
            }else{
                promise.resolve(jsonToWritNativeableMap(JSONObject.parseObject(userInfo)));
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
            // Unlike getAppConfig, a failure here rejects the promise, so JS callers need a catch.
            promise.reject("获取userinfo失败");
        }
    }

    /**
     * 新增用户信息
     */
    @ReactMethod
    public void setUserInfo(ReadableMap map){
        // The ReadableMap goes through a HashMap into fastjson so it can be stored as a JSON
        // string.
        JSONObject readJsonObject = (JSONObject)JSONObject.toJSON(map.toHashMap());
        try{
            UserInfoManager.getInstance(mContext).setUserInfo(readJsonObject.toJSONString());
        }catch(Exception e){
            // Failures are only logged; JS gets no result and cannot tell whether the save worked.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 清空用户信息
     */
    @ReactMethod
    public void clearUserInfo(){
        // setUserInfo empties every user entry for an empty object, so getUserInfo then returns null.
        UserInfoManager.getInstance(mContext).setUserInfo("{}");
    }

    /**
     * 获取用户追加信息
     */
    @ReactMethod
    public void getMicroToken(Promise promise){
        String microToken = UserInfoManager.getInstance(mContext).getMicroToken();
        // A null or empty token both resolve to "", so JS gets a string on every path.
        if(TextUtils.isEmpty(microToken)){
            promise.resolve("");
        }else {
            promise.resolve(microToken);
        }
    }


    //##############################其他类
    /**
     * 分享开关
     */
    @ReactMethod
    public void shareEnable(boolean isOpen, String shareInfo){
        SharedPreferences sp = SharedPreferenceUtil.getAppPreference(mContext);
        // The two values go in separate commits, so each is written even if the other fails.
        sp.edit().putString("share_info",shareInfo).commit();
        sp.edit().putBoolean("is_share",isOpen).commit();
    }

    /**
     * 获取是否处于登陆状态
     */
    @ReactMethod
    public void isLogin(Promise promise){
        try{
            String userInfo = UserInfoManager.getInstance(mContext).getUserInfo();
            // Only null counts as logged out: after clearUserInfo, getUserInfo returns null.
            if(userInfo == null){
                promise.resolve(false);
            }else{
                promise.resolve(true);
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
            // Any error while reading user info counts as logged out, so this promise is never
            // rejected.
            promise.resolve(false);
        }
    }

    /**
     * 获取登陆配置
     */
    @ReactMethod
    public void getLoginConfig(Promise promise){
        String localLoginconfig = LoginConfigManager.getLoginconfigFromLocal(mContext);
        if(localLoginconfig == null){
            promise.resolve(Arguments.createMap());
        }else{
            // The locally stored login config is JSON text, parsed here before conversion.
            JSONObject jsonObject = JSONObject.parseObject(localLoginconfig);
            promise.resolve(jsonToWritNativeableMap(jsonObject));
        }
    }


    @ReactMethod
    public void getFavoriteMessage(Promise promise){

        // Reads the saved favorites collection from local storage; a null result becomes an empty
        // array for JS.
        JSONArray jsonArray = DataOperation.selectCollection(mContext);

        if(jsonArray != null) {
            promise.resolve(Arguments.makeNativeArray(jsonArray));
        }else{
            promise.resolve(Arguments.createArray());
        }

    }
    @ReactMethod
    public void deleteFavoriteMessage(String gid){

        // Deletes the favorite entry with this gid; nothing is returned, so JS has no
        // confirmation.
        DataOperation.deleteCollection(mContext,gid);
    }


    //##############################Android共有模块
    /**
     * 截屏
     */
    @ReactMethod
    public void takeScreenShotEnable(final boolean enable, String PageName){
        // Clearing enable adds FLAG_SECURE, which stops screenshots and screen recording of this
        // window; setting it removes the flag again.
        Activity becomeForeground = AppManager.getRnActivity();
        becomeForeground.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up again on the UI thread so the flag goes to whichever
                // activity is current when the runnable runs.
                Activity becomeForeground = AppManager.getRnActivity();
                if (!enable) {
                    becomeForeground.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    becomeForeground.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }

}
