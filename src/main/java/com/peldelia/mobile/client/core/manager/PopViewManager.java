/*
 * Shows one full-screen, non-focusable overlay, inflated from the "popview" layout, directly
 * through WindowManager, and removes it again. The view, the window manager and the isshow flag
 * are static, so showView and hideView act on one overlay shared by the whole app. showView
 * returns early while a view is already shown.
 */
package com.peldelia.mobile.client.core.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

/**
 * 悬浮显示管理类
 */
public class PopViewManager {

    /**
     * True from a successful addView until the next hideView.
     */
    public static boolean isshow;
    public static WindowManager mWindowManager;
    public static View pv;

    public static void hideView(Context context) {
        isshow = false;
        try {
            // Throws if showView never ran (mWindowManager is null) or the view is not attached;
            // the exception is only logged, and isshow is already false by then.
            mWindowManager.removeViewImmediate(pv);
        } catch (Exception e) {
            Log.e(PopViewManager.class.getName(), e.toString());
        }
    }

    public static void showView(Context context) {
        if (isshow) {
           return;
        }
        // Inflates with the Application held by AppManager, so setApplication must have run first.
        LayoutInflater inflater = LayoutInflater.from(AppManager.getApplication());
        synchronized ("") {
            pv = inflater.inflate(ResourceUtils.getLayoutId(context, "popview"), null);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 1026;
        params.format = 1;
        // The overlay never takes key focus, so key input goes to the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // isshow is set only after addView returns, so if addView throws the flag stays false.
        mWindowManager.addView(pv, params);
        isshow = true;
    }
}
