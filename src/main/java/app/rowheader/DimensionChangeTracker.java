/*
 * Remembers the last width and height and reports whether a new pair differs from them.
 */
package app.rowheader;

/**
 * 追踪尺寸变化，用于避免重复更新。
 */
public final class DimensionChangeTracker {

    public Integer cachedWidth;
    public Integer cachedHeight;

    /**
     * 记录新的宽高，若与上次不同则返回 true。
     */
    public final boolean updateSize(int width, int height) {
        Integer previousWidth = this.cachedWidth;
        // Both caches start null, so the first call always stores the size and returns true.
        if (previousWidth != null && previousWidth.intValue() == width) {
            Integer previousHeight = this.cachedHeight;
            if (previousHeight != null && previousHeight.intValue() == height) {
                return false;
            }
        }

        this.cachedWidth = width;
        this.cachedHeight = height;
        return true;
    }
}
