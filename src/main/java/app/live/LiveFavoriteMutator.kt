/*
 * Runs favorite mutations in the background and broadcasts each outcome. mutate launches the
 * supplied work on a shared IO scope. A thrown exception becomes a failed outcome carrying the
 * error, while cancellation publishes nothing. An outcome that changed the collection is first
 * sent to the repository and then emitted on changes.
 */
package app.live

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object LiveFavoriteMutator {
    /**
     * SupervisorJob keeps one failed launch from cancelling the other mutations.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val events = MutableSharedFlow<LiveFavoriteMutationOutcome>(extraBufferCapacity = 16)
    val changes: SharedFlow<LiveFavoriteMutationOutcome> = events.asSharedFlow()

    fun mutate(
        requestKey: LiveDetailRequestKey,
        liveId: String,
        isCollected: Boolean,
        operation: LiveFavoriteOperation,
        execute: suspend () -> LiveFavoriteMutationOutcome,
    ) {
        scope.launch {
            val outcome = try {
                execute()
            } catch (error: CancellationException) {
                // A cancelled mutation publishes no outcome.
                return@launch
            } catch (error: Exception) {
                // A failure keeps the caller's collected state and marks nothing as changed, so no
                // repository event follows.
                LiveFavoriteMutationOutcome(
                    requestKey = requestKey,
                    liveId = liveId,
                    operation = operation,
                    isCollected = isCollected,
                    hasCollectionChanged = false,
                    error = error,
                )
            }
            if (outcome.hasCollectionChanged) {
                QbLiveFavoriteRepository.publishLiveIds(listOf(outcome.liveId))
            }
            events.emit(outcome)
        }
    }
}
