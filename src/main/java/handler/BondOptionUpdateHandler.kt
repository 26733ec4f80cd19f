/*
 * Maps bond option updates onto BondOptionUpdateBean through the PayloadHandler base, using the
 * serializer and bean class given here.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.BondOptionUpdateBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class BondOptionUpdateHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<BondOptionUpdateBean> = BondOptionUpdateBean.serializer()

    override fun getBeanClass(): Class<*> = BondOptionUpdateBean::class.java

    /**
     * A message qualifies only if it has a non-empty keys string. A missing key or "" rejects it.
     */
    override fun accepts(content: JsonObject): Boolean {
        val keys = PayloadJsonUtils.getString(content, "keys")
        return !keys.isNullOrEmpty()
    }
}
