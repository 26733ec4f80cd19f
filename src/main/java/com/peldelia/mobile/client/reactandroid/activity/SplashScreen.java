package com.peldelia.mobile.client.reactandroid.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * The mask over the RN page while it loads: a full-screen dialog showing the app's "welcome" image.
 */
public class SplashScreen {

    private static WeakReference<Dialog> splashDialog;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || isShowing()) {
                    return;
                }
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(ResourceUtils.getMipmapId(activity, "welcome"));
                dialog.setContentView(image);
                dialog.setCancelable(false);
                dialog.show();
                splashDialog = new WeakReference<>(dialog);
            }
        });
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    splashDialog.get().dismiss();
                }
                splashDialog = null;
            }
        });
    }

    private static boolean isShowing() {
        return splashDialog != null && splashDialog.get() != null && splashDialog.get().isShowing();
    }
}
