/*
 * Wraps an access-ordered LinkedHashMap. Get and put move an entry to the end, so entries iterate
 * from least to most recently used.
 */
package app.util2

class LruMap(
    initialCapacity: Int,
    loadFactor: Float
) {
    private val map: LinkedHashMap<Any, Any> = LinkedHashMap(initialCapacity, loadFactor, true)

    operator fun get(key: Any): Any? = map[key]

    val entries: Set<Map.Entry<Any, Any>>
        get() = map.entries

    val isEmpty: Boolean
        get() = map.isEmpty()

    fun put(key: Any, value: Any): Any? = map.put(key, value)

    fun remove(key: Any): Any? = map.remove(key)
}
