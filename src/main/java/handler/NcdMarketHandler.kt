/*
 * Decodes NCD market payloads into NcdMarketBean. Only messages whose rate is one of five listed
 * ratings are accepted.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.NcdMarketBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class NcdMarketHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<NcdMarketBean> = NcdMarketBean.serializer()

    override fun getBeanClass(): Class<*> = NcdMarketBean::class.java

    override fun isEnabled(): Boolean = true

    override fun isFilterRequired(): Boolean = filterRequired

    /**
     * Matching against validRatings is exact, so "aa", or "AA " with a trailing space, is
     * rejected.
     */
    override fun accepts(content: JsonObject): Boolean {
        val rate = PayloadJsonUtils.getString(content, "rate")
        if (rate.isNullOrEmpty()) return false
        return validRatings.contains(rate)
    }

    companion object {
        private val validRatings: Set<String> = setOf("国有/股份制", "AAA", "AA+", "AA", "AA-")

    }

    /**
     * Backs isFilterRequired and is initialised to false.
     */
    private var filterRequired: Boolean = false
}
