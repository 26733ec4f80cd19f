package app.bond.option

/** Which stock group is selected once a group is deleted. */
object StockGroupSelection {
    /**
     * Another group that was selected stays selected; a deleted selected group passes the
     * selection to the group before it, or to the first group left. Null when no group is left.
     */
    fun resolveSelectedGroupId(groups: List<StockOptionGroup>, selectedId: Int?, removedId: Int): Int? {
        val remaining = groups.filter { it.id != removedId }
        if (remaining.isEmpty()) return null
        if (selectedId != removedId) return selectedId?.takeIf { id -> remaining.any { it.id == id } } ?: remaining.first().id
        val removedIndex = groups.indexOfFirst { it.id == removedId }
        return groups.getOrNull(removedIndex - 1)?.id ?: remaining.first().id
    }
}
