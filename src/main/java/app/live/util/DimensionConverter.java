/*
 * Converts dp to pixels using the system display density, rounding to the nearest pixel.
 */
package app.live.util;

import android.content.res.Resources;

/**
 * 尺寸转换辅助工具，提供 DP 与像素值之间的换算。
 */
public final class DimensionConverter {

    /**
     * 将 dp 转换为像素。
     */
    public final int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    public static final DimensionConverter INSTANCE = new DimensionConverter();
}
