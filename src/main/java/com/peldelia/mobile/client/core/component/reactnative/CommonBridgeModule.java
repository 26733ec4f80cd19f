/*
 * Exposes a mix of native services to React Native JavaScript under the module name
 * CommonBridgeModule: AES text conversion, key-value storage, clipboard, device facts, file
 * download, zip and image compression, calendar events, QR scanning, and launching browsers, mail,
 * SMS, phone calls and other apps. Each bridge method reads its arguments and delegates to a
 * helper such as CommonUtils, AesUtils or DownloadUtil. It then replies through a Promise or
 * Callback, or not at all for fire-and-forget calls. UI work goes through the activity returned by
 * AppManager.getRnActivity(). Besides the context kept in mReactContext, the static
 * eventFuncitonName is shared state, read by sendH5Event.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;
import com.peldelia.mobile.client.core.manager.WebViewManager;
import com.peldelia.mobile.client.core.utils.CalendarReminderUtils;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.core.utils.PermissionClass;
import com.peldelia.mobile.client.core.view.CopyUrlDialog;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.activity.ActivityResultInterface;
import com.peldelia.mobile.client.reactandroid.activity.SplashScreen;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.AesUtils;
import com.peldelia.mobile.client.utilsmanager.DownloadUtil;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.lingala.zip4j.exception.ZipException;

/**
 * @desc 常用机制
 **/
public class CommonBridgeModule extends ReactContextBaseJavaModule {


    public static final String TAG = "CommonBridgeModule";
    /**
     * Kept from the constructor and used wherever a Context is needed, for string resources,
     * preferences, toasts and download setup.
     */
    private  Context mReactContext;

    /**
     * Static, so one value serves every instance. sendH5Event uses it as the name of the
     * JavaScript function to call in a WebView and treats null as an empty name. Nothing in this
     * class assigns it.
     */
    public static String eventFuncitonName;

    public CommonBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Resolves with the result of AesUtils.decrypt on the given content, key and iv. A null in any
     * of the three rejects with "invalidKey" before decryption, and any exception from the helper
     * rejects with its toString().
     */
    @ReactMethod
    public void AESDecrypt(String content, String key, String iv, Promise promise) {
        if (key != null && content != null && iv != null) {
            try {
                String encryptedData = AesUtils.decrypt(content, key, iv);
                promise.resolve(encryptedData);
            } catch (Exception e) {
                promise.reject(e.toString());
            }
        } else {
            promise.reject("invalidKey");
        }
    }

    /**
     * Counterpart of AESDecrypt that calls AesUtils.encrypt, with the same null check and the same
     * rejection codes.
     */
    @ReactMethod
    public void AESEncrypt(String content, String key, String iv, Promise promise) {
        if (key != null && content != null && iv != null) {
            try {
                String encryptedData = AesUtils.encrypt(content, key, iv);
                promise.resolve(encryptedData);
            } catch (Exception e) {
                promise.reject(e.toString());
            }
        } else {
            promise.reject("invalidKey");
        }
    }

    /**
     * 清除缓存
     */
    @ReactMethod
    public void cleanCache() {
        // Deletes the whole download directory reported by ResourceManager. Nothing is sent back
        // to JavaScript, so the caller cannot tell whether the deletion succeeded.
        FileUtils.delete(ResourceManager.getDownLoadDir());
    }

    /**
     * 复制内容到剪切板
     */
    @ReactMethod
    public void copyToClipboard(String content) {
        CommonUtils.copyToClipboard(content);
        // After copying, shows a confirmation dialog on the React Native activity, with text
        // looked up by the resource name copyurl_tip. dialogDismissDelay(1) asks it to close on
        // its own after a delay.
        CopyUrlDialog mCopyUrlDialog = new CopyUrlDialog(AppManager.getRnActivity(),
            mReactContext.getString(ResourceUtils.getStringId(mReactContext, "copyurl_tip")));
        mCopyUrlDialog.show();
        mCopyUrlDialog.dialogDismissDelay(1);
    }

