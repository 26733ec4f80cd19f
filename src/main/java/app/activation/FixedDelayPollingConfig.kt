/*
 * Timing for a fixed-delay poller, validated at construction so a zero interval or a negative
 * start delay throws.
 */
package app.activation

data class FixedDelayPollingConfig(
    val intervalMillis: Long,
    val initialDelayMillis: Long = 0L,
    val continueOnError: Boolean = true,
) {
    init {
        require(intervalMillis > 0L) { "intervalMillis must be greater than zero" }
        require(initialDelayMillis >= 0L) { "initialDelayMillis must not be negative" }
    }
}
