/*
 * Picks the group to select after a deletion: null when no group remains, otherwise the surviving
 * selection, the group before the deleted one, or the first remaining group.
 */
package app.bond.option

object TorteMexGroupSelector {
    fun resolveNextGroupId(
        groups: List<StockOptionGroup>,
        previousGroupId: Int?,
        deletedGroupId: Int
    ): Int? {
        val remaining = groups.filter { it.id != deletedGroupId }
        if (remaining.isEmpty()) return null
        if (previousGroupId == null || previousGroupId != deletedGroupId) {
            return previousGroupId.takeIf { id -> remaining.any { it.id == id } }
                ?: remaining.first().id
        }
        // The deleted group was selected: fall back to the group just before it
        val deletedIndex = groups.indexOfFirst { it.id == deletedGroupId }
        // Deleting the first group gives index -1, so getOrNull returns null and the first
        // remaining group is chosen; for [1, 2, 3], deleting selected 2 picks 1.
        return groups.getOrNull(deletedIndex - 1)
            ?.takeIf { it.id != deletedGroupId }
            ?.id
            ?: remaining.first().id
    }
}
