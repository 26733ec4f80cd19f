/*
 * Watches the media store's external images and, on each change, looks up the most recently added
 * image. When its path contains "screenshot" in any letter case and differs from the last reported
 * path, the listener gets it. One shared instance holds the observer and that last path.
 */
package com.peldelia.mobile.client.reactnative.android.screenShot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Notices screenshots: watches the media store's images and reports a newly added one whose path names a
 * screenshot.
 */
public class ScreenShotUtil {

    public interface CallbackListener {
        void onShot(String imagePath);
    }

    private static ScreenShotUtil instance;

    private ContentObserver observer;
    private String lastPath;

    public static synchronized ScreenShotUtil getInstance() {
        if (instance == null) {
            instance = new ScreenShotUtil();
        }
        return instance;
    }

    public void register(final Context context, final CallbackListener listener) {
        // Registering again replaces the previous observer, so only the latest listener is called.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        // The main-looper handler delivers onChange on the main thread, where lastPath is read and
        // written.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestImagePath(context);
                // One image can raise several changes; if two changes both find the same newest
                // path, only the first calls onShot.
                if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
                    lastPath = path;
                    listener.onShot(path);
                }
            }
        };
        // Passing true also reports changes to single image rows under the collection URI.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private static String latestImagePath(Context context) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Column 0 is the DATA path, and the newest-first sort puts the latest image first; a
            // null or empty cursor gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException e) {
            // Without read permission the query throws, and this counts as no image.
            return null;
        }
    }
}
