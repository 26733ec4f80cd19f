package app.util;

/**
 * 时间节流控制，用于限制调用频率。
 */
public final class ThrottleGate {

    public static long lastCallTimeMs;

    /**
     * 判断调用是否应被限制，并更新上次调用时间。
     */
    public final boolean isWithinInterval() {
        long now = System.currentTimeMillis();
        // The timestamp is updated even when a call is throttled. With calls at 0, 150 and 300 ms,
        // both later calls are within 200 ms of the call before them. Both methods share one
        // timestamp.
        boolean within = now - lastCallTimeMs < INTERVAL_MS;
        lastCallTimeMs = now;
        return within;
    }

    /**
     * 指定间隔判断是否处于限制区间。
     */
    public final boolean isWithin(long intervalMs) {
        long now = System.currentTimeMillis();
        boolean within = now - lastCallTimeMs < intervalMs;
        lastCallTimeMs = now;
        return within;
    }

    public static final ThrottleGate INSTANCE = new ThrottleGate();

    public static final long INTERVAL_MS = 200L;
}
