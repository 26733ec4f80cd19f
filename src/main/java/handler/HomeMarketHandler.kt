/*
 * Lets the PayloadHandler base decode home market payloads into HomeMarketBean, using the
 * serializer and class given here.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.HomeMarketBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class HomeMarketHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<HomeMarketBean> = HomeMarketBean.serializer()

    override fun getBeanClass(): Class<*> = HomeMarketBean::class.java

    /**
     * Any non-empty type string is accepted. Its value is not compared against a list.
     */
    override fun accepts(content: JsonObject): Boolean {
        val type = PayloadJsonUtils.getString(content, "type")
        return !type.isNullOrEmpty()
    }
}
