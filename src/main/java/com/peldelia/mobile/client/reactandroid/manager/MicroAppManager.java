/*
 * Installs and removes micro apps on the device file system and prepares the React Native base
 * files at startup. init runs a pre-install pass only when VersionUtils reports a version change.
 * That pass walks the bundled assets under peldelia/apps and sends each entry through
 * doMicroAppInstall. init then copies node_modules out of the assets and marks the app as
 * initialised in both preferences and GlobalManager. Installed apps are recorded as a JSON array
 * under the pro_install_app preference, which createProInstallAppSDDir later reads to make SD
 * directories and then clears. Install and uninstall both end by asking ConfigManager to reload or
 * remove the app's config and taking the result from its listener.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.HandleAppConfigListener;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;
import com.peldelia.mobile.client.utilsmanager.VersionUtils;
import com.peldelia.mobile.client.utilsmanager.ZipUtil;

import java.io.IOException;

public class MicroAppManager {

    private static final String TAG = "MicroAppManager";

    /**
     * Lists the root of the assets and copies only an entry named node_modules to the same name
     * under the install root. Unlike the pre-install pass it runs on every init, and a failed
     * listing is logged with nothing copied.
     */
    private static void copyNodeModulesDirFromAssetsToData(Context context, Application application){
        String[] list = null;
        try {
            list = context.getAssets().list("");
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        }
        if (list == null){
            return;
        }
        for (int i = 0; i < list.length; i++) {
            if ("node_modules".equals(list[i])) {
                FileUtil.copyDirFromAssets(list[i], ResourceManager.getInstRootpath() + list[i], true,application);
            }
        }
    }

    /**
     * 根据配置创建某个App的SD卡目录
     *
     * @param context
     */
    public static void createProInstallAppSDDir(Context context) {
        final String SP_PRO_INSTALL_APP_FLAG = "pro_install_app";
        // This is the key microAppPreInstall writes; each stored element carries appType and
        // appId, and that pair selects the SD directory to create.
        String appJson = SharedPreferenceUtil.getInstance(context).get(SP_PRO_INSTALL_APP_FLAG);
        if (!TextUtils.isEmpty(appJson)) {
            JSONArray appArray = JSON.parseArray(appJson);
            if (appArray != null) {
                for (int i = 0; i < appArray.size(); ++i) {
                    String fullDir = ResourceManager.getSDDir(appArray.getJSONObject(i).getString("appType"),
                            appArray.getJSONObject(i).getString("appId"));
                    FileUtil.creatDir(fullDir);
                }
            }
            // Clearing the key means the directories are made once per recorded batch; an empty or
            // missing value skips the whole block.
            SharedPreferenceUtil.getInstance(context).put(SP_PRO_INSTALL_APP_FLAG, "");
        }
    }

    /**
     * Shared install routine. Asset sources are first copied into tempUnzip; zip-based types are
     * extracted through temp/ into the code directory; non-asset html or native installs write the
     * given config into config/config.json. needUnzip only decides whether appDir plus appId is
     * deleted first. context is used only when srcPathIsAssets is true, and must then be an
     * Activity for the cast below.
     */
    private static boolean doMicroAppInstall(Context context, String srcPath, String appType, String appId,
                                             boolean needUnzip, boolean srcPathIsAssets, String config) {
        // One-element array so the anonymous config listener can write the result; the value
        // returned is whatever it holds once reloadAppConfig has returned.
        final boolean[] isSuccessed = {false};
        Log.d(TAG, appId + ",is install now............");

        boolean cachedZipFileNeedUnzip = false;
        // 从 Assets 拷贝出的源文件的暂存位置
        String cachedDir = ResourceManager.getInstAppDir() + "tempUnzip/";
        // 用于存放压缩文件解压后得到的文件
        String unzipedTmpDir = ResourceManager.getInstAppDir() + "temp/";
        // reactnative and htmloffline sources are zip archives, and html and native get an empty
        // config/config.json first. Any other appType is logged and rejected with false before any
        // app file is touched.
        if ("reactnative".equals(appType) ||
                "htmloffline".equals(appType)){
            cachedZipFileNeedUnzip = true;
        }
        else if ("html".equals(appType) ||
                "native".equals(appType)){
            // 创建 config 文件
            try {
                String configPath = ResourceManager.getCodeDir(appType, appId) + "config/";
                FileUtil.creatDir(configPath);
                FileUtil.createFile(configPath + "config.json");
            } catch (IOException e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }
        else {
            Log.d(TAG, "\u5e94\u7528\u7c7b\u578b\u4e0d\u5339\u914d\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
            return false;
        }
        String appDir = ResourceManager.getCodeDir(appType, appId);
        // A null source becomes empty so the endsWith check below cannot throw; an empty asset
        // path then fails the .zip check for zip types.
        if (srcPath == null) {
            srcPath = "";
        }
        try {
            if (!needUnzip) {
                FileUtil.deleteFile(appDir + appId);
            }
            if (srcPathIsAssets) {
                Application application = ((Activity) context).getApplication();
                if (cachedZipFileNeedUnzip) {
                    // 若文件需要解压，则检查文件是否为 .zip
                    if (srcPath.endsWith(".zip")) {
                        // Example: srcPath peldelia/apps/reactnative/demo.zip with appId demo is
                        // copied to instAppDir/tempUnzip/demo.zip, and that copy becomes the
                        // source to unzip.
                        String dstPath = cachedDir + appId + ".zip";
                        FileUtil.copyFileFromAssets(srcPath, dstPath, application);
                        srcPath = dstPath;
                    } else {
                        Log.e(TAG, "Files of this AppType must end with .zip");
                        return false;
                    }
                } else {
                    // Directory sources are copied whole to tempUnzip/<appId> and used from there.
                    String dstPath = cachedDir + appId;
                    FileUtil.copyDirFromAssets(srcPath, dstPath, true, application);
                    srcPath = dstPath;
                }
            }
            if (cachedZipFileNeedUnzip) {
                // 若文件需要解压，则将解压后得到的文件拷贝至对应目录下
                FileUtil.deleteFile(unzipedTmpDir);
                ZipUtil.unzip(srcPath, unzipedTmpDir);
                // If the archive holds a top-level folder named after the app, e.g. demo.zip
                // containing demo/index.js, only that folder is copied into appDir; otherwise
                // everything extracted is copied.
                if (FileUtil.isExist(unzipedTmpDir + appId)) {
                    FileUtil.copyFile(unzipedTmpDir + appId, appDir);
                } else {
                    FileUtil.copyFile(unzipedTmpDir, appDir);
                }
                FileUtil.deleteFile(unzipedTmpDir);
            } else if (srcPathIsAssets) {
                // 若文件直接为目录，则拷贝至对应目录下
                FileUtil.copyFile(srcPath, appDir);
            } else {
                // Non-asset html or native installs only write the supplied config; with a null
                // config nothing is written and the flag stays false here, though the listener
                // below can still set it.
                if (config != null) {
                    FileUtil.write(appDir + "config/config.json", config.getBytes());
                }
                else {
                    isSuccessed[0] = false;
                }
            }
            // Removes the tempUnzip copy made from the assets; non-asset sources are left in
            // place.
            if (srcPathIsAssets) {
                FileUtil.deleteFile(srcPath);
            }


            // 加载配置文件程序
            ConfigManager.reloadAppConfig(appId, appType, new HandleAppConfigListener() {
                @Override
                public void onLoadFinish(boolean status, String msg) {
                    // On a successful config load the workspace gets cache/ and data/ directories
                    // before success is recorded.
                    if (status == true){
                        // 创建 cache 目录（若 cache 目录不存在）
                        FileUtil.creatDir(ResourceManager.getWorkSpaceDir(appType, appId) + "cache/");
                        // 创建 data 目录（若 data 目录不存在）
                        FileUtil.creatDir(ResourceManager.getWorkSpaceDir(appType, appId) + "data/");
                        isSuccessed[0] = true;
                    }
                    else {
                        isSuccessed[0] = false;
                        Log.e(TAG, msg);
                    }
                }
            });
        } catch (IOException e) {
            // An IOException in any copy step skips the config reload, so the install reports
            // failure.
            Log.e(TAG, e.toString());
            isSuccessed[0] = false;
        }

        if (isSuccessed[0]){
            Log.e(TAG, appId + ",is install successed!");
        }
        else {
            Log.e(TAG, appId + ",is install failed!");
        }
        return isSuccessed[0];
    }

    /**
     * context goes on to the pre-install pass, which casts it to an Activity when installing from
     * assets, so it needs to be one whenever the version has changed. The initialised flag is set
     * after the node_modules copy, whatever the install results were.
     */
    public static void init(Context context){
        // 微应用预安装程序
        microAppPreInstall(context, VersionUtils.isVersionChange(context));
        // 拷贝rn基础包
        copyNodeModulesDirFromAssetsToData(context, (Application) context.getApplicationContext());

        SharedPreferenceUtil.getInstance(context).putBoolean("appInited", true);
        GlobalManager.appInited = true;
    }

    /**
     * 微应用安装程序
     *
     * @param srcPath   源码包路径
     * @param appType   应用类型
     * @param appId     应用id
     * @param needUnzip 是否需要解压
     * @return 微应用安装结果，成功为true
     */
    public static boolean install(String srcPath, String appType, String appId, boolean needUnzip, String config) {
        // Installs from a file path rather than the assets, so no context is needed and null is
        // passed.
        return doMicroAppInstall(null, srcPath, appType, appId, needUnzip, false, config);
    }


    /**
     * 微应用预安装程序
     *
     * @param versionUpdate 版本是否切换
     */
    private static void microAppPreInstall(Context context, boolean versionUpdate) {
        // 获取 assets 下的所有资源
        String[] list = null;
        // Without a version change nothing is reinstalled; the initialised flags are set here and
        // the method returns early.
        if (!versionUpdate) {
            Log.d(TAG, "Version not changed!");
            SharedPreferenceUtil.getInstance(context).putBoolean("appInited", true);
            GlobalManager.appInited = true;
            return;
        } else {
            Log.d(TAG, "Pre installed app is being installed..............");
        }

        try {
            list = context.getAssets().list("peldelia/apps");
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            Log.e(TAG, "Assets file read failed");
        }
        if (list == null) {
            Log.e(TAG, "There are no files under the Assets folder");
            return;
        }
        JSONArray appArray = new JSONArray();
        // Asset layout is peldelia/apps/<appType>/<entry>. Example:
        // peldelia/apps/reactnative/demo.zip gives appType "reactnative" and appId "demo".
        for (int i = 0; i < list.length; i++) {
            try {
                String[] appList = context.getAssets().list("peldelia/apps/" + list[i]);

                for (int j = 0; j < appList.length; j++) {
                    String appId;
                    String appType = list[i];
                    String srcPath = "peldelia/apps/" + list[i] + "/" + appList[j];
                    // replace drops every .zip occurrence, so demo.zip gives demo; a directory
                    // entry keeps its own name as appId.
                    if (appList[j].endsWith(".zip")) {
                        appId = appList[j].replace(".zip", "");
                    } else {
                        appId = appList[j];
                    }
                    // needUnzip is true so nothing is deleted before copying, and only apps that
                    // install successfully are recorded.
                    boolean isSuccessed = doMicroAppInstall(context, srcPath, appType, appId, true, true, null);
                    if (isSuccessed) {
                        JSONObject appObj = new JSONObject();
                        appObj.put("appType", appType);
                        appObj.put("appId", appId);
                        appArray.add(appObj);
                    }
                }
            } catch (IOException e) {
                // A listing failure for one appType folder skips that folder and the loop goes on
                // to the next.
                Log.d(TAG, e.toString());
            }

        }
        // Written only when at least one app succeeded, so an empty pass leaves an earlier value
        // untouched.
        if (!appArray.isEmpty()) {
            SharedPreferenceUtil.getInstance(context).put("pro_install_app", appArray.toJSONString());
        }
    }

    /**
     * 微应用卸载程序
     *
     * @param appType
     * @param appId
     * @return 是否卸载成功，成功为true
     */
    public static boolean uninstall(final String appType, final String appId) {
        // As in install, the result is what the listener has set when removeAppConfig returns;
        // files are removed only after the config removal reports success.
        final boolean[] isSuccessed = {false};
        final String appDir = ResourceManager.getCodeDir(appType, appId);
        Log.d(TAG, appId + ",is uninstall now............");


        // 卸载配置程序
        ConfigManager.removeAppConfig(appId, appType, new HandleAppConfigListener() {
            @Override
            public void onLoadFinish(boolean status, String msg) {
                if (status == true){
                    try {
                        // Code, workspace and SD directories are deleted in that order; an
                        // IOException stops at the failing one and reports false.
                        FileUtil.deleteFile(appDir);
                        FileUtil.deleteFile(ResourceManager.getWorkSpaceDir(appType, appId)); // 删除工作区设备数据
                        FileUtil.deleteFile(ResourceManager.getSDDir(appType, appId)); // 删除SD卡上的数据缓存
                        isSuccessed[0] = true;
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                        isSuccessed[0] = false;
                    }
                }
                else {
                    isSuccessed[0] = false;
                }
            }
        });

        if (isSuccessed[0]){
            Log.e(TAG, appId + ",is uninstall successed!");
        }
        else {
            Log.e(TAG, appId + ",is uninstall failed!");
        }
        return isSuccessed[0];
    }
}
