/*
 * Registers ThirdBridgeModule with React Native as this package's only native module; the package
 * contributes no view managers.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThirdBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new ThirdBridgeModule on each call, bound to the context that is passed in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ThirdBridgeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty, immutable list, so this package adds no native UI components.
        return Collections.emptyList();
    }
}
