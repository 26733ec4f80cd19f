/*
 * Registers the QQ sharing bridge with React Native. Each call to createNativeModules builds a new
 * QqshareBridgeModule for the given context, returned in a mutable ArrayList, and no view managers
 * are supplied.
 */
package com.peldelia.mobile.client.extend.android.qqshare;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: QQ分享交互组件
 *
 */
public class QqshareBridgePackage implements ReactPackage{
    @Override
    public List<NativeModule>  createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new QqshareBridgeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager>  createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
