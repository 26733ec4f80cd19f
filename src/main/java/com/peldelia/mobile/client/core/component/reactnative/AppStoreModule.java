/*
 * Bridges app-store operations to React Native. Network calls pass the JS parameter map to
 * AppStoreManager as a fastjson JSONObject and settle the promise from its callback. Local calls
 * launch the system installer for an APK, or install and uninstall micro apps under the
 * "reactnative" app-type root. After installing or uninstalling, they reload or remove that app's
 * config through ConfigManager. Both micro-app paths are checked with isInsideDir, so an appId
 * cannot point outside that root. Micro-app operations resolve false on bad input or I/O errors
 * instead of rejecting.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.peldelia.mobile.client.AppStore.AppStoreCallback;
import com.peldelia.mobile.client.AppStore.AppStoreManager;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.HandleAppConfigListener;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.utilsmanager.Tools;
import com.peldelia.mobile.client.utilsmanager.ZipUtil;

import java.io.File;
import java.io.IOException;

/**
 * 提供给RN的应用市场接口
 *
 */

public class AppStoreModule extends ReactContextBaseJavaModule {
    /**
     * Holds the React application context, used to build the FileProvider URI and to start the
     * installer activity.
     */
    private Context context;
    private static String TAG = "AppStoreModule";

    public AppStoreModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        return "AppStoreModule";
    }

    /**
     * 检查应用市场的更新
     */
    @ReactMethod
    public void checkUpdate(ReadableMap params, final Promise promise) {
        AppStoreManager.updateAll(new JSONObject(params.toHashMap()), new AppStoreCallback() {
            @Override
            public void onSuccess(String success) {
                promise.resolve(success);
            }

            @Override
            public void onFailure(String msg) {
                promise.reject(msg);
            }
        });
    }

    /**
     * 从应用市场获取应用组列表
     */
    @ReactMethod
    public void getMicroAppGroup(ReadableMap params, final Promise promise) {
        AppStoreManager.getMicroAppGroupList(new JSONObject(params.toHashMap()), new AppStoreCallback() {
            @Override
            public void onSuccess(String success) {
                promise.resolve(success);
            }

            @Override
            public void onFailure(String msg) {
                promise.reject(msg);
            }
        });
    }

    /**
     * 从应用市场获取应用列表
     */
    @ReactMethod
    public void getMicroAppList(ReadableMap params, final Promise promise) {
        AppStoreManager.getMicroAppList(new JSONObject(params.toHashMap()), new AppStoreCallback() {
            @Override
            public void onSuccess(String success) {
                promise.resolve(success);
            }

            @Override
            public void onFailure(String msg) {
                promise.reject(msg);
            }
        });
    }

    /**
     * 接口1：安装NativeApp
     */
    @ReactMethod
    public void installApk(String apkPath,final Promise promise) {
        // Needs a non-empty path to an existing file; otherwise the promise rejects with an empty
        // code and the failure is logged.
        if(!TextUtils.isEmpty(apkPath) && FileUtil.isFileExist(apkPath)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(apkPath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from an application
                // context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the package installer read the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Tools.getUri(context, new File(apkPath)), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
            // Resolves true as soon as the installer is launched, not when installation finishes.
            promise.resolve(true);
        }else{
            promise.reject("");
            Log.e(TAG,"file is not exists!");
        }
    }

    /**
     * 接口2：安装微应用
     */
    @ReactMethod
    public void installMicroApp(ReadableMap params,final Promise promise) {
        JSONObject jsonObject = new JSONObject(params.toHashMap());
        String filepath = jsonObject.getString("filePath");
        String appId = jsonObject.getString("appId");
        String appType = jsonObject.getString("appType");
        // A missing archive resolves false rather than rejecting.
        if(!FileUtil.isFileExist(filepath)){
            promise.resolve(false);
            Log.e(TAG,"file is not exists!");
            return;
        }
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appType)){
            Log.d(TAG,"params is invalid!");
            promise.resolve(false);
            return;
        }
        try{
            // appId is appended directly to the root path. This target has no trailing separator,
            // while the uninstall path adds one.
            String targetPath = ResourceManager.getAppTypeRootPath("reactnative") + appId;
            if(!isInsideDir(ResourceManager.getAppTypeRootPath("reactnative"), targetPath)){
                Log.d(TAG,"params is invalid!");
                promise.resolve(false);
                return;
            }
            // A single fixed temp folder under the root is cleared first so that leftovers from an
            // earlier run are not copied into the new app.
            String tempFile = ResourceManager.getAppTypeRootPath("reactnative") + "temp/";
            FileUtil.deleteFile(tempFile);
            // The archive is unpacked into the temp folder, copied into the app folder, and then
            // the temp folder is removed.
            ZipUtil.unzip(filepath,tempFile);
            FileUtil.copyFile(tempFile,targetPath);
            FileUtil.deleteFile(tempFile);
            // The promise is settled only when the config reload reports back; the listener's
            // message is ignored.
            ConfigManager.reloadAppConfig(appId, appType, new HandleAppConfigListener() {
                @Override
                public void onLoadFinish(boolean success, String msg) {
                    if(success){
                        promise.resolve(true);
                    }else{
                        promise.resolve(false);
                    }
                }
            });
        }catch(IOException e){
            Log.e(TAG,e.toString());
            promise.resolve(false);
        }
    }

    /**
     * 接口3：卸载微应用
     */
    @ReactMethod
    public void uninstallMicroApp(ReadableMap params,final Promise promise) {
        JSONObject jsonObject = new JSONObject(params.toHashMap());
        String appId = jsonObject.getString("appId");
        String appType = jsonObject.getString("appType");
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appType)){
            Log.d(TAG,"params is invalid!");
            promise.resolve(false);
            return;
        }
        try{
            String appPath = ResourceManager.getAppTypeRootPath("reactnative") + appId + File.separator;
            if(!isInsideDir(ResourceManager.getAppTypeRootPath("reactnative"), appPath)){
                Log.d(TAG,"params is invalid!");
                promise.resolve(false);
                return;
            }
            // Files are deleted before the config is removed. If removal then fails, the promise
            // resolves false even though the files are already gone.
            FileUtil.deleteFile(appPath);
            ConfigManager.removeAppConfig(appId, appType, new HandleAppConfigListener() {
                @Override
                public void onLoadFinish(boolean success, String msg) {
                    if(success){
                        promise.resolve(true);
                    }else{
                        promise.resolve(false);
                    }
                }
            });
        }catch(IOException e){
            Log.e(TAG,e.toString());
            promise.resolve(false);
        }
    }

    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        // Canonical paths resolve "." and ".." segments, so an appId such as "../x" is compared by
        // where it really lands.
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The base is given a trailing separator before the prefix test. With base "/a/rn", the
        // target "/a/rnx/app" fails despite sharing the text "/a/rn". A target equal to the base
        // itself (appId ".") also fails, because "/a/rn" does not start with "/a/rn/".
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 接口4：添加评论
     */
    @ReactMethod
    public void addComment(ReadableMap params,final Promise promise) {
        AppStoreManager.addComment(new JSONObject(params.toHashMap()), new AppStoreCallback() {
            @Override
            public void onSuccess(String success) {
                promise.resolve(success);
            }

            @Override
            public void onFailure(String msg) {
                promise.reject(msg);
            }
        });
    }

    /**
     * 接口5：下载统计
     */
    @ReactMethod
    public void downloadStatistics(ReadableMap params,final Promise promise) {
        // Passes "GET" as the request method, along with the JS parameters.
        AppStoreManager.downloadStatistics("GET", new JSONObject(params.toHashMap()), new AppStoreCallback() {
            @Override
            public void onSuccess(String success) {
                promise.resolve(success);
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the other network calls, a failure here resolves with the message instead
                // of rejecting, so JS callers must inspect the resolved value.
                promise.resolve(msg);
            }
        });
    }
}
