/*
 * Decodes screen messages from raw text and fans each one out to the page topics of every
 * subscription registered for its subcategory. A blank subcategory, or one with no owners, ends
 * handling with nothing posted. Any decode error drops the message, while cancellation still
 * propagates.
 */
package handler

import app.subscription2.SpecKind
import com.melretra.qeubee.websocket.consumer.data.resp.JrScreenSocketBean
import eventbus.EventBus
import eventbus.PageTopics
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.JsonObject
import app.websocket.message.MessageHandler
import app.websocket.message.MessageMode
import net.prilenor.PayloadJsonConfig
import subscription.SubscriptionRegistry
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class JrScreenHandler : MessageHandler {

    companion object {
    }

    override fun getMode(): MessageMode {
        return MessageMode.RAW_TEXT
    }

    override suspend fun handle(content: JsonObject?, text: String) {
        try {
            val bean = PayloadJsonConfig.json().decodeFromString(JrScreenSocketBean.serializer(), text)

            if (bean.subcategory.isBlank()) {
                return
            }

            // Looks up owners by kind and subcategory. For example, two owners of one subcategory
            // lead to the same bean being posted to two page topics.
            val owners = SubscriptionRegistry.ownersOf(SpecKind.JR_SCREEN, bean.subcategory)
            if (owners.isEmpty()) {
                return
            }
            // deliver the bean once per matching subscription topic
            for (subscription in owners) {
                val topic = PageTopics.pageTopic(subscription.ownerId)
                // Checked once per topic, so cancellation stops the loop before the next post.
                coroutineContext.ensureActive()
                EventBus.postToTopic(topic, bean)
            }

        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // malformed messages are dropped
        }
    }
}
