/*
 * Decodes matrix payloads into NBHomeMatrixSocketBean through the PayloadHandler base. In
 * post-processing it posts each decoded bean on the event bus.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean
import eventbus.EventBus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import net.prilenor.PayloadHandler
import net.prilenor.PayloadJsonUtils

class NbHomeMatrixHandler : PayloadHandler() {
    override fun getSerializer(): KSerializer<NBHomeMatrixSocketBean> = NBHomeMatrixSocketBean.serializer()

    override fun getBeanClass(): Class<*> = NBHomeMatrixSocketBean::class.java

    override fun isEnabled(): Boolean = true

    /**
     * Casts the bean to NBHomeMatrixSocketBean before posting; a bean of any other type fails the
     * cast.
     */
    override fun postProcess(bean: Any?, content: JsonObject) {
        processBean(bean as NBHomeMatrixSocketBean, content)
    }

    /**
     * Both ckey and rkey must be present and non-empty. If either one is missing, the message is
     * rejected.
     */
    override fun accepts(content: JsonObject): Boolean {
        val ckey = PayloadJsonUtils.getString(content, "ckey")
        val rkey = PayloadJsonUtils.getString(content, "rkey")
        return !ckey.isNullOrEmpty() && !rkey.isNullOrEmpty()
    }

    /** Hands the deal to the pages that show the matrix (the 债市 tab's view model observes it on the event bus). */
    fun processBean(bean: NBHomeMatrixSocketBean, content: JsonObject) {
        EventBus.post(bean)
    }
}
