/*
 * Keeps one shared last-call time and tells callers whether a call falls within an interval of the
 * previous one. Every check also records the current time, so the check itself counts as a call.
 */
package app.util

/**
 * 时间节流控制，用于限制调用频率。
 */
object ThrottleGate {

    @JvmField
    var lastCallTimeMs: Long = 0L

    const val INTERVAL_MS = 200L

    /** The callers' ThrottleGate.instance form. */
    @JvmStatic
    val instance: ThrottleGate get() = this

    /**
     * 判断调用是否应被限制，并更新上次调用时间。
     */
    @JvmStatic
    fun isWithinInterval(): Boolean {
        val now = System.currentTimeMillis()
        // While lastCallTimeMs is still 0, the first check returns false; a later check 150 ms
        // after the previous one returns true against the 200 ms interval.
        val within = now - lastCallTimeMs < INTERVAL_MS
        lastCallTimeMs = now
        return within
    }

    /**
     * 指定间隔判断是否处于限制区间。
     */
    @JvmStatic
    fun isWithin(intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()
        // Shares lastCallTimeMs with isWithinInterval, so a check with one interval also resets
        // the timer for the other.
        val within = now - lastCallTimeMs < intervalMs
        lastCallTimeMs = now
        return within
    }
}
