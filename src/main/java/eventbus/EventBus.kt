package eventbus

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * The app's in-process event bus on a shared flow: events go to every collector of their type,
 * topic events to the collectors of that topic. Nothing is replayed to late collectors.
 */
object EventBus {
    private class Envelope(val topic: String?, val event: Any)

    private val flow = MutableSharedFlow<Envelope>(extraBufferCapacity = 256, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun post(event: Any) {
        flow.tryEmit(Envelope(null, event))
    }

    fun publish(event: Any) = post(event)

    fun postToTopic(topic: String, event: Any) {
        flow.tryEmit(Envelope(topic, event))
    }

    fun <T : Any> observe(type: Class<T>): Flow<T> =
        flow.filter { it.topic == null && type.isInstance(it.event) }.map { type.cast(it.event)!! }

    fun <T : Any> events(type: Class<T>): Flow<T> = observe(type)

    fun <T : Any> subscribe(type: Class<T>): Flow<T> = observe(type)

    fun observeKey(topic: String): Flow<Any> = flow.filter { it.topic == topic }.map { it.event }

    fun subscribe(topic: String): Flow<Any> = observeKey(topic)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> observeByKey(topic: String): Flow<T> = observeKey(topic).map { it as T }
}
