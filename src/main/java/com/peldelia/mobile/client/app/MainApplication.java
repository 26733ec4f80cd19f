/*
 * Supplies the React Native packages this app registers, by extending BaseApplication and
 * implementing ReactPackageHandle. getReackPackageList builds a new list on each call, and
 * onCreate only defers to the base class.
 */
package com.peldelia.mobile.client.app;

import com.facebook.react.ReactPackage;
import com.peldelia.mobile.client.core.BaseApplication;
import com.peldelia.mobile.client.core.component.reactnative.ReactPackageHandle;
import com.peldelia.mobile.client.extend.android.qqshare.QqshareBridgePackage;
import com.peldelia.mobile.client.reactnative.android.screenShot.ScreenShotPackage;
import com.peldelia.mobile.client.reactnative.android.wxlogin.WXLoginPackage;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends BaseApplication implements ReactPackageHandle {
    
    @Override
    public List<ReactPackage> getReackPackageList()
    {
        // The React packages of this app's plugins (assets peldelia/components/components.json).
        List<ReactPackage> packages = new ArrayList<>();
        // Packages are added in a fixed order, and callers receive the list in that same order.
        packages.add(new QqshareBridgePackage());
        packages.add(new WXLoginPackage());
        packages.add(new ScreenShotPackage());
        return packages;
    }

    @Override
    public void onCreate() {
        // The base class setup runs first, so anything added below it can rely on that setup.
        super.onCreate();
    
    }
}
