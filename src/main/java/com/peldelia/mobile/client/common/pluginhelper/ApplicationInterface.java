package com.peldelia.mobile.client.common.pluginhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * PluginUtils only calls a class that names this interface directly in its own implements clause,
 * not one that inherits it.
 */
public interface ApplicationInterface {
    /**
     * 在Application 的 onCreate 阶段执行
     * @param context
     */
    void onCreate(Context context);

    /**
     * 在 onResp 阶段执行
     * @param resp
     */
    default void onResp(Object resp) {
    }

    /**
     * 在 activity的onCreate阶段执行
     * @param activity
     * @param savedInstanceState
     */
    default void activityOnCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * 在 activity的onNewIntent阶段执行
     * @param activity
     * @param intent
     */
    default void activityOnNewIntent(Activity activity, Bundle intent) {
    }
}
