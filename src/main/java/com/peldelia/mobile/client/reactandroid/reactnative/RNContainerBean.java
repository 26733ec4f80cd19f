package com.peldelia.mobile.client.reactandroid.reactnative;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * What the React Native container is built from: the JS bundle in assets, the packages to register and whether
 * the developer support (debug server, reload) is on.
 */
public class RNContainerBean {

    private String bundleAssetName;
    private List<ReactPackage> reactPackageList = new ArrayList<>();
    private boolean buildDebugEnv;

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public void setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
    }

    public List<ReactPackage> getReactPackageList() {
        return reactPackageList;
    }

    public void setReactPackageList(List<ReactPackage> reactPackageList) {
        this.reactPackageList = reactPackageList;
    }

    public boolean isBuildDebugEnv() {
        return buildDebugEnv;
    }

    public void setbuildDebugEnv(boolean buildDebugEnv) {
        this.buildDebugEnv = buildDebugEnv;
    }
}
