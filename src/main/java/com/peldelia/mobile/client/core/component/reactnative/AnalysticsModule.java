/*
 * Exposes two promise-based methods to React Native. One looks up the path of the last crash log
 * in a stored global value and returns that file's text with trailing noise stripped. The other
 * forwards login parameters to AnalysticsManager and settles the promise from its callback.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileIOUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.peldelia.mobile.client.analystics.AnalysticsCallback;
import com.peldelia.mobile.client.analystics.AnalysticsManager;
import com.peldelia.mobile.client.core.utils.ValueUtils;

/**
 * 提供给RN侧的应用统计接口
 * 支持获取主工程的崩溃数据
 *
 */

public class AnalysticsModule extends ReactContextBaseJavaModule {
    /**
     * Key under which the crash log file path is stored as a global value.
     */
    private static final String LAST_CRASH_LOGFILEPATH = "LAST_CRASH_LOGFILEPATH";
    private Context mReactContext;

    public AnalysticsModule( ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AnalysticsModule";
    }

    /**
     * 接口2：获取崩溃数据
     */
    @ReactMethod
    public void getCrashInfo(final Promise promise) {
        String crashFilePath = ValueUtils.getGlobalValue(mReactContext,LAST_CRASH_LOGFILEPATH,true);
        // With no recorded path, the promise resolves with null rather than rejecting, so the JS
        // side treats "no crash" as a normal result.
        if (!"".equals(crashFilePath) && null != crashFilePath) {
            String content = FileIOUtils.readFile2String(crashFilePath);
            // Drops everything from the first "logcat" to the end of the whole text, so only what
            // precedes the logcat dump is returned.
            content = content.replaceAll("logcat[\\d\\D]*","");
            // The class "[***]" matches a single '*'. Because '.' stops at newlines, each line
            // loses the text from its first asterisk onward. For example, "a*b\nc" becomes "a\nc".
            content = content.replaceAll("[***].*","");
            promise.resolve(content);
        } else {
            promise.resolve(null);
        }
    }

    /**
     * 接口1：登录统计
     */
    @ReactMethod
    public void traceLoginEvent(ReadableMap params, final Promise promise) {
        // The bridge map is turned into a HashMap and wrapped in a fastjson JSONObject, which is
        // the form AnalysticsManager takes.
        AnalysticsManager.sendLogin(new JSONObject(params.toHashMap()), new AnalysticsCallback(){
            @Override
            public void onSuccess(JSONObject success) {
                //WritableMap是ReadableMap的子类
                WritableMap writableMap = Arguments.makeNativeMap(success);
                promise.resolve(writableMap);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message becomes the promise's rejection code.
                promise.reject(msg);
            }
        });
    }


}
