/*
 * Decodes ask/bid payloads into AskBidItem through the PayloadHandler base, which takes the
 * serializer and bean class from here and asks accepts whether a message qualifies. The handler
 * reports itself as enabled and as requiring a filter.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class AskBidHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<AskBidItem> = AskBidItem.serializer()

    override fun getBeanClass(): Class<*> = AskBidItem::class.java

    override fun isEnabled(): Boolean = true

    override fun isFilterRequired(): Boolean = true

    /**
     * Each of the three string fields must be present and non-empty. The first one that is missing
     * or "" ends the check with false.
     */
    override fun accepts(content: JsonObject): Boolean {
        val acpBankType = PayloadJsonUtils.getString(content, "acpBankType")
        if (acpBankType.isNullOrEmpty()) return false

        val securityTerm = PayloadJsonUtils.getString(content, "securityTerm")
        if (securityTerm.isNullOrEmpty()) return false

        val orientation = PayloadJsonUtils.getString(content, "orientation")
        if (orientation.isNullOrEmpty()) return false

        return true
    }
}
