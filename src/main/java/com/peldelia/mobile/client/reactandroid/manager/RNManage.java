/*
 * Holds the app's React Native objects in static fields so other classes can reach them without a
 * reference to the host. Each setter replaces the stored value, and each getter returns the last
 * value set, or null before any set. RNEvent reads the ReactContext from here, so events are
 * delivered only after setmReactContext has been called. Nothing is synchronised, and each field
 * keeps its object until it is replaced.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

public class RNManage {

    private static ReactNativeHost mReactNativeHost;
    private static ReactApplication mReactApplication;
    private static ReactInstanceManager mReactInstanceManager;
    /**
     * Read by RNEvent before each emit; while null, events are dropped.
     */
    private static ReactContext mReactContext;
    private static CatalystInstance mCatalystInstance;
    private static ReactRootView mReactRootView;

    public static CatalystInstance getmCatalystInstance() {
        return mCatalystInstance;
    }

    public static ReactApplication getmReactApplication() {
        return mReactApplication;
    }

    public static ReactContext getmReactContext() {
        return mReactContext;
    }

    public static ReactInstanceManager getmReactInstanceManager() {
        return mReactInstanceManager;
    }

    public static ReactNativeHost getmReactNativeHost() {
        return mReactNativeHost;
    }

    public static ReactRootView getmReactRootView() {
        return mReactRootView;
    }


    public static void setmCatalystInstance(CatalystInstance mCatalystInstance) {
        RNManage.mCatalystInstance = mCatalystInstance;
    }

    public static void setmReactApplication(ReactApplication mReactApplication) {
        RNManage.mReactApplication = mReactApplication;
    }

    public static void setmReactContext(ReactContext mReactContext) {
        RNManage.mReactContext = mReactContext;
    }

    public static void setmReactInstanceManager(ReactInstanceManager mReactInstanceManager) {
        RNManage.mReactInstanceManager = mReactInstanceManager;
    }

    public static void setmReactNativeHost(ReactNativeHost mReactNativeHost) {
        RNManage.mReactNativeHost = mReactNativeHost;
    }

    public static void setmReactRootView(ReactRootView mReactRootView) {
        RNManage.mReactRootView = mReactRootView;
    }

}
