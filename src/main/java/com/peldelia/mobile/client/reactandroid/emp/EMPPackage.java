/*
 * Supplies React Native with one native module, a new EMPBridgeAddition built on the given
 * context, and with no view managers.
 */
package com.peldelia.mobile.client.reactandroid.emp;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers EMPBridgeAddition, the RN side's access to the container's configs and micro-app pages.
 */
public class EMPPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a fresh list and module instance, so no module is shared between
        // contexts.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new EMPBridgeAddition(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
