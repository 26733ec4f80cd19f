/*
 * Picks the group key that should hold focus after a group is removed, or null when no group
 * remains.
 */
package app.bond.option

object GroupRemovalResolver {
    fun resolveFocusAfterRemoval(
        groups: List<BondOptionGroup>,
        focusKey: String?,
        removedGroupKey: String
    ): String? {
        val remaining = groups.filterNot { it.key == removedGroupKey }
        if (remaining.isEmpty()) return null
        if (focusKey != removedGroupKey) {
            // A surviving focus is kept, and a null or stale focus falls back to the first
            // remaining group.
            return if (focusKey != null && remaining.any { it.key == focusKey }) {
                focusKey
            } else {
                remaining.first().key
            }
        }
        // The removed group had focus: prefer the group just before it
        val removedIndex = groups.indexOfFirst { it.key == removedGroupKey }
        // With groups [A, B, C], removing focused B gives index 1 and returns A. Removing focused
        // A gives index -1, so B, the first remaining group, is returned.
        return groups.getOrNull(removedIndex - 1)?.key ?: remaining.first().key
    }
}
