package com.peldelia.mobile.client.reactandroid.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.peldelia.mobile.client.reactandroid.activity.RnActivity;
import com.peldelia.mobile.client.reactandroid.manager.RNManage;
import com.peldelia.mobile.client.reactandroid.manager.RNPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the React Native host of the container from an RNContainerBean and opens the RN app. The host creates the
 * React instance, and so loads the engine and the bundle, only when RnActivity first asks for it.
 */
public class RNContainerImpl {

    private final Application application;
    private ReactNativeHost reactNativeHost;

    public RNContainerImpl(Application application) {
        this.application = application;
    }

    public void initContainer(final RNContainerBean container) {
        reactNativeHost = new ReactNativeHost(application) {
            @Override
            public boolean getUseDeveloperSupport() {
                return container.isBuildDebugEnv();
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // The core packages (MainReactPackage, EMPPackage) first, then the container's.
                List<ReactPackage> packages = new ArrayList<>(RNPackageManager.getAllPackage(application));
                packages.addAll(container.getReactPackageList());
                return packages;
            }

            @Override
            protected String getBundleAssetName() {
                return container.getBundleAssetName();
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        };
        RNManage.setmReactNativeHost(reactNativeHost);
        if (application instanceof ReactApplication) {
            RNManage.setmReactApplication((ReactApplication) application);
        }
    }

    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static void openRNApp(Activity activity) {
        activity.startActivity(new Intent(activity, RnActivity.class));
    }
}
