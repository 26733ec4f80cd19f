/*
 * Native bridge module that lets React Native JavaScript manage micro apps. It can load an app's
 * JS bundle into the running React instance, look up the app's directories and config, install and
 * uninstall it, open installed native apps by URL scheme, and read or save debug server settings.
 * Most methods answer JS through a Promise, usually by resolving a status/msg map from
 * getBackWritableNativeMap rather than by rejecting, so callers must inspect status. Paths and
 * configs come from ResourceManager and ConfigManager, and installs and uninstalls go through
 * MicroAppManager. For native-type apps, the module also launches the system package installer or
 * uninstaller from the current RnActivity.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.common.pluginhelper.PluginUtils;
import com.peldelia.mobile.client.core.manager.DebugModeManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.activity.ActivityResultInterface;
import com.peldelia.mobile.client.reactandroid.activity.RnActivity;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.MicroAppManager;
import com.peldelia.mobile.client.reactandroid.manager.RNManage;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;
import com.peldelia.mobile.client.utilsmanager.Tools;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

/**
 * The type Micro app bridge module.
 */
public class MicroAppBridgeModule extends ReactContextBaseJavaModule {
    /**
     * Log tag for this module; the timing lines in loadMicroAppBundle append ":ago" and ":after"
     * to it.
     */
    private final String TAG = "MicroAppBridgeModule";

