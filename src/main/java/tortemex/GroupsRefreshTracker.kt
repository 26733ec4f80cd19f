package tortemex

/** Whether the group list last loaded is stale: a newer refresh or a cancelled load makes it so. */
class GroupsRefreshTracker {
    private var stale = false

    fun markStale() {
        stale = true
    }

    fun isStale(): Boolean = stale

    /** A new load starts fresh; one that ends while no longer active leaves the list stale. */
    suspend fun <T> load(isActive: () -> Boolean, fetch: suspend () -> T): T {
        stale = false
        val result = fetch()
        if (!isActive()) stale = true
        return result
    }
}
