/*
 * Picks the latest of several maximum times, treating negative values as 0, and ignores currentMax
 * once the first iteration has passed.
 */
package media.playback;

import kotlin.ranges.RangesKt;

public final class LatestTimeResolver {
    /**
     * 解析最新时间
     */
    public final long pickLatest(long currentMax, long nativeMax, long iosMax, boolean firstIterationPassed) {
        // 返回 nativeMax 与 iosMax 中较大的值，不小于 0
        long providersMax = Math.max(
                RangesKt.coerceAtLeast(nativeMax, 0L),
                RangesKt.coerceAtLeast(iosMax, 0L)
        );

        // 如果已完成首次遍历，直接返回
        if (firstIterationPassed) {
            // Example: nativeMax -1, iosMax 300 and currentMax 500 give 300 here, but give 500
            // when the flag is false.
            return providersMax;
        }

        // 否则与 currentMax 比较，取较大的
        return Math.max(
                RangesKt.coerceAtLeast(currentMax, 0L),
                providersMax
        );
    }

    public static final LatestTimeResolver INSTANCE = new LatestTimeResolver();
}
