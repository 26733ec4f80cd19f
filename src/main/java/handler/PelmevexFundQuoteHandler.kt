/*
 * Decodes fund quote payloads into PelmevexFundQuoteSocketBean through the PayloadHandler base.
 * The handler reports a fixed name and accepts messages by a single key/value match.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class PelmevexFundQuoteHandler : PayloadHandler() {
    companion object {}

    /**
     * Returns a fixed string, so renaming the class does not change the reported name.
     */
    override fun getHandlerName(): String = "PelmevexFundQuoteHandler"

    override fun getSerializer(): KSerializer<PelmevexFundQuoteSocketBean> = PelmevexFundQuoteSocketBean.serializer()

    override fun getBeanClass(): Class<*> = PelmevexFundQuoteSocketBean::class.java

    override fun isEnabled(): Boolean = true

    /**
     * Exact, case-sensitive match on key "secondFilterkey" with value "Pelmevex_condition"; a missing
     * key never matches.
     */
    override fun accepts(content: JsonObject): Boolean {
        return PayloadJsonUtils.getString(content, "secondFilterkey") == "Pelmevex_condition"
    }
}
