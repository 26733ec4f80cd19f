package app.batching

/**
 * The store's generation and the scope's cancel count when a snapshot was taken; a commit holding
 * a guard that no longer matches them is refused.
 */
data class BatchGuard(val generation: Long, val cancelCount: Long)
