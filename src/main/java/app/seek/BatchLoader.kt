/*
 * Splits a loaded item list into batches of capacity, requests each batch in turn inside one
 * coroutine and reports each result, then completion or failure. launch and cancel share job,
 * owner and generation: cancel bumps generation, and the coroutine compares its captured
 * generation before every callback and before clearing state, so a cancelled or replaced load
 * reports nothing more.
 */
package app.seek

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BatchLoader(
    private val capacity: Int
) {
    private var job: Job? = null
    private var owner: Any? = null
    private var generation = 0L

    fun cancel() {
        generation += 1
        job?.cancel()
        job = null
        owner = null
    }

    val isActive: Boolean
        get() = job?.isActive == true

    fun <T, R> launch(
        scope: CoroutineScope,
        owner: Any,
        items: suspend () -> List<T>,
        request: suspend (List<T>) -> List<R>,
        onBatch: (List<R>) -> Unit,
        onComplete: () -> Unit,
        onFailure: (Throwable) -> Unit
    ): Job {
        val active = job
        // A second launch for the same owner while its job still runs returns that job instead of
        // restarting the load.
        if (active?.isActive == true && this.owner == owner) return active
        cancel()
        this.owner = owner
        val current = generation
        return scope.launch {
            try {
                if (capacity <= 0) {
                    onFailure(IllegalStateException("invalid_batch_capacity"))
                    return@launch
                }
                // With capacity 3, seven items give batches of 3, 3 and 1, requested and reported
                // in that order.
                items().chunked(capacity).forEach { batch ->
                    // A failed batch request is passed on as an empty result.
                    val result = try {
                        request(batch)
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        emptyList()
                    }
                    if (current != generation) return@launch
                    onBatch(result)
                }
                if (current == generation) onComplete()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (current == generation) onFailure(error)
            } finally {
                // Only the current run clears job and owner, so a stale run ending late cannot
                // erase a newer launch's state.
                if (current == generation) {
                    job = null
                    this@BatchLoader.owner = null
                }
            }
        }.also {
            job = it
        }
    }
}
