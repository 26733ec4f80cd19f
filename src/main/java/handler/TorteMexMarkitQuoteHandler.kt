/*
 * Decodes a batch of quotes from the data array of a parsed message into a list of
 * TorteMexMarkitQuoteSocketBean. It pairs that list with the message's msgType and posts one
 * BatchQuoteEvent on the event bus. A null content or a missing data field ends handling with
 * nothing posted.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.TorteMexMarkitQuoteSocketBean
import eventbus.EventBus
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import event.BatchQuoteEvent
import app.websocket.message.MessageHandler
import app.websocket.message.MessageMode
import net.prilenor.PayloadJsonConfig
import net.prilenor.PayloadJsonUtils
import kotlin.coroutines.coroutineContext

class TorteMexMarkitQuoteHandler : MessageHandler {

    private companion object {}

    override fun getMode(): MessageMode {
        return super.getMode()
    }

    /**
     * Decode errors are not caught here and propagate to the caller of handle.
     */
    override suspend fun handle(content: JsonObject?, text: String) {
        if (content == null) return

        val contentWrapper = content

        // 获取最外层 data 字段数组
        val dataElement = contentWrapper["data"]
        if (dataElement == null) {
            return
        }

        // 转成 List<TorteMexMarkitQuoteSocketBean>
        val list: List<TorteMexMarkitQuoteSocketBean> =
            PayloadJsonConfig.json().decodeFromJsonElement(ListSerializer(TorteMexMarkitQuoteSocketBean.serializer()), dataElement)

        // A missing msgType becomes "", so the event is still posted.
        val msgType = PayloadJsonUtils.getString(content, "msgType") ?: ""


        val quoteUpdate = BatchQuoteEvent(msgType, list)

        // Checked just before posting, so a cancelled coroutine publishes nothing.
        coroutineContext.ensureActive()
        EventBus.post(quoteUpdate)
    }
}
