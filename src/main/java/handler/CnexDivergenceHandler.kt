/*
 * Decodes divergence messages from raw text in two passes, because the outer JSON carries its
 * content as a string. It then rebuilds a CNEXDivergenceSubDataBean from the outer fields and the
 * decoded content, and posts it on the event bus. Both handle and dispatch lead into parseAndSave.
 * The parsed JsonObject is ignored because getMode asks for raw text.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.CNEXDivergenceContentBean
import com.melretra.qeubee.websocket.consumer.data.resp.CNEXDivergenceSubDataBean
import com.melretra.qeubee.websocket.consumer.data.resp.RawCNEXDivergenceSubDataBean
import eventbus.EventBus
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.JsonObject
import app.websocket.message.MessageHandler
import app.websocket.message.MessageMode
import net.prilenor.PayloadJsonConfig
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class CnexDivergenceHandler : MessageHandler {

    companion object {
    }

    override fun getMode(): MessageMode {
        return MessageMode.RAW_TEXT
    }

    override suspend fun handle(content: JsonObject?, text: String) {
        parseAndSave(text, null)
    }

    /**
     * Any decode failure, in either pass, drops the message silently. Only cancellation is
     * rethrown, so the caller's coroutine can still stop.
     */
    suspend fun parseAndSave(text: String, messageId: String?) {
        try {
            // 第一次解析：外层结构
            val rawBean = PayloadJsonConfig.json().decodeFromString(RawCNEXDivergenceSubDataBean.serializer(), text)

            // 第二次解析：content 字符串
            val contentBean = PayloadJsonConfig.json().decodeFromString(CNEXDivergenceContentBean.serializer(), rawBean.content)

            val bean = CNEXDivergenceSubDataBean(rawBean.blacklist, rawBean.category, contentBean, rawBean.isBroadcast, rawBean.subcategory, rawBean.uniqueKey)

            // Checked right before posting, so a coroutine that was cancelled during decoding
            // publishes nothing.
            coroutineContext.ensureActive()
            EventBus.post(bean)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // malformed messages are dropped
        }
    }

    /**
     * Follows the same decode-and-post path as handle.
     */
    suspend fun dispatch(text: String, messageId: String?) {
        this.parseAndSave(text, messageId)
    }
}
