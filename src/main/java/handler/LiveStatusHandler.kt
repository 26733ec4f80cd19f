/*
 * Turns live status messages into PlaybackStatusEvent without a serializer. accepts checks the
 * topic and the shape of content.all, and parse builds the event by hand from those same fields.
 */
package handler

import kotlinx.serialization.json.JsonObject
import app.live.event.PlaybackStatusEvent
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class LiveStatusHandler : PayloadHandler() {
    override fun getBeanClass(): Class<*> = PlaybackStatusEvent::class.java

    override fun isEnabled(): Boolean = true

    /**
     * Needs the topic to be exactly LIVE_STATUS and content.all to be a string containing a colon.
     * A missing object or field becomes "" and fails the check.
     */
    override fun accepts(content: JsonObject): Boolean {
        val topic = PayloadJsonUtils.getString(content, "topic")
        if (topic != "LIVE_STATUS") return false

        val innerContent = PayloadJsonUtils.getJsonObject(content, "content")
        val liveStatus = innerContent?.let { PayloadJsonUtils.getString(it, "all") } ?: ""
        return liveStatus.contains(":")
    }

    override fun parse(content: JsonObject): PlaybackStatusEvent {
        val innerContent = PayloadJsonUtils.getJsonObject(content, "content")
        val liveStatus = innerContent?.let { PayloadJsonUtils.getString(it, "all") } ?: ""
        // "name:status" is split at the first colon only
        val parts = liveStatus.split(":", limit = 2)
        return PlaybackStatusEvent(
            topic = PayloadJsonUtils.getString(content, "topic"),
            topicName = parts.getOrNull(0)?.trim(),
            status = parts.getOrNull(1)?.trim()
        )
    }
}
