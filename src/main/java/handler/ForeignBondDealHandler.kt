/*
 * Decodes foreign bond deals whose fields sit under a nested data object. Both the acceptance
 * check and parse therefore look inside data rather than at the top level of the message.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.ForeignBondDealBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class ForeignBondDealHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<ForeignBondDealBean> = ForeignBondDealBean.serializer()

    override fun getBeanClass(): Class<*> = ForeignBondDealBean::class.java

    override fun isEnabled(): Boolean = true

    /**
     * Requires data to be an object with non-blank country and term values. Values that are only
     * whitespace fail the check.
     */
    override fun accepts(content: JsonObject): Boolean {
        val data = PayloadJsonUtils.getJsonObject(content, "data") ?: return false
        val country = PayloadJsonUtils.getString(data, "country")
        if (country.isNullOrBlank()) return false
        val term = PayloadJsonUtils.getString(data, "term")
        if (term.isNullOrBlank()) return false
        return true
    }

    /**
     * getValue throws when data is absent, so this path depends on accepts having already
     * confirmed that data exists.
     */
    override fun parse(content: JsonObject): ForeignBondDealBean {
        val dataJson = content.getValue("data")
        return json.decodeFromJsonElement(getSerializer(), dataJson)
    }
}
