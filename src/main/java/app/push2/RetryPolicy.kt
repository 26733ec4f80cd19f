/*
 * Fixed-delay retry rule that by default allows three attempts spaced 30 seconds apart.
 */
package app.push2

data class RetryPolicy(
    val maxAttempts: Int = 3,
    val retryDelayMillis: Long = 30_000L,
    val sdkCallbackTimeoutMillis: Long = 15_000L,
) {
    /**
     * For example, with 2 attempts, a due time of 1000 and now at 1000, it gives true; with 3
     * attempts it gives false.
     */
    fun shouldRetry(currentAttempts: Int, nextRetryAtMillis: Long, now: Long): Boolean =
        currentAttempts < maxAttempts && now >= nextRetryAtMillis

    fun nextRetryAt(now: Long): Long = now + retryDelayMillis
}
