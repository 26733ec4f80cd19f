package com.peldelia.mobile.client.core.utils;

import android.content.Context;

/**
 * Converts between dp and pixels by the screen density, rounding to the nearest pixel.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
