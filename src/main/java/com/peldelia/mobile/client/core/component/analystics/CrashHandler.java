/*
 * Captures Java and native crashes with xCrash and uploads the previous crash on the next launch.
 * initXCrash first uploads the log whose path was stored at the last crash, then installs xCrash
 * with one callback shared by both crash kinds. That callback stores the new log path under
 * LAST_CRASH_LOGFILEPATH and copies the file into a crash folder. This stored path is the state
 * that links one launch's crash to the next launch's upload.
 */
package com.peldelia.mobile.client.core.component.analystics;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.peldelia.mobile.client.analystics.AnalysticsCallback;
import com.peldelia.mobile.client.analystics.AnalysticsManager;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.core.utils.ValueUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;

import java.text.DateFormat;
import java.util.Date;

import xcrash.ICrashCallback;
import xcrash.XCrash;

/**
 * App端的崩溃日志监控工具
 */
public class CrashHandler {

    private static final String TAG = "CrashHandler";

    private static final String LAST_CRASH_LOGFILEPATH = "LAST_CRASH_LOGFILEPATH";

    public static void initXCrash(final Context context) {
        try {
            JSONObject clientConfig = ConfigManager.getClientConfig();
            // If a config exists and its connectServer is not the string true (case ignored),
            // initXCrash returns before installing xCrash, so crashes are neither captured nor
            // sent. A null config continues as if connected.
            if (clientConfig != null
                    && !Boolean.valueOf(clientConfig.getString("connectServer"))) {
                return;
            }
            sendLastLogFile(context);
        } catch (Exception e) {
            Log.e(TAG, "initXCrash: " + e.toString());
        }

        final ICrashCallback xCrashCrashCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                // The path is stored first, so the next launch's sendLastLogFile can find it even
                // if the copy below fails.
                ValueUtils.setGlobalValue(context,LAST_CRASH_LOGFILEPATH,logPath);
                saveLog2Local(logPath);
                Log.d("BaseApplication", "log path: " + (logPath == null ? "(null)" : logPath) + ", emergency: " + (emergency == null ? "(null)" : emergency));
            }
        };

        // Rethrow is false for both Java and native crashes. At most 100 logs of each kind are
        // kept in the cache dir, and logcat capture takes 50 system lines and no event or main
        // lines.
        XCrash.InitParameters builder = new XCrash.InitParameters();
        builder.setLogDir(ResourceManager.getCacheDir());
        // The version label is the version name and code joined by a dash, e.g. 2.1.0-35.
        builder.setAppVersion(CommonUtils.getVersionName(context)+"-"+CommonUtils.getVersionCode(context));
        builder.setJavaDumpAllThreads(false);
        builder.setJavaLogCountMax(100);
        builder.setJavaRethrow(false);
        builder.setJavaDumpNetworkInfo(false);
        builder.setJavaDumpFds(false);
        builder.setJavaDumpAllThreadsCountMax(1000);
        builder.setJavaLogcatSystemLines(50);
        builder.setJavaLogcatEventsLines(0);
        builder.setJavaLogcatMainLines(0);

        builder.setJavaCallback(xCrashCrashCallback);
        builder.setNativeDumpAllThreads(false);
        builder.setNativeLogCountMax(100);
        builder.setNativeRethrow(false);
        builder.setNativeDumpElfHash(false);
        builder.setNativeDumpMap(false);
        builder.setNativeDumpFds(false);
        builder.setNativeDumpNetwork(false);
        builder.setNativeLogcatSystemLines(50);
        builder.setNativeLogcatEventsLines(0);
        builder.setNativeLogcatMainLines(0);
        builder.setNativeCallback(xCrashCrashCallback);
        XCrash.init(context,builder);
    }

    /**
     * 保存文件到SD卡
     * @param file
     */
    private static void saveLog2Local(String file) {
        // The log folder is the fallback; with storage write permission the SD card folder
        // replaces it. Failures are logged and swallowed, which matters because this runs inside
        // the crash callback.
        String dir = ResourceManager.getLogDir() + "/crash/";
        try {
            //优先保存到SD卡
            if(PermissionUtils.isGranted(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})){
                dir = ResourceManager.getPmSdcarDir() + "/crash/";
            }
            com.blankj.utilcode.util.FileUtils.createOrExistsDir(dir);
            // The file name is the current time in DateFormat MEDIUM style for both date and time,
            // in the default locale, followed by .txt.
            com.blankj.utilcode.util.FileUtils.copy(file, dir + DateFormat.getDateTimeInstance(2,2).format(new Date()) + ".txt");
        } catch (Exception e) {
            Log.e(TAG, "saveLog2Local: "+e.toString());
        }
    }

    private static void sendLastLogFile(Context context) {
        String logPath = ValueUtils.getGlobalValue(context,LAST_CRASH_LOGFILEPATH,true);
        // Null or empty means no crash path has been stored.
        if("".equals(logPath)||logPath == null){
            return ;
        }
        String logContent = FileIOUtils.readFile2String(logPath);
        // The first pattern drops everything from logcat to the end of the text. The second drops
        // everything from each asterisk to the end of its line. Example: "java.lang.X\n***
        // foo\nlogcat: ..." becomes "java.lang.X\n\n".
        String detailStack = logContent.replaceAll("logcat[\\d\\D]*","").replaceAll("[***].*","");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", ConfigManager.getEntryAppId(context));
        jsonObject.put("appVersion", CommonUtils.getVersionName(context));
        jsonObject.put("buildNo", CommonUtils.getVersionCode(context));
        jsonObject.put("catalog", "JAVA");
        jsonObject.put("detailStack", detailStack);
        jsonObject.put("deviceId", UniqueIdManager.getInstance(context).getClientUniqueId());
        jsonObject.put("deviceType", DeviceUtils.getModel());
        jsonObject.put("osVersion", Build.VERSION.SDK_INT);
        jsonObject.put("platform", "Android");
        jsonObject.put("networkType", NetworkUtils.getNetworkType().toString());
        // The callbacks only log the outcome of the upload.
        AnalysticsManager.sendCrash(jsonObject, new AnalysticsCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                Log.d(TAG, "onSuccess: 日志发送成功");
            }

            @Override
            public void onFailure(String res) {
                Log.d(TAG, "onSuccess: 日志发送失败");
            }
        });

    }
}
