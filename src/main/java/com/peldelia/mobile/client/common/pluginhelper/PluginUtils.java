/*
 * Reads the component list from the asset peldelia/components/components.json and passes
 * application and activity lifecycle events to the plugin classes named in each entry's
 * android.pluginPackage field. Each dispatch reads the asset again and loads the class by name. It
 * then checks that the class itself implements ApplicationInterface, creates a fresh instance
 * through its no-argument constructor and calls the matching method by reflection. Because every
 * call makes a new instance, a plugin keeps no instance state between onCreate, onResp and the
 * activity callbacks. Extraction and reflection failures for one entry are logged, and the loop
 * moves on to the next entry.
 */
package com.peldelia.mobile.client.common.pluginhelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ResourceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PluginUtils {

    private static final String TAG = "PluginUtils";

    /**
     * 安装插件
     *
     * @param context 上下文
     */
    public static void onCreate(Context context) {
        String config = ResourceUtils.readAssets2String("peldelia/components/components.json");
        JSONObject componentsConfig = JSONObject.parseObject(config);
        // When the asset text does not parse to a JSON object, nothing is installed.
        if (componentsConfig == null) return;
        JSONArray JSONArray = componentsConfig.getJSONArray("components");
        for (int i = 0; i < JSONArray.size(); i++) {
            JSONObject object = (JSONObject) JSONArray.get(i);
            try {
                // An entry with no android object makes this lookup throw NullPointerException, so
                // that entry is logged and skipped.
                JSONObject android = (JSONObject) object.get("android");
                String pluginPackage = android.getString("pluginPackage");
                // Hands off to the single-class overload, which does the interface check and the
                // reflective call.
                onCreate(context, pluginPackage);
            } catch (NullPointerException e) {
                Log.e(TAG, "install: " + e.toString());
            }
        }
    }

    /**
     * 当前安装的插件
     *
     * @return 插件类名列表
     */
    public static ArrayList getPluginClassName() {
        // Uses the same parse and extraction as onCreate but collects the names instead of
        // invoking them. The activity dispatchers below rely on this list.
        ArrayList<String> pluginClassName = new ArrayList<>();
        String config = ResourceUtils.readAssets2String("peldelia/components/components.json");
        JSONObject componentsConfig = JSONObject.parseObject(config);
        // Returns an empty list rather than null, so callers can loop without a null check.
        if (componentsConfig == null) return pluginClassName;

        JSONArray JSONArray = componentsConfig.getJSONArray("components");
        for (int i = 0; i < JSONArray.size(); i++) {
            JSONObject object = (JSONObject) JSONArray.get(i);
            try {
                JSONObject android = (JSONObject) object.get("android");
                String pluginPackage = android.getString("pluginPackage");
                // A missing pluginPackage adds null here. The later Class.forName call then
                // throws, and the catch in the dispatcher logs it.
                pluginClassName.add(pluginPackage);
            } catch (NullPointerException e) {
                Log.e(TAG, "install: " + e.toString());
            }
        }
        return pluginClassName;
    }

    /**
     * 安装插件
     *
     * @param context     上下文
     * @param pluginClass 插件
     */
    public static void onCreate(Context context, String pluginClass) {
        try {
            // Class.forName also runs the class's static initialisers the first time it is loaded.
            Class<?> onCreateClass = Class.forName(pluginClass);
            // getInterfaces lists only interfaces the class declares directly. A class that gets
            // ApplicationInterface through a superclass or a subinterface matches nothing and is
            // passed over without a log line.
            Class<?>[] interfaces = onCreateClass.getInterfaces();
            for (Class i : interfaces) {
                if (i.equals(ApplicationInterface.class)) {
                    // getDeclaredMethod finds only methods the class declares itself, matched by
                    // the exact signature onCreate(Context).
                    Method method = onCreateClass.getDeclaredMethod("onCreate", Context.class);
                    // newInstance needs an accessible no-argument constructor. The instance it
                    // creates is used for this one call and then dropped.
                    method.invoke(onCreateClass.newInstance(), context);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "install: " + e.toString());
        }
    }

    /**
     * 将回调结果分发给各插件
     *
     * @param response 结果
     */
    public static void onResp(Object response) {
        String config = ResourceUtils.readAssets2String("peldelia/components/components.json");
        JSONObject componentsConfig = JSONObject.parseObject(config);
        if (componentsConfig == null) return;
        JSONArray JSONArray = componentsConfig.getJSONArray("components");
        for (int i = 0; i < JSONArray.size(); i++) {
            JSONObject object = (JSONObject) JSONArray.get(i);
            // Declared outside the first try so the value reaches the second try. The continue
            // skips entries whose extraction throws.
            String pluginPackage;
            try {
                JSONObject android = (JSONObject) object.get("android");
                pluginPackage = android.getString("pluginPackage");
            } catch (NullPointerException e) {
                Log.e(TAG, "install: " + e.toString());
                continue;
            }
            try {
                Class<?> onCreateClass = Class.forName(pluginPackage);
                Class<?>[] interfaces = onCreateClass.getInterfaces();
                for (Class j : interfaces) {
                    if (j.equals(ApplicationInterface.class)) {
                        // A class that relies on the interface's default onResp does not declare
                        // the method. getDeclaredMethod then throws NoSuchMethodException, which
                        // the catch below logs.
                        Method method = onCreateClass.getDeclaredMethod("onResp", Object.class);
                        method.invoke(onCreateClass.newInstance(), response);
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "install: " + e.toString());
            }
        }
    }

    /**
     * 在activity的onNewIntent阶段通知各插件
     *
     * @param activity activity
     * @param intend   intent
     */
    public static void activityOnNewIntent(Activity activity, Bundle intend) {
        // The asset is parsed once here, and each name then goes through the same reflective check
        // and call as in onResp.
        ArrayList<String> arrayList = getPluginClassName();
        for (int i = 0; i < arrayList.size(); i++) {
            String pluginPackage = arrayList.get(i);
            try {
                Class<?> onActivityClass = Class.forName(pluginPackage);
                Class<?>[] interfaces = onActivityClass.getInterfaces();
                for (Class j : interfaces) {
                    if (j.equals(ApplicationInterface.class)) {
                        // The lookup needs the exact (Activity, Bundle) signature. The same rule
                        // about declared methods holds for activityOnCreate below.
                        Method method = onActivityClass.getDeclaredMethod("activityOnNewIntent", Activity.class, Bundle.class);
                        method.invoke(onActivityClass.newInstance(), activity, intend);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "install: " + e.toString());
            }
        }
    }

    /**
     * 在activity的onCreate阶段通知各插件
     *
     * @param activity           activity
     * @param savedInstanceState savedInstanceState
     */
    public static void activityOnCreate(Activity activity, Bundle savedInstanceState) {
        ArrayList<String> arrayList = getPluginClassName();
        for (int i = 0; i < arrayList.size(); i++) {
            String pluginPackage = arrayList.get(i);
            try {
                Class<?> onActivityClass = Class.forName(pluginPackage);
                Class<?>[] interfaces = onActivityClass.getInterfaces();
                for (Class j : interfaces) {
                    if (j.equals(ApplicationInterface.class)) {
                        Method method = onActivityClass.getDeclaredMethod("activityOnCreate", Activity.class, Bundle.class);
                        method.invoke(onActivityClass.newInstance(), activity, savedInstanceState);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "install: " + e.toString());
            }
        }
    }

    /**
     * 获取MetaData
     *
     * @param context application 上下文
     * @param name    name
     * @return metaData
     */
    public static String getMetaData(Context context, String name) {

        try {
            // GET_META_DATA is needed, or ApplicationInfo.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            String value = info.metaData.getString(name);

            // A value that starts with the key loses the key plus one separator character. For
            // name "appKey" and value "appKey:abc", substring(6 + 1) gives "abc". Any other value
            // is returned unchanged.
            if (value != null && value.startsWith(name)) {
                value = (value.substring(name.length() + 1));
            }

            return value;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData: " + e.toString());
            return null;
        }
    }
}
