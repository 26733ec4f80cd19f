/*
 * Listens for screenshots taken while the app runs, crops the status bar strip off the top of each
 * one and reports both the original and the cropped file paths to JavaScript. onCreate must run
 * first: it registers a callback with the shared ScreenShotUtil instance. That callback calls
 * tailoringImage, which decodes the file, crops it by getStatusBarHeight and writes the result
 * under external storage.
 */
package com.peldelia.mobile.client.reactnative.android.screenShot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.common.pluginhelper.ApplicationInterface;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotplugin implements ApplicationInterface {
    private final String TAG = "ScreenShotplugin:";

    private ScreenShotUtil mScreenShot;

    public ScreenShotplugin() {
        mScreenShot = ScreenShotUtil.getInstance();
    }

    /**
     * Looks up the system "status_bar_height" dimension; when it is not found the result stays 0,
     * and the crop then keeps the whole image.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = AppManager.getRnActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppManager.getRnActivity().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the path of the cropped copy, or null when writing fails.
     */
    private String tailoringImage(String filepath) {
        Display mDisplay = AppManager.getRnActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getRealMetrics(metrics);
        int mRealSizeHeight = metrics.heightPixels;
        int mRealSizeWidth = metrics.widthPixels;
        int status_bar_heght = getStatusBarHeight();

        Bitmap wallpaper = BitmapFactory.decodeFile(filepath);
        // Drops the top status-bar rows at full width; a 1080x2340 screenshot with a 63-pixel bar
        // becomes 1080x2277, starting at row 63.
        Bitmap mWallpaperBitmap = Bitmap.createBitmap(wallpaper, 0, status_bar_heght, wallpaper.getWidth(), wallpaper.getHeight() - status_bar_heght);
        FileOutputStream fos = null;
        java.io.File PATH = new File(Environment.getExternalStorageDirectory(), "result_image");
        if (!PATH.exists()) {// 如果目录不存在
            PATH.mkdir();
        }
        // The same file is reused for every screenshot, so each shot replaces the last cropped
        // copy.
        java.io.File imagefile = new java.io.File(PATH, "result_image"+".png");
        try {
            fos = new FileOutputStream(imagefile);

            if (!mWallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new java.io.IOException("compress returned false");
            }

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A null return is passed on as processedScreenshotPath in the event.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        return imagefile.getPath();
    }
    @Override
    public void onCreate(Context Context) {
        Log.d(TAG, "ScreenShotEvent:走了截屏的方法");

        mScreenShot = ScreenShotUtil.getInstance();
        // The listener receives the path of each new screenshot file.
        mScreenShot.register(Context, new ScreenShotUtil.CallbackListener() {
            @Override
            public void onShot(String imagePath) {
                Log.d(TAG, "ScreenShotEvent:收到截屏监听");
                File mfile = new File(imagePath);
                String mPath = mfile.getPath();
                String mDstPath = tailoringImage(mPath);
                WritableMap screenShotPic = Arguments.createMap();
                screenShotPic.putString("screenshotPath", mPath);
                screenShotPic.putString("processedScreenshotPath", mDstPath);

                // JavaScript listeners must subscribe to this exact event name, and
                // processedScreenshotPath may be null if cropping failed.
                RNEvent.sendEvent("ScreenShotEvent", (WritableNativeMap) screenShotPic);
            }
        });
    }
}
