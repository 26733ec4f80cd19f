/*
 * Builds the React Native package list from one static list.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.peldelia.mobile.client.reactandroid.emp.EMPPackage;

import java.util.ArrayList;
import java.util.List;

public class RNPackageManager {

    private static List<ReactPackage> arrayList = new ArrayList<ReactPackage>();

    /**
     * Skips packages already present by equals. Packages added before getAllPackage are removed by
     * its clear.
     */
    public static void AddPackage(ReactPackage reactPackage) {
        if ((arrayList != null) && !arrayList.contains(reactPackage)) {
            arrayList.add(reactPackage);
        }
    }

    /**
     * Each call resets the shared list to MainReactPackage followed by EMPPackage and returns that
     * list itself, so later AddPackage calls also appear in it.
     */
    public static List<ReactPackage> getAllPackage(Application application) {

        initPackage();
        // 添加 EMP 包
        arrayList.add(new EMPPackage());

        return arrayList;
    }

    private static void initPackage() {
        arrayList.clear();
        if (arrayList.isEmpty()) {
            arrayList.add(new MainReactPackage());
        }
    }
}