    /**
     * 强制退出
     */
    @ReactMethod
    public void forceExit() {
        // Ends the whole process at once with status 0, skipping activity lifecycle callbacks; the
        // JavaScript caller gets no reply.
        System.exit(0);
    }

    /**
     * 获取client配置信息
     */
    @ReactMethod
    public void getClientConfig(Promise promise) {
        // Serializes the client config to a JSON string. A null config resolves with an empty
        // string rather than rejecting, so callers must check for empty.
        JSONObject clientConfig = ConfigManager.getClientConfig();
        if (clientConfig != null) {
            String data = clientConfig.toJSONString();
            promise.resolve(data);
        } else {
            promise.resolve("");
        }
    }

    /**
     * 获取剪切板内容
     */
    @ReactMethod
    public void getClipboardContent(Promise promise) {
        String content = CommonUtils.getClipboardContent();
        promise.resolve(content);
    }

    /**
     * 获取设备常见
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // React Native reads this map when the module is set up and exposes it to JavaScript as
        // constants. buildNumber is made a string by appending an empty string, so a code such as
        // 42 becomes "42".
        Map<String, Object> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("version", CommonUtils.getVersionName(mReactContext));
        deviceInfoMap.put("buildNumber", CommonUtils.getVersionCode(mReactContext) + "");
        deviceInfoMap.put("modelName", CommonUtils.getModelName());
        deviceInfoMap.put("systemVersion", CommonUtils.getSystemVersion());
        deviceInfoMap.put("packageName", mReactContext.getPackageName());
        return deviceInfoMap;
    }

    /**
     * 获取SharedPreference数据
     *
     * @param key      键
     * @param callback 回调
     */
    @ReactMethod
    public void getData(String key, Callback callback) {
        // Reads a string from the app's SharedPreferenceUtil store and hands it to the callback.
        // What comes back for a missing key depends on SharedPreferenceUtil.get.
        String message = SharedPreferenceUtil.getInstance(mReactContext).get(key);
        callback.invoke(message);
    }

    /**
     * 获取设备ID
     */
    @ReactMethod
    public void getDeviceId(Promise promise) {
        // The unique id comes from a UniqueIdManager obtained with the React Native activity
        // rather than with the application context.
        String deviceId = UniqueIdManager.getInstance(AppManager.getRnActivity()).getClientUniqueId();
        promise.resolve(deviceId);
    }

    /**
     * 获取设备名称
     */
    @ReactMethod
    public void getDeviceName(Promise promise) {
        String deviceName = CommonUtils.getModelName();
        promise.resolve(deviceName);
    }

    /**
     * 获取scheme传递数据
     */
    @ReactMethod
    public void getSchemeData(Promise promise) {
        SharedPreferences preference = SharedPreferenceUtil.getAppPreference(mReactContext);
        // Read-once: the stored scheme data is returned, then overwritten with an empty string, so
        // a second call resolves empty until new data is stored. commit() writes synchronously
        // before the promise resolves.
        String schemeData = preference.getString("scheme_data", "");
        preference.edit().putString("scheme_data", "").commit();
        promise.resolve(schemeData);
    }

