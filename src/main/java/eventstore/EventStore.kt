package eventstore

import analytics.EventProvider
import analytics.EventSink
import com.melretra.qeubee.analytics.data.api.EventTrackRequestFactory
import event.report.EventReportResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Builds each event's request from the context of the latest registered provider and hands it to
 * the sink. Null property values are left out; the others are sent as strings.
 */
class EventStore(private val sink: EventSink) {
    private val providers = CopyOnWriteArrayList<EventProvider>()

    fun addProvider(provider: EventProvider) {
        providers.add(provider)
    }

    suspend fun track(
        eventId: String,
        properties: Map<String, Any?>,
        categoryId: String?,
        categoryName: String?,
    ): EventReportResult {
        val context = providers.lastOrNull()?.provideContext()
            ?: return EventReportResult(success = false, message = "no event provider")
        val customParams = properties.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
        return sink.send(EventTrackRequestFactory.create(context, eventId, customParams, categoryId, categoryName))
    }
}
