/*
 * Exposes location and WeChat sharing to React Native through the current activity obtained from
 * AppManager. Each method hands a callback to the LocationUtils or ShareUtils singleton and turns
 * its result into a promise value. Failures resolve rather than reject, so JavaScript must inspect
 * the returned map.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.peldelia.mobile.client.core.component.location.LocInterface;
import com.peldelia.mobile.client.core.component.location.LocationUtils;
import com.peldelia.mobile.client.core.component.wx.ShareUtils;
import com.peldelia.mobile.client.core.component.wx.WxShareInterface;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;

/**
 * Holds no state of its own; every call looks up the activity at call time, so the helpers act on
 * whichever activity is current.
 */
public class ThirdBridgeModule extends ReactContextBaseJavaModule {

    public ThirdBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ThirdBridgeModule";
    }

    /**
     * Resolves latitude, longitude and position as strings. When parsing the response returns
     * null, the success branch resolves nothing. A location failure resolves an empty map, so a
     * caller can detect failure by the missing keys.
     */
    @ReactMethod
    public void getLocation(Promise promise) {
        LocationUtils.getInstance(AppManager.getRnActivity()).getLocation(new LocInterface() {
            @Override
            public void onSuccess(String response) {
                // The location helper reports its result as a JSON string, which is parsed here.
                JSONObject locationData = JSONObject.parseObject(response);
                if (locationData != null) {
                    WritableMap writableMap = Arguments.createMap();
                    // Coordinates are read as numbers and sent back as text; for example, 31.23
                    // becomes "31.23".
                    writableMap.putString("latitude", String.valueOf(locationData.getDouble("latitude")));
                    writableMap.putString("longitude", String.valueOf(locationData.getDouble("longitude")));
                    writableMap.putString("position", locationData.getString("position"));
                    promise.resolve(writableMap);
                }
            }

            @Override
            public void onFailer(String errMsg) {
                // The error text is discarded; only an empty map reaches JavaScript.
                promise.resolve(Arguments.createMap());
            }
        });
    }

    /**
     * Passes the map to ShareUtils as a JSON string. Both outcomes resolve a ShareUtils map tagged
     * "success" or "fail" that carries the response or error text.
     */
    @ReactMethod
    public void shareToWechat(ReadableMap readableMap,Promise promise) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(readableMap.toHashMap());
        ShareUtils.getInstance(AppManager.getRnActivity()).shareToWechat(jsonObject.toString(), new WxShareInterface() {
            @Override
            public void onSuccess(String response) {
                WritableMap writableMap = ShareUtils.CreateWritableNativeMap("success",response );
                promise.resolve(writableMap);
            }

            @Override
            public void onError(String errMsg) {
                WritableMap writableMap = ShareUtils.CreateWritableNativeMap("fail",errMsg);
                promise.resolve(writableMap);
            }
        });
    }


    /**
     * Same flow as shareToWechat, but targets the timeline share.
     */
    @ReactMethod
    public void shareToTimeline(ReadableMap readableMap,Promise promise) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(readableMap.toHashMap());
        ShareUtils.getInstance(AppManager.getRnActivity()).shareToTimeline(jsonObject.toString(), new WxShareInterface() {
            @Override
            public void onSuccess(String response) {
                WritableMap writableMap = ShareUtils.CreateWritableNativeMap("success",response );
                promise.resolve(writableMap);
            }

            @Override
            public void onError(String errMsg) {
                WritableMap writableMap = ShareUtils.CreateWritableNativeMap("fail",errMsg);
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * 启动持续定位
     */
    @ReactMethod
    public void startAutoLBS(Promise promise) {
        // Only fixed messages are returned; the text from LocationUtils is dropped on both
        // outcomes.
        LocationUtils.getInstance(AppManager.getRnActivity()).startAutoLBS(new LocInterface() {
            @Override
            public void onSuccess(String response) {
                WritableMap writableMap = LocationUtils.CreateWritableNativeMap("success", "启动持续定位成功");
                promise.resolve(writableMap);
            }

            @Override
            public void onFailer(String errMsg) {
                WritableMap writableMap = LocationUtils.CreateWritableNativeMap("fail", "启动持续定位失败");
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * 停止持续定位
     */
    @ReactMethod
    public void stopAutoLBS(Promise promise) {
        // Mirrors startAutoLBS, again discarding errMsg in favour of a fixed failure message.
        LocationUtils.getInstance(AppManager.getRnActivity()).stopAutoLBS(new LocInterface() {
            @Override
            public void onSuccess(String response) {
                WritableMap writableMap = LocationUtils.CreateWritableNativeMap("success", "停止持续定位成功");
                promise.resolve(writableMap);
            }

            @Override
            public void onFailer(String errMsg) {
                WritableMap writableMap = LocationUtils.CreateWritableNativeMap("fail", "停止持续定位失败");
                promise.resolve(writableMap);

            }
        });
    }
}
