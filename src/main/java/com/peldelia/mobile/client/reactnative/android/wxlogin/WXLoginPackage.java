/*
 * Gives React Native one native module, a WXLoginModule built on the React application context,
 * and no view managers. React calls both methods when it builds its registry.
 */
package com.peldelia.mobile.client.reactnative.android.wxlogin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exposes WXLoginModule to JavaScript; MainApplication registers it with the React host.
 */
public class WXLoginPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call builds a new module bound to the reactContext passed in.
        modules.add(new WXLoginModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
