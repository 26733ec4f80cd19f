/*
 * Chooses which cache keys to drop so that the total weight of unprotected entries fits maxWeight.
 * Least recently accessed entries are evicted first, and protected keys are never chosen.
 */
package app.cache.eviction

internal object EntryEvictor {

    fun selectKeysToEvict(
        entries: Collection<Entry>,
        maxWeight: Int,
        protectedKeys: Set<Any?>,
    ): Set<Any?> {
        // Protected entries are left out of this total, and negative weights count as zero.
        var sizeFilter =
            entries.asSequence()
                .filter { it.isUnprotected(protectedKeys) }
                .sumOf { it.weight.coerceAtLeast(0) }
        val targetWeight = maxWeight.coerceAtLeast(0)
        if (sizeFilter <= targetWeight) return emptySet()

        val keysToEvict = LinkedHashSet<Any?>()
        // Example: weights 5, 3 and 4 at sequences 1, 2 and 3 with maxWeight 6 give a total of 12.
        // Evicting the first leaves 7 and evicting the second leaves 4, so two keys return, in
        // eviction order.
        entries.asSequence()
            .filter { it.isEvictable(protectedKeys) }
            .sortedWith(AccessOrderComparator())
            .forEach { entry ->
                // Oldest accessed entries go first until the total weight fits
                if (sizeFilter > targetWeight) {
                    sizeFilter -= entry.weight
                    keysToEvict.add(entry.key)
                }
            }

        return keysToEvict
    }

    private fun Entry.isUnprotected(protectedKeys: Set<Any?>): Boolean = key !in protectedKeys

    private fun Entry.isEvictable(protectedKeys: Set<Any?>): Boolean =
        isUnprotected(protectedKeys) && weight > 0

    data class Entry(
        val key: Any?,
        val weight: Int,
        val lastAccessSequence: Long,
    )

    private class AccessOrderComparator : Comparator<Entry> {
        override fun compare(a: Entry, b: Entry): Int =
            compareValues(a.lastAccessSequence, b.lastAccessSequence)
    }
}
