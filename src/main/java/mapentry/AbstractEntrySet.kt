/*
 * Entry-set base that sends every contains check to containsEntry and leaves removal and entry
 * lookup for subclasses to implement.
 */
package mapentry

import so.j_2

internal abstract class AbstractEntrySet<K, V> internal constructor() : j_2<MutableMap.MutableEntry<K, V>>() {

    abstract override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    final override operator fun contains(element: MutableMap.MutableEntry<K, V>): Boolean = containsEntry(element)
}
