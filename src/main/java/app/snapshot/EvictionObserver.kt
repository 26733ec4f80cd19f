package app.snapshot

/** Told of each value the cache drops to stay within its size. */
fun interface EvictionObserver<K> {
    fun onEviction(eviction: SnapshotEviction<K>)
}
