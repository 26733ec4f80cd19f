package app.tortemex

import app.bond.option.TorteMexOptionItem

/**
 * Cache the rows picked by ISIN keys. The lookup map and the selection are rebuilt only when
 * the members list or the key list is a different instance than last time.
 */
class RowIndexCache {
    private var members: List<TorteMexOptionItem>? = null
    private var keys: List<String>? = null
    private var membersByKey: Map<String, TorteMexOptionItem> = emptyMap()
    private var selectedRows: List<TorteMexOptionItem> = emptyList()

    fun selectByKeys(members: List<TorteMexOptionItem>, keys: List<String>?): List<TorteMexOptionItem> {
        // This is an identity check: a list changed in place is not noticed. Callers must pass a
        // new list instance.
        val memberChanged = this.members !== members
        if (memberChanged) {
            this.members = members
            // If two rows share an ISIN, the last one wins.
            membersByKey = members.associateBy { it.isin }
        }
        if (memberChanged || this.keys !== keys) {
            this.keys = keys
            // Results follow the order of keys. Null keys give an empty list, unknown keys are
            // dropped, and repeated keys repeat their row.
            selectedRows = (keys.orEmpty()).mapNotNull { membersByKey[it] }
        }
        return selectedRows
    }

    /**
     * Clears the cached instances, so the next call always rebuilds.
     */
    fun reset() {
        members = null
        keys = null
        membersByKey = emptyMap()
        selectedRows = emptyList()
    }
}
