/*
 * Runs a suspend task again and again in the given scope, pausing for a fixed time after each run
 * as set in FixedDelayPollingConfig. start launches one coroutine and refuses while that coroutine
 * is still active; stop cancels it. Both methods are synchronized on the instance so the job
 * reference stays consistent.
 */
package app.activation

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Poller(
    private val scope: CoroutineScope,
    private val config: FixedDelayPollingConfig,
    private val task: suspend () -> Unit,
) {
    private var job: Job? = null

    /** Executes the polling callback and returns whether polling should continue. */
    private suspend fun executeTask(): Boolean =
        try {
            task()
            true
        } catch (error: CancellationException) {
            // Rethrown so that cancellation ends the loop instead of counting as a task failure.
            throw error
        } catch (_: Exception) {
            config.continueOnError
        }

    @Synchronized
    fun start(initialDelayMillis: Long = config.initialDelayMillis): Boolean {
        require(initialDelayMillis >= 0L) { "initialDelayMillis must not be negative" }
        if (job?.isActive == true) return false
        job =
            scope.launch {
                if (initialDelayMillis > 0L) delay(initialDelayMillis)
                var shouldContinue = true
                while (shouldContinue && isActive) {
                    shouldContinue = executeTask()
                    // The pause follows each run, so with a 1000 ms interval and a 300 ms task,
                    // runs start about 1300 ms apart.
                    if (shouldContinue && isActive) delay(config.intervalMillis)
                }
            }
        return true
    }

    @Synchronized
    fun stop(): Boolean {
        val activeJob = job?.takeIf { it.isActive } ?: return false
        job = null
        activeJob.cancel()
        return true
    }
}
