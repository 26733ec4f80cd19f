/*
 * Sends tracked events through one lazily built EventStore, whose sink forwards each request to an
 * EventRepository. Providers are registered on the same store that track uses.
 */
package app.tracking

import analytics.EventProvider
import analytics.EventSink
import com.melretra.qeubee.analytics.data.api.req.EventTrackReq
import app.eventtrack.EventRepository
import eventstore.EventStore

object EventTracker {
    private object EventSender : EventSink {
        /**
         * Reads store on each send, so the repository is created when the first event is sent.
         */
        override suspend fun send(req: EventTrackReq) = EventTracker.store.sendEvent(req)
    }

    private val store: EventRepository by lazy {
        EventRepository()
    }

    private val tracker: EventStore by lazy { EventStore(EventSender) }

    /**
     * Java callers can call it on EventTracker directly.
     */
    @JvmStatic
    fun registerProvider(provider: EventProvider) {
        tracker.addProvider(provider)
    }

    suspend fun track(
        eventId: String,
        params: Map<String, Any?> = emptyMap(),
        categoryId: String? = null,
        categoryName: String? = null,
    ) = tracker.track(eventId, params, categoryId, categoryName)
}
