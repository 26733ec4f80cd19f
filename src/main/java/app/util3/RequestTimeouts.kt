/*
 * Runs a suspending block under a time limit and throws TimeoutException instead of returning null
 * when the limit passes.
 */
package app.util3

import java.util.concurrent.TimeoutException
import kotlinx.coroutines.withTimeoutOrNull

object RequestTimeouts {
    suspend fun <T> withTimeout(
        timeoutMs: Long,
        block: suspend () -> T,
    ): T {
        require(timeoutMs > 0) { "Request timeout must be positive" }
        // Wrapping in RequestCompletion keeps a block that returns null from being taken for a
        // timeout.
        val completion = withTimeoutOrNull(timeoutMs) {
            RequestCompletion(block())
        } ?: throw TimeoutException("Request exceeded ${timeoutMs}ms")
        return completion.value
    }
}
