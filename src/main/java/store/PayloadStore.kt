package store

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the latest decoded socket payload of each type for pages that read it later.
 */
object PayloadStore {
    private val latest = ConcurrentHashMap<Class<*>, Any>()

    fun save(bean: Any) {
        latest[bean.javaClass] = bean
    }

    fun <T : Any> latest(type: Class<T>): T? = latest[type]?.let(type::cast)
}
