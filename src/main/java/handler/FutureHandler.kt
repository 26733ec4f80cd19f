/*
 * Decodes futures payloads into FutureItem through the PayloadHandler base, which is enabled and
 * flagged as needing a filter.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class FutureHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<FutureItem> = FutureItem.serializer()

    override fun getBeanClass(): Class<*> = FutureItem::class.java

    override fun isEnabled(): Boolean = true

    override fun isFilterRequired(): Boolean = true

    /**
     * A message qualifies only when its futuresKey string is present and non-empty.
     */
    override fun accepts(content: JsonObject): Boolean {
        val futuresKey = PayloadJsonUtils.getString(content, "futuresKey")
        return !futuresKey.isNullOrEmpty()
    }
}
