/*
 * Keeps constants defined from JavaScript as one JSON object stored under the preference key
 * _pm_custom_constant. setCustomConstant merges a single property into that object and writes it
 * back. getConstants parses the object into the map React Native exposes as this module's
 * constants, and an empty stored string gives an empty map.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class CustomConstantModule extends ReactContextBaseJavaModule {

    public CustomConstantModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public @NonNull String getName() {
        return "CustomConstantModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> map = new HashMap<>();
        String customConstant = SharedPreferenceUtil.getInstance(getReactApplicationContext()).get("_pm_custom_constant");
        // React Native reads constants when the module is set up, so values set later appear only
        // once the module is created again.
        if (!"".equals(customConstant)) {
            JSONObject mapObj = JSON.parseObject(customConstant);
            map = mapObj.getInnerMap();
        }
        return map;
    }

    @ReactMethod
    public void setCustomConstant(String prop, String data, final Promise promise) {
        String customConstant = SharedPreferenceUtil.getInstance(getReactApplicationContext()).get("_pm_custom_constant");
        JSONObject mapObj = new JSONObject();
        if (!"".equals(customConstant)) {
            mapObj = JSON.parseObject(customConstant);
        }
        // Replaces any earlier value for prop, and every value is stored as a string.
        mapObj.put(prop, data);
        SharedPreferenceUtil.getInstance(getReactApplicationContext()).put("_pm_custom_constant", mapObj.toString());
        promise.resolve(true);
    }
}
