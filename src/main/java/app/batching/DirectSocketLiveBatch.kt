package app.batching

/** A subscribeId together with the items sent under it. */
data class DirectSocketLiveBatch(val subscribeId: String, val items: Set<String>)