    /**
     * Instantiates a new Micro app bridge module.
     *
     * @param reactContext the react context
     */
    public MicroAppBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MicroAppBridgeModule";
    }

    /**
     * Builds the result map with status and message.
     */
    private WritableNativeMap getBackWritableNativeMap(String status, String msg) {
        // Result shape for the outcome-style methods: status is "success" or "fail" and msg
        // explains it. Failures are resolved with this map instead of rejecting the promise.
        WritableNativeMap writableMap = (WritableNativeMap) Arguments.createMap();
        writableMap.putString("status", status);
        writableMap.putString("msg", msg);
        return writableMap;
    }

    /**
     * 加载小程序应用
     *
     * @param params  the params
     * @param promise the promise
     */
    @ReactMethod
    public void loadMicroAppBundle(ReadableMap params, Promise promise) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(params.toHashMap());
        String appId = jsonObject.getString("appId");
        String appType = jsonObject.getString("appType");
        String filePath = jsonObject.getString("filePath");
        // An explicit filePath takes precedence; only without one are appId and appType both
        // required, to derive the bundle path.
        if (TextUtils.isEmpty(filePath)) {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appType)) {
                Log.e(TAG, "the appId or appType is empty!");
                promise.resolve(getBackWritableNativeMap("fail", "the appId or appType is empty!"));
                return;
            }
            String codePath = ResourceManager.getCodeDir(appType, appId);
            // The bundle is expected as index.jsbundle directly inside the code dir, and no
            // separator is added; e.g. a code dir of "/app/code/" gives
            // "/app/code/index.jsbundle".
            filePath = codePath + "index.jsbundle";
        }

        Log.i(TAG, "loadScriptFromFile:" + filePath);
        // wait until the catalyst instance is available
        CatalystInstance instance = RNManage.getmCatalystInstance();
        // Polls every 100 ms until RNManage exposes a catalyst instance, blocking the calling
        // thread. There is no time limit, so the promise stays pending for as long as the instance
        // is null.
        while (instance == null) {
            try {
                Thread.sleep(100);
                instance = RNManage.getmCatalystInstance();
                Log.d(TAG, "waiting...");
            } catch (InterruptedException e) {
                Log.e(TAG, e.toString());
                // Restores the interrupt flag before resolving a failure, so the thread's owner
                // still sees the interruption.
                Thread.currentThread().interrupt();
                promise.resolve(getBackWritableNativeMap("fail", e.toString()));
                return;
            }

        }
        Log.i(TAG, "instance:" + instance.toString());
        try {
            Class<?>[] paramTypes = new Class<?>[3];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            paramTypes[2] = boolean.class;
            // The method is looked up with getDeclaredMethod and made accessible, so the call does
            // not depend on its visibility but does depend on this exact (String, String, boolean)
            // signature.
            Method method = CatalystInstanceImpl.class.getDeclaredMethod("loadScriptFromFile", paramTypes);
            method.setAccessible(true);
            Log.i(TAG, "invoke ago");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Log.i(TAG + ":ago", simpleDateFormat.format(System.currentTimeMillis()));
            // The path is passed as both string arguments, with true as the flag. The timestamps
            // logged around this call show how long loading took.
            method.invoke(instance, filePath, filePath, true);
            Log.i(TAG + ":after", simpleDateFormat.format(System.currentTimeMillis()));
            promise.resolve(getBackWritableNativeMap("success", "load js success! "));
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            promise.resolve(getBackWritableNativeMap("fail", "load js fail,please check the file is exist"));
        }
    }

    @ReactMethod
    public void getCacheDir(String appId, String appType, Promise promise) {
        // JS passes appId first, but ResourceManager takes appType first. A null workspace
        // resolves an empty string rather than a rejection; otherwise "cache/" is appended, e.g.
        // "/ws/" becomes "/ws/cache/".
        String workSpaceDir = ResourceManager.getWorkSpaceDir(appType, appId);
        if (workSpaceDir != null) {
            promise.resolve(workSpaceDir + "cache/");
        } else {
            promise.resolve("");
        }
    }

    @ReactMethod
    public void getDataDir(String appId, String appType, Promise promise) {
        // Same lookup as getCacheDir, with "data/" appended instead.
        String workSpaceDir = ResourceManager.getWorkSpaceDir(appType, appId);
        if (workSpaceDir != null) {
            promise.resolve(workSpaceDir + "data/");
        } else {
            promise.resolve("");
        }
    }

    @ReactMethod
    public void getCodeDir(String appId, String appType, Promise promise) {
        // Resolves the code dir unchanged, or an empty string when it is null.
        String codeDir = ResourceManager.getCodeDir(appType, appId);
        if (codeDir != null) {
            promise.resolve(codeDir);
        } else {
            promise.resolve("");
        }
    }

    @ReactMethod
    public void getSDDir(String appId, String appType, Promise promise) {
        String sdDir = ResourceManager.getSDDir(appType, appId);
        if (sdDir != null) {
            promise.resolve(sdDir);
        } else {
            promise.resolve("");
        }
    }

    @ReactMethod
    public void getAppConfig(String appId, String appType, Promise promise) {
        // Both ids are required. A missing id resolves an empty map, which is also the answer for
        // an unknown app, so JS must test for emptiness rather than for an error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appType)) {
            promise.resolve(Arguments.createMap());
            return;
        }
        JSONObject appConfig = ConfigManager.getAppConfig(appId, appType);
        if (appConfig != null) {
            if ("native".equals(appType)) {
                // For native apps, the stored config counts only while the package named in
                // options.packageName is still installed.
                String packageName = appConfig.getJSONObject("options").getString("packageName");
                if (!CommonUtils.isAppInstalled(AppManager.getRnActivity(), packageName)) {
                    //若不存在则将配置重置
                    ConfigManager.removeAppConfig(appId, appType, null);
                    promise.resolve(Arguments.createMap());
                } else {
                    promise.resolve(Arguments.makeNativeMap(appConfig));
                }
            } else {
                promise.resolve(Arguments.makeNativeMap(appConfig));
            }
        } else {
            promise.resolve(Arguments.createMap());
        }
    }

    @ReactMethod
    public void getAppConfigs(Promise promise) {
        // Resolves an empty array when ConfigManager returns no configs.
        JSONArray appConfigs = ConfigManager.getAppConfigs();
        if (appConfigs != null) {
            promise.resolve(Arguments.makeNativeArray(appConfigs.toArray()));
        } else {
            promise.resolve(Arguments.createArray());
        }
    }

    @ReactMethod
    public void update(String appId, String appType, Promise promise) {
    }

    /**
     * 安装应用
     *
     * @param params  the params
     * @param promise the promise
     */
    @ReactMethod
    public void install(ReadableMap params, Promise promise) {
        JSONObject jsonObject = new JSONObject(params.toHashMap());
        String filePath = jsonObject.getString("filePath");
        String appId = jsonObject.getString("appId");
        String appType = jsonObject.getString("appType");
        JSONObject options = jsonObject.getJSONObject("config");
        // isPatch defaults to false when absent. config is optional and reaches MicroAppManager as
        // a JSON string, or as null.
        boolean isPatch = jsonObject.getBoolean("isPatch") == null ? false : jsonObject.getBoolean("isPatch");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appType)) {
            Log.d(TAG, "appId or appType is invalid!");
            promise.resolve(getBackWritableNativeMap("fail", "appId or appType is invalid!"));
            return;
        }
        // Only html apps may omit filePath; every other type installs from a file.
        if (!"html".equals(appType) && TextUtils.isEmpty(filePath)) {
            Log.d(TAG, "filePath  is not allow null");
            promise.resolve(getBackWritableNativeMap("fail", "filePath  is not allow null!"));
            return;

        }
        boolean result = MicroAppManager.install(filePath, appType, appId, isPatch, options != null ? options.toJSONString() : null);
        if (result) {
            RnActivity rnActivity = AppManager.getRnActivity();
            if ("native".equals(appType)) {
                // This is the only branch in the module that rejects instead of resolving a fail
                // map, and it rejects with an empty message, after MicroAppManager.install has
                // already succeeded.
                if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExist(filePath)) {
                    promise.reject("");
                    Log.e(TAG, "file is not exists!");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于7.0,使用FileProvider
                    // The content URI authority is the host package name plus ".provider", so a
                    // FileProvider with that authority has to be declared. The read grant lets the
                    // installer open the file.
                    Uri apkUri = FileProvider.getUriForFile(rnActivity, rnActivity.getApplicationContext().getPackageName() + ".provider", new File(filePath));
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    rnActivity.startActivity(install);
                } else {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(Tools.getUri(rnActivity, new File(filePath)), "application/vnd.android.package-archive");
                    rnActivity.startActivity(install);
                }
            }
            // Resolves success as soon as the installer is launched; it does not wait for the user
            // to finish installing.
            promise.resolve(getBackWritableNativeMap("success", "install success"));
        } else {
            promise.resolve(getBackWritableNativeMap("fail", "install fail"));
        }
    }

    /**
     * 卸载应用
     *
     * @param params  the params
     * @param promise the promise
     */
    @ReactMethod
    public void uninstall(ReadableMap params, Promise promise) {
        JSONObject jsonObject = new JSONObject(params.toHashMap());
        String appId = jsonObject.getString("appId");
        String appType = jsonObject.getString("appType");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appType)) {
            Log.d(TAG, "params is invalid!");
            promise.resolve(getBackWritableNativeMap("fail", "params is invalid!"));
            return;
        }
        // An unknown app fails here before anything is removed.
        JSONObject appConfig = ConfigManager.getAppConfig(appId, appType);
        if (appConfig == null) {
            Log.d(TAG, "params is invalid!");
            promise.resolve(getBackWritableNativeMap("fail", "The app you want to uninstall does not exist. Please check your parameters!"));
            return;
        }
        // Native apps are removed through the system uninstaller, and the outcome is decided later
        // in the activity result. Other types are removed immediately.
        if ("native".equals(appType)) {
            // The promise is settled only inside this callback, and only for request code 2344,
            // the same code used below to start the uninstaller.
            AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 2344 && "native".equals(appType)) {
                        String packageName = appConfig.getJSONObject("options").getString("packageName");
                        // resultCode is not read; instead the package is checked again, and the
                        // local config is removed only if the app is really gone.
                        if (CommonUtils.isAppInstalled(AppManager.getRnActivity(), packageName)) {
                            promise.resolve(getBackWritableNativeMap("fail", "卸载失败，请重新尝试"));
                        } else {
                            MicroAppManager.uninstall(appType, appId);
                            promise.resolve(getBackWritableNativeMap("success", "success"));
                        }
                    }
                }
            });
            Uri uri = Uri.parse("package:" + appConfig.getJSONObject("options").getString("packageName"));
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
            AppManager.getRnActivity().startActivityForResult(uninstallIntent, 2344);
        } else {
            MicroAppManager.uninstall(appType, appId);
            promise.resolve(getBackWritableNativeMap("success", "success"));
        }
    }

    /**
     * 重新加载 RN JS BUNDLE
     */
    @ReactMethod
    public void reloadJsBundle() {
        // Has no promise, so JS gets no completion signal for the reload.
        DebugModeManager.reloadJSBundleFromRemoteSever(RNManage.getmReactInstanceManager());
    }

    /**
     * 获取debug 调试时配置信息
     *
     * @param promise js promise
     */
    @ReactMethod
    public void getDebugConfig(Promise promise) {
        SharedPreferences preference = SharedPreferenceUtil.getDebugPreference(getCurrentActivity());
        String debugIp = preference.getString("debugIp", "");
        String debugPort = preference.getString("debugPort", "");
        // Returns an empty map only when both values are unset. If just one is set, both keys are
        // returned, with the other as an empty string.
        if (debugIp.equals("") && debugPort.equals("")) {
            promise.resolve(Arguments.createMap());
            return;
        }
        JSONObject params = new JSONObject();
        params.put("debugIp", debugIp);
        params.put("debugPort", debugPort);
        promise.resolve(Arguments.makeNativeMap(params));
    }

    /**
     * 保存debug 时调试的ip及port端口
     *
     * @param params  the params
     * @param promise the promise
     */
    @ReactMethod
    public void setDebugConfig(ReadableMap params, Promise promise) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(params.toHashMap());
        String debugIp = "";
        String debugPort = "";
        if (jsonObject != null) {
            // Missing keys are saved as empty strings, so an empty map clears both settings.
            // apply() writes the preferences asynchronously.
            if (jsonObject.getString("debugIp") != null) {
                debugIp = jsonObject.getString("debugIp");
            }
            if (jsonObject.getString("debugPort") != null) {
                debugPort = jsonObject.getString("debugPort");
            }
        }
        SharedPreferenceUtil.getDebugPreference(AppManager.getRnActivity()).edit().putString("debugIp", debugIp)
                .putString("debugPort", debugPort).apply();
        promise.resolve(Arguments.createMap());
    }

    @ReactMethod
    public void openNativeApkByScheme(ReadableMap params, Promise promise) {
        RnActivity rnActivity = AppManager.getRnActivity();
        JSONObject jsonObject = (JSONObject) JSON.toJSON(params.toHashMap());
        String url = jsonObject.getString("url") + "://?";
        JSONObject data = jsonObject.getJSONObject("data");
        String back_scheme = PluginUtils.getMetaData(AppManager.getRnActivity(), "peldelia.scheme") + "_rn://";
        String appName = rnActivity.getResources().getString(ResourceUtils.getStringId(rnActivity, "app_name"));

        JSONObject extras = new JSONObject();
        extras.put("backScheme", back_scheme);
        extras.put("appName", appName);
        extras.put("packageName", rnActivity.getPackageName());
        // When JS sends no data, extras holds the string "{}" rather than an empty object.
        extras.put("extras", data == null ? "{}" : data);

        // The whole extras object travels as one JSON string. A false result resolves the "scheme
        // does not exist" failure.
        boolean bool = CommonUtils.openInstalledNativeAppByScheme(url, extras.toJSONString());
        if (bool) {
            promise.resolve(getBackWritableNativeMap("success", "打开成功"));
        } else {
            promise.resolve(getBackWritableNativeMap("fail", "scheme不存在"));
        }
    }

    @ReactMethod
    public void getReactNativeDebugConfig(Promise promise) {
        String muteConfig = DebugModeManager.getReactNativeDebugConfig(getCurrentActivity());
        if (TextUtils.isEmpty(muteConfig)) {
            promise.resolve(Arguments.createMap());
            return;
        }
        JSONObject params = new JSONObject();
        // The stored value has the form "ip:port". E.g. "host:8081" yields rnServerIp "host" and
        // rnServerPort "8081"; parts after the second are ignored, and a value without a colon
        // resolves an empty map.
        String[] muteConfigs = muteConfig.split(":");
        if (muteConfigs.length >= 2) {
            params.put("rnServerIp", muteConfigs[0]);
            params.put("rnServerPort", muteConfigs[1]);
            promise.resolve(Arguments.makeNativeMap(params));
        } else {
            promise.resolve(Arguments.createMap());
        }
    }

    /**
     * 保存debug 时调试的ip及port端口
     *
     * @param params  the params
     * @param promise the promise
     */
    @ReactMethod
    public void setReactNativeDebugConfig(ReadableMap params, Promise promise) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(params.toHashMap());
        String rnServerIp = "";
        String rnServerPort = "";
        // A null map resets the saved server to an empty ip and port, and missing keys also become
        // empty strings.
        if (jsonObject != null) {
            if (jsonObject.getString("rnServerIp") != null) {
                rnServerIp = jsonObject.getString("rnServerIp");
            }
            if (jsonObject.getString("rnServerPort") != null) {
                rnServerPort = jsonObject.getString("rnServerPort");
            }
            DebugModeManager.setReactNativeDebugConfig(getCurrentActivity(), rnServerIp, rnServerPort);
        } else {
            DebugModeManager.setReactNativeDebugConfig(getCurrentActivity(), "", "");
        }
        promise.resolve(Arguments.createMap());
    }

    /**
     * 获取本地安装的rn小程序应用列表
     *
     * @param promise the promise
     */
    @ReactMethod
    public void getLocalReactNativeApps(Promise promise) {
        JSONArray appConfigs = ConfigManager.getAppConfigs();
        JSONArray data = new JSONArray();
        if (appConfigs != null) {
            for (int i = 0; i < appConfigs.size(); i++) {
                JSONObject js = appConfigs.getJSONObject(i);
                // Only configs whose appType is exactly "reactnative" are kept, in their stored
                // order.
                if ("reactnative".equals(js.getString("appType"))) {
                    data.add(js);
                }
            }
            promise.resolve(Arguments.makeNativeArray(data.toArray()));
        } else {
            promise.resolve(Arguments.createArray());
        }
    }

}