    /**
     * 隐藏遮罩
     */
    @ReactMethod
    public void hideMaskView() {
        // Blocks the bridge thread for 300 ms before hiding the splash mask. If interrupted, it
        // restores the interrupt flag and still hides the mask.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.d(TAG, e.toString());
        }
        SplashScreen.hide(getCurrentActivity());
    }

    /**
     * 初始化外部存储目录
     */
    @ReactMethod
    public void initSdCard(Promise promise) {
        // Resolves with an empty string once the directory setup call returns.
        ResourceManager.initExternalStorageDirectory();
        promise.resolve("");
    }

    /**
     * 判断底部虚拟导航栏是否存在，并返回高度
     */
    @ReactMethod
    public void isBottomNavigationShow(Promise promise) {
        // Resolves with the navigation bar height when a bar is shown and with 0 otherwise, so 0
        // also means no bar.
        if (CommonUtils.isNavigationBarShow(AppManager.getRnActivity())) {
            Log.d(TAG, "navigationBottom show");
            promise.resolve(CommonUtils.getNavigationBarHeight(AppManager.getRnActivity()));
        } else {
            Log.d(TAG, "navigationBottom hide");
            promise.resolve(0);
        }
    }

    /**
     * 是否被破解
     */
    @ReactMethod
    public void isRooted(Promise promise) {
        // Resolves with the boolean from CommonUtils.isRooted; this method never rejects.
        boolean restult = CommonUtils.isRooted();
        promise.resolve(restult);
    }

    /**
     * 吐司提示调用native
     *
     * @param text     提示内容
     * @param duration 提示时长
     */
    @ReactMethod
    public void makeToast(final String text, final int duration, Promise promise) {
        // Toasts must be shown on the UI thread, so the work is posted to the React Native
        // activity. The promise resolves at once, before the toast appears.
        AppManager.getRnActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LENGTH_LONG is only a starting value. showMyToast gets duration multiplied by
                // 1000, so 3 becomes 3000.
                Toast toast = Toast.makeText(mReactContext, text, Toast.LENGTH_LONG);
                CommonUtils.showMyToast(toast, duration * 1000);
            }
        });
        promise.resolve("");
    }

    /**
     * 下载文件
     *
     * @param url     请求地址
     * @param fileDir 文件保存路径
     */
    @ReactMethod
    public void nativeDownload(String url, String fileDir, final Promise promise) {
        // Downloads are confined to a peldelia folder under the app's files directory, and fileDir
        // is appended to it as a relative path.
        String baseDir = FileUtil.dataRoot + mReactContext.getApplicationContext().getPackageName() + File.separator
            + "files" + File.separator + "peldelia";
        String path = baseDir + File.separator + fileDir;
        try {
            // Both paths are canonicalized first, and a fileDir that resolves outside baseDir,
            // such as "../other", is rejected. An IOException during canonicalization also
            // rejects.
            if (!isInsideDir(new File(baseDir), new File(path))) {
                promise.reject("invalid fileDir");
                return;
            }
        } catch (IOException e) {
            promise.reject(e.toString());
            return;
        }
        // The listener reports progress, completion and errors. Only completed and error settle
        // the promise; pending, paused and warn just log.
        DownloadUtil.downloadFile(mReactContext, url, path, new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                Log.d(TAG, "pending: ");
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                // Progress goes out on NativeDownloadProgress_Event as a whole-percent string
                // computed with integer division, so 512 of 2048 bytes gives "25%". A total of 0
                // or less sends nothing, which avoids dividing by zero.
                if (totalBytes > 0) {
                    RNEvent.sendEvent("NativeDownloadProgress_Event", (soFarBytes * 100 / totalBytes) + "%");
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                Log.d(TAG, "paused: ");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Resolves with the path the downloader actually wrote.
                promise.resolve(task.getTargetFilePath());
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                promise.reject(e.toString());
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.d(TAG, "warn: ");
            }
        });
    }

    /**
     * 调用浏览器打开
     */
    @ReactMethod
    public void openBrowser(String url) {
        // Opens only non-empty URLs that start with "http", which also covers "https". Anything
        // else, and any exception while opening, is just logged, and JavaScript gets no result
        // either way.
        if (url != null && !"".equals(url) && url.startsWith("http")) {
            try {
                CommonUtils.browser(url);
            } catch (Exception e) {
                Log.d("openBrowser", "url invalid");
            }
        } else {
            Log.d("openBrowser", "url invalid");
        }
    }

    /**
     * 发送邮件
     *
     * @param data 邮箱信息
     */
    @ReactMethod
    public void openEmail(ReadableMap data) {
        // The ReadableMap is converted to a fastjson object so each field can be read by name. A
        // missing field reaches CommonUtils.openEmail as null.
        JSONObject emailObj = (JSONObject) JSON.toJSON(data.toHashMap());
        CommonUtils.openEmail(emailObj.getString("to"), emailObj.getString("cc"), emailObj.getString("bcc"),
            emailObj.getString("subject"), emailObj.getString("body"));
    }

    /**
     * 打开第三方App
     *
     * @param obj 参数信息
     */
    @ReactMethod
    public void openInstalledNativeApp(ReadableMap obj) {
        // Reads the keys package, className and params as strings and passes them on to
        // CommonUtils.
        JSONObject data = (JSONObject) JSON.toJSON(obj.toHashMap());
        CommonUtils.openInstalledNativeApp(data.getString("package"), data.getString("className"),
            data.getString("params"));
    }

    /**
     * 通过scheme打开其他app
     */
    @ReactMethod
    public void openInstalledNativeAppByScheme(ReadableMap obj, final Promise promise) {
        JSONObject data = (JSONObject) JSON.toJSON(obj.toHashMap());
        // Resolves in both cases with a map whose status is success or fail. It never rejects when
        // the scheme cannot be opened.
        boolean result = CommonUtils.openInstalledNativeAppByScheme(data.getString("url"), data.getString("params"));
        WritableNativeMap resultData = (WritableNativeMap) Arguments.createMap();
        if (result) {
            resultData.putString("status", "success");
            resultData.putString("msg", "打开成功");
        } else {
            resultData.putString("status", "fail");
            resultData.putString("msg", "scheme不存在");
        }
        promise.resolve(resultData);
    }

    /**
     * 发送短信
     *
     * @param data 短信信息
     */
    @ReactMethod
    public void openSms(ReadableMap data) {
        JSONObject smsObj = (JSONObject) JSON.toJSON(data.toHashMap());
        // Reads phoneNum and content from the map and hands them to CommonUtils.sendMessage;
        // nothing is reported back.
        CommonUtils.sendMessage(smsObj.getString("phoneNum"), smsObj.getString("content"));
    }

    /**
     * 删除日历事件
     *
     * @param data    日历信息
     * @param promise 回调
     */
    @ReactMethod
    public void removeContactEvent(ReadableMap data, final Promise promise) {
        JSONObject contactEvent = (JSONObject) JSON.toJSON(data.toHashMap());
        // The callback settles the promise: success resolves with an empty string, and failure
        // rejects with an empty message, so JavaScript learns only that it failed.
        CalendarReminderUtils.removeContactEvent(mReactContext, contactEvent, new CalendarReminderUtils.CalendarHandleCallback() {
            @Override
            public void result(boolean isSuccess) {
                if (isSuccess) {
                    promise.resolve("");
                } else {
                    promise.reject("");
                }
            }
        });
    }

    /**
     * 保存日历事件
     *
     * @param data    日历信息
     * @param promise 回调
     */
    @ReactMethod
    public void saveContactEvent(ReadableMap data, final Promise promise) {
        JSONObject contactEvent = (JSONObject) JSON.toJSON(data.toHashMap());
        // Settles the promise the same way as removeContactEvent, but delegates to
        // saveContactEvent.
        CalendarReminderUtils.saveContactEvent(mReactContext, contactEvent, new CalendarReminderUtils.CalendarHandleCallback() {
            @Override
            public void result(boolean isSuccess) {
                if (isSuccess) {
                    promise.resolve("");
                } else {
                    promise.reject("");
                }
            }
        });
    }

    /**
     * 保存SharedPreference数据
     *
     * @param key   键名
     * @param value 保存具体的值
     */
    @ReactMethod
    public void saveData(String key, String value) {
        // Writes into the same store that getData reads, with no reply to JavaScript.
        SharedPreferenceUtil.getInstance(mReactContext).put(key, value);
    }

    /**
     * 扫一扫
     *
     * @param promise 回调
     */
    @ReactMethod
    public void scanQRCode(final Promise promise) {
        // The listener is registered before the scanner is started below, so the activity result
        // can settle this promise. It does not check requestCode or resultCode; it resolves with
        // the codedContent extra, or with an empty string when no intent came back.
        AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (intent != null) {
                    String content = intent.getStringExtra("codedContent");
                    promise.resolve(content);
                } else {
                    promise.resolve("");
                }
            }
        });
        String permissionDeniedText = mReactContext.getString(ResourceUtils.getStringId(mReactContext, "permission_denied"));
        // A new permission manager is created for each scan and attached to the React Native
        // activity before the CAMERA permission is requested.
        final com.peldelia.permissiongrant.PermissionGrantManager mPermissionGrantManager = new com.peldelia.permissiongrant.PermissionGrantManager(AppManager.getRnActivity());
        AppManager.getRnActivity().setPermissionGrantManager(mPermissionGrantManager);
        mPermissionGrantManager.requestPermissions(0, new String[]{Manifest.permission.CAMERA});
        mPermissionGrantManager.setPermissionCallback(new PermissionClass() {
            @Override
            public void accept(String[] permissions) {
                // Opens the scanner only when the first granted permission is CAMERA. The scanner
                // runs with album, flashlight, full-screen scanning and the bottom bar turned off,
                // under request code 111.
                if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
                    ZxingConfig config = new ZxingConfig();
                    config.setShowAlbum(false);
                    config.setShowFlashLight(false);
                    config.setFullScreenScan(false);
                    // 底部布局(包括闪光灯和相册)
                    config.setShowbottomLayout(false);
                    Intent intent = new Intent(AppManager.getRnActivity(), CaptureActivity.class);
                    intent.putExtra("zxingConfig", config);
                    AppManager.getRnActivity().startActivityForResult(intent, 111);
                }
            }

            @Override
            public void denied(String[] permissions) {
                // A denial resolves with an empty string, the same value as a scan that returned
                // nothing.
                if (permissions.length > 0) {
                    promise.resolve("");
                }
            }

            @Override
            public void allDenied(String[] permissions) {
                // In allDenied the promise also resolves empty, and a dialog is then shown. Its
                // positive button opens the app's system settings, and its negative button only
                // logs.
                if (permissions.length > 0) {
                    promise.resolve("");
                    mPermissionGrantManager.showPermissionDialog("请开启相机权限", "扫一扫功能需要开启相机权限，请去系统设置开启权限后使用！", "去设置", "取消", new com.peldelia.permissiongrant.PermissionGrantManager.DialogCallback() {
                        @Override
                        public void positiveButtonClick(DialogInterface dialog) {
                            mPermissionGrantManager.startAppSettings();
                        }

                        @Override
                        public void negativeButtonClick(DialogInterface dialog) {
                            Log.d(TAG, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * 安全请求解密
     */
    @ReactMethod
    public void securityRequestDecrypt(String content, Promise promise) {
        // Works like AESDecrypt but takes its key and iv from SecurityRequest, so only content is
        // required. A null content is logged and rejected.
        if (content == null) {
            Log.e(TAG, "decrypt content is null!");
            promise.reject("decrypt content is null");
        } else {
            try {
                String str = AesUtils.decrypt(content, SecurityRequest.getSecurityKey(), SecurityRequest.getSecurityIv());
                promise.resolve(str);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                promise.reject(e.toString());
            }
        }
    }

    /**
     * Encrypting counterpart of securityRequestDecrypt, using the same SecurityRequest key and iv.
     */
    @ReactMethod
    public void securityRequestEncrypt(String content, Promise promise) {
        if (content == null) {
            Log.e(TAG, "encrypt content is null!");
            promise.reject("encrypt content is null");
        } else {
            try {
                String str = AesUtils.encrypt(content, SecurityRequest.getSecurityKey(), SecurityRequest.getSecurityIv());
                promise.resolve(str);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                promise.reject(e.toString());
            }
        }
    }

    /**
     * rn调native给h5发事件
     * @param data 事件数据
     */
    @ReactMethod
    public void sendH5Event(ReadableMap data) {
        // Builds a call to the JavaScript function named by eventFuncitonName, in the WebView
        // registered for the given appId, and passes the remaining map fields as its data.
        JSONObject object = (JSONObject) JSON.toJSON(data.toHashMap());
        if (object != null) {
            String appId = object.getString("appId");
            final WebView webView = WebViewManager.getInstance().getWebViewByAppId(appId);
            String functionName = eventFuncitonName == null ? "" : eventFuncitonName;
            // appId only selects the target WebView, so it is removed before the data is forwarded
            // to the page.
            object.remove("appId");
            // 以转义后的JS字符串字面量传入，避免数据中的引号破坏脚本
            String jsCallback = functionName + "(" + JSON.toJSONString(object.toJSONString()) + ")";
            final String finalJs = jsCallback;
            // evaluateJavascript must run on the UI thread, so the call is posted to the React
            // Native activity, and its result is discarded.
            AppManager.getRnActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(finalJs, null);
                }
            });
        } else {
            Log.e(TAG, "params is error!");
        }
    }

    /**
     * 显示遮罩
     */
    @ReactMethod
    public void showMaskView() {
        // Shows the splash mask on the current activity; hideMaskView undoes it.
        SplashScreen.show(getCurrentActivity());
    }

    /**
     * 拨打电话
     *
     * @param data 手机号
     */
    @ReactMethod
    public void tel(String data) {
        // Passes the number unchanged to CommonUtils.tel.
        String phone = data;
        CommonUtils.tel(phone);
    }

    /**
     * 解压文件
     *
     * @param data    文件信息
     * @param promise 回调
     */
    @ReactMethod
    public void unzipFile(ReadableMap data, Promise promise) {
        // Reads sourceFile and destDir. A ZipException becomes a resolved map with status fail and
        // the exception text as msg, so zip errors never reject the promise.
        JSONObject unZipObj = (JSONObject) JSON.toJSON(data.toHashMap());
        String sourceFile = unZipObj.getString("sourceFile");
        String destDir = unZipObj.getString("destDir");
        WritableNativeMap resultData = (WritableNativeMap) Arguments.createMap();
        try {
            CommonUtils.unzipFile(sourceFile, destDir);
            resultData.putString("status", "success");
            resultData.putString("msg", "解压文件成功");
        } catch (ZipException e) {
            resultData.putString("status", "fail");
            resultData.putString("msg", e.toString());
        }
        promise.resolve(resultData);
    }

    /**
     * 压缩文件
     *
     * @param data    文件信息
     * @param promise 回调
     */
    @ReactMethod
    public void zipFile(ReadableMap data, Promise promise) {
        // pathArray is passed on as the fastjson array itself. As in unzipFile, a ZipException is
        // reported as status fail in a resolved map.
        JSONObject zipObj = (JSONObject) JSON.toJSON(data.toHashMap());
        String destFile = zipObj.getString("destFile");
        JSONArray filePathArray = zipObj.getJSONArray("pathArray");
        WritableNativeMap resultData = (WritableNativeMap) Arguments.createMap();
        try {
            CommonUtils.zipFile(destFile, filePathArray);
            resultData.putString("status", "success");
            resultData.putString("msg", "压缩文件成功");
        } catch (ZipException e) {
            resultData.putString("status", "fail");
            resultData.putString("msg", e.toString());
        }
        promise.resolve(resultData);
    }

    /**
     * 压缩图片
     *
     * @param data    图片信息
     * @param promise 回调
     */
    @ReactMethod
    public void zipImage(ReadableMap data, Promise promise) {
        // width is read as a string and passed as such to CommonUtils.zipImage, together with path
        // and toPath. An IOException is reported as status fail rather than as a rejection.
        JSONObject zipObj = (JSONObject) JSON.toJSON(data.toHashMap());
        String imgPath = zipObj.getString("path");
        String imgWidth = zipObj.getString("width");
        String imgPathTo = zipObj.getString("toPath");
        WritableNativeMap resultData = (WritableNativeMap) Arguments.createMap();
        try {
            CommonUtils.zipImage(imgPath, imgWidth, imgPathTo);
            resultData.putString("status", "success");
            resultData.putString("msg", "压缩图片成功");
        } catch (IOException e) {
            resultData.putString("status", "fail");
            resultData.putString("msg", e.toString());
        }

        promise.resolve(resultData);
    }

    @Override
    public String getName() {
        // Must match the name JavaScript uses to find this module in NativeModules.
        return "CommonBridgeModule";
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Appending
     * the separator stops a sibling that shares the prefix from passing: base /a/peldelia does not
     * contain /a/peldelia2/x.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
