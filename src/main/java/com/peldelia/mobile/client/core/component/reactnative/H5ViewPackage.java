/*
 * Registers H5ViewManager with React Native as this package's only view manager, so JavaScript can
 * render that native view; the package adds no native modules.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class H5ViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns an empty, immutable list, so this package contributes no native modules.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Builds a new H5ViewManager on each call.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new H5ViewManager());
        return managers;
    }
}
