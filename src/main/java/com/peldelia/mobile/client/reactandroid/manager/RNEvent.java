/*
 * Sends named events from native code to JavaScript through React Native's RCTDeviceEventEmitter,
 * using the ReactContext that RNManage holds. Each helper builds a WritableMap of string fields,
 * or passes a plain string, and hands it to one of the two sendEvent overloads. While no context
 * has been stored the event is dropped without error.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNEvent {
    private static String HX_EVENT = "HX_EVENT";
    private static String HX_EVENT2 = "HX_EVENT2";
    private static String PMWEBVIEWCLOSE_EVENT = "PMWEBVIEWCLOSE_EVENT";
    private static String PMLOCATION_EVENT = "PMLOCATION_EVENT";
    private static String JUMPRNPAGE_EVENT = "JUMPRNPAGE_EVENT";
    private static String REFRESH_EVENT = "REFRESH_EVENT";
    private static String LOGINOUT_EVENT = "LOGINOUT_EVENT";
    private static String CHECKOTHERSSO_EVENT = "CHECKOTHERSSO_EVENT";
    private static String FLOATVIEW_EVENT = "FLOATVIEW_EVENT";

    public static void sendCheckOtherSSOEvent() {
        WritableMap params = new WritableNativeMap();
        sendEvent(CHECKOTHERSSO_EVENT, params);
    }

    public static void sendCloseWvEvent() {
        WritableMap params = new WritableNativeMap();
        sendEvent(PMWEBVIEWCLOSE_EVENT, params);
    }

    /**
     * Map overload: emit delivers params to JS listeners subscribed to eventName. A null context
     * means React Native has not been set up yet, so the call returns quietly.
     */
    public static void sendEvent(String eventName,  @Nullable WritableMap params) {
        ReactContext context = RNManage.getmReactContext();
        if (context == null){
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public static void sendHxEvent(int number) {
        WritableMap params = new WritableNativeMap();
        // The number is sent as a string under state, e.g. 3 becomes "3".
        params.putString("state", number + "");
        sendEvent(HX_EVENT, params);
    }

    public static void sendHxEvent2(int number) {
        WritableMap params = new WritableNativeMap();
        params.putString("state", number + "");
        sendEvent(HX_EVENT2, params);
    }

    public static void sendJumpRnPage(String appId, String appType, String pageID) {
        // Same event as sendJumpRnPageWithData with data set to an empty string.
        sendJumpRnPageWithData(appId, appType, pageID, "");
    }

    public static void sendJumpRnPageWithData(String appId, String appType, String pageId, String data) {
        WritableMap params = new WritableNativeMap();
        params.putString("appId", appId);
        params.putString("appType", appType);
        params.putString("pageId", pageId);
        params.putString("data", data);
        sendEvent(JUMPRNPAGE_EVENT, params);
    }

    /**
     * 登出事件
     * @param content
     */
    public static void sendLogoutEvent(String content) {
        WritableMap params = new WritableNativeMap();
        params.putString("content", content);
        sendEvent(LOGINOUT_EVENT, params);
    }

    public static void sendPMLocEvent(String data) {
        // Uses the String overload, so JS receives the raw string rather than a map.
        sendEvent(PMLOCATION_EVENT, data);
    }

    public static void sendRefreshEvent(String pageID) {
        WritableMap params = new WritableNativeMap();
        params.putString("pageId", pageID);
        sendEvent(REFRESH_EVENT, params);
    }

    /**
     * String overload with the same null-context guard as the map version.
     */
    public static void sendEvent(String eventName,  @Nullable String params) {
        ReactContext context = RNManage.getmReactContext();
        if (context == null){
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);

    }
}
