/*
 * Lets the PayloadHandler base decode messages into CirculationBondBean whenever the payload
 * carries a bondId key.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.CirculationBondBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler

class CirculationBondHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<CirculationBondBean> = CirculationBondBean.serializer()

    override fun getBeanClass(): Class<*> = CirculationBondBean::class.java

    /**
     * Only the presence of the key is checked, so a bondId of null or "" still passes.
     */
    override fun accepts(content: JsonObject): Boolean =
        content.containsKey("bondId")
}
