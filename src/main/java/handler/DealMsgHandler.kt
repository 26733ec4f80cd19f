/*
 * Routes deal messages to DealMsgSocketBean decoding in the PayloadHandler base when the key check
 * passes.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler

class DealMsgHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<DealMsgSocketBean> = DealMsgSocketBean.serializer()

    override fun getBeanClass(): Class<*> = DealMsgSocketBean::class.java

    /**
     * The key is matched case-sensitively as bondkey, and its value is never inspected.
     */
    override fun accepts(content: JsonObject): Boolean {
        return content.containsKey("bondkey")
    }
}
