/*
 * Decodes lending fund payloads into LendFundBean through the PayloadHandler base, then
 * post-processes each bean by clearing its lineData.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler

class LendFundHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<LendFundBean> = LendFundBean.serializer()

    override fun getBeanClass(): Class<*> = LendFundBean::class.java

    override fun postProcess(bean: Any?, content: JsonObject) {
        clearLineData(bean as LendFundBean, content)
    }

    /**
     * Sets lineData to null on the decoded bean itself rather than on a copy.
     */
    fun clearLineData(bean: LendFundBean, content: JsonObject) {
        bean.lineData = null
    }
}
