/*
 * Broadcasts sets of live ids whose favorite state changed, each stamped with a rising sequence
 * number. The latest change is replayed to new collectors.
 */
package app.live

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object QbLiveFavoriteRepository {

    private val events = MutableSharedFlow<QbLiveFavoriteChange>(replay = 1, extraBufferCapacity = 1)
    private val sequence = AtomicLong()

    val changes: SharedFlow<QbLiveFavoriteChange> = events.asSharedFlow()

    fun publishLiveIds(liveIds: Collection<String>) {
        val normalized = liveIds
            .filter { it.isNotBlank() }
            .toSet()
        // Blank or empty input emits nothing and uses no sequence number.
        if (normalized.isEmpty()) return
        events.tryEmit(
            QbLiveFavoriteChange(
                sequence = sequence.incrementAndGet(),
                liveIds = normalized,
            ),
        )
    }
}
