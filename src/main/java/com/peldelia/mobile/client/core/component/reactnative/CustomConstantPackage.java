/*
 * Registers CustomConstantModule with React Native. Each call to createNativeModules returns a new
 * list holding one CustomConstantModule for the given context, and the package adds no view
 * managers.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomConstantPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new CustomConstantModule(reactApplicationContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactApplicationContext) {
        // Returns an empty list, so this package adds no native UI components.
        return Collections.emptyList();
    }
}
