/*
 * Picks CNEX mood-index updates out of parsed messages. It looks for a nested data object and
 * keeps it only if at least one of four mood index keys is present. It then decodes that object
 * into CnexBean and posts it on the event bus. Messages with no content or no data are ignored,
 * and decode errors drop the message while cancellation still propagates.
 */
package handler

import com.melretra.qeubee.websocket.consumer.data.resp.CnexBean
import eventbus.EventBus
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.JsonObject
import app.websocket.message.MessageHandler
import app.websocket.message.MessageMode
import net.prilenor.PayloadJsonConfig
import net.prilenor.PayloadJsonUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class CnexHandler : MessageHandler {

    companion object {
    }

    override fun getMode(): MessageMode {
        return super.getMode()
    }

    override suspend fun handle(content: JsonObject?, text: String) {
        if (content == null) {
            return
        }

        try {
            val dataJson = PayloadJsonUtils.getJsonObject(content, "data")
            if (dataJson == null) {
                return
            }

            // Filter logic
            if (dataJson.containsKey("moodIndexAllAll") || dataJson.containsKey("moodIndexAllSmb") || dataJson.containsKey(
                    "moodIndexAllNb"
                ) || dataJson.containsKey("moodIndexAllLb")
            ) {

                // Decodes the inner data object, not the whole message, so CnexBean fields map to
                // the keys under data.
                val bean = PayloadJsonConfig.json().decodeFromJsonElement(CnexBean.serializer(), dataJson)

                coroutineContext.ensureActive()
                EventBus.post(bean)
            }

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // malformed messages are dropped
        }
    }
}
