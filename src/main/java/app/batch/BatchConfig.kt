package app.batch

/**
 * Settings of a [BatchProcessor]; times are in milliseconds.
 *
 * @param batchSize pending count that dispatches at once
 * @param minInterval least time between two dispatches
 * @param maxDelay longest time the first buffered item waits
 * @param initialDelay time after creation during which items are dropped
 * @param maxPending most items held; under [FlushPolicy.KEEP] while paused it is also the dispatch threshold
 * @param flushPolicy what pause and requestFlush do with the buffer
 */
data class BatchConfig(
    val batchSize: Int,
    val minInterval: Long,
    val maxDelay: Long,
    val initialDelay: Long = 0L,
    val maxPending: Int = Int.MAX_VALUE,
    val flushPolicy: FlushPolicy = FlushPolicy.FLUSH,
)

/** What a [BatchProcessor] does with buffered items when paused. */
enum class FlushPolicy {
    /** Keeps buffering without the timer; dispatches at maxPending or on resume. */
    KEEP,

    /** Dispatches the buffer and drops new items until resumed. */
    FLUSH,

    /** Drops the buffer and new items until resumed. */
    DISCARD,
}
