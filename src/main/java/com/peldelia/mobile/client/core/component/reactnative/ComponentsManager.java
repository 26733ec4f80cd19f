/*
 * Builds the list of extra React Native packages from the asset
 * peldelia/components/components.json. getComponentPackages parses the file, walks its components
 * array and hands each entry to addPackage. addPackage creates the class named at
 * android.reactPackage by reflection. Entries that fail are logged and skipped, so the list holds
 * only packages that loaded.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.facebook.react.ReactPackage;
import com.peldelia.mobile.client.logtools.Log;

import java.util.ArrayList;

public class ComponentsManager {

    private static final String TAG = ComponentsManager.class.getCanonicalName();

    private static void addPackage(ArrayList<ReactPackage> packages, JSONObject component) {
        try {
            JSONObject android = (JSONObject) component.get("android");
            // The class needs a public no-argument constructor. A missing android object or
            // reactPackage field shows up as a NullPointerException and is caught along with the
            // reflection errors.
            ReactPackage reactPackage = (ReactPackage) Class.forName(android.getString("reactPackage")).newInstance();
            packages.add(reactPackage);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NullPointerException e) {
            Log.e(TAG, "addPackage: " + e.toString());
        }
    }

    public static ArrayList<ReactPackage> getComponentPackages() {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        String fileAssets = ResourceUtils.readAssets2String("peldelia/components/components.json");
        JSONObject components = JSON.parseObject(fileAssets);
        // If parsing yields null, an empty list is returned.
        if (components == null) {
            return packages;
        }
        JSONArray componentArray = components.getJSONArray("components");
        for (int i = 0; i < componentArray.size(); i++) {
            JSONObject component = (JSONObject) componentArray.get(i);
            addPackage(packages, component);
        }
        return packages;
    }
}
