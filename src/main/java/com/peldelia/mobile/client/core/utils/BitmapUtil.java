package com.peldelia.mobile.client.core.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for share thumbnails.
 */
public class BitmapUtil {

    /** Scales the bitmap to width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
