package com.peldelia.mobile.client.app;

import com.facebook.react.ReactPackage;
import com.peldelia.mobile.client.core.BaseApplication;
import com.peldelia.mobile.client.core.component.reactnative.ReactPackageHandle;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends BaseApplication implements ReactPackageHandle {
    
    @Override
    public List<ReactPackage> getReackPackageList()
    {
        // Returns a new empty list on each call, so this app adds no React Native packages of its
        // own.
        List<ReactPackage> packages = new ArrayList<>();

        return packages;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    
    }
}
