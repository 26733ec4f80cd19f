/*
 * Exposes a React Native module that lets JavaScript start and stop TimeService from the current
 * Activity, resolving the given Promise with a fixed string.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.peldelia.mobile.client.logtools.Log;

public class TimerModule extends ReactContextBaseJavaModule {
    /**
     * Static reference set by every constructor call, so it holds the context of the most recently
     * created module.
     */
    public static Context mContext;

    public TimerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * 开始计时
     */
    @ReactMethod
    public void startTime(Promise promise) {
        Log.d("TimerModule", "startTime");
        try {
            Activity currentActivity = getCurrentActivity();
            // With no current Activity the service is not started, yet the promise below still
            // resolves with "Start".
            if (currentActivity != null) {
                currentActivity.startService(new Intent(currentActivity, TimeService.class));
            }
            promise.resolve("Start");
        } catch (Exception ex) {
            // A failure reaches JavaScript as an exception rather than a rejected promise, because
            // resolve is the last step of the try block and is skipped.
            throw new JSApplicationIllegalArgumentException(
                    "无法打开service: " + ex.getMessage());
        }

    }

    @ReactMethod
    public void stopTime(Promise promise) {
        Log.d("TimerModule", "stopTime");
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.stopService(new Intent(currentActivity, TimeService.class));
            }
            promise.resolve("Stop");
        } catch (Exception ex) {
            throw new JSApplicationIllegalArgumentException(
                    "无法停止service: " + ex.getMessage());
        }

    }

    @Override
    public String getName() {
        // Name under which the module is registered with the React Native bridge and looked up
        // from JavaScript.
        return "TimerModule";
    }
}
