package app.snapshot

/** Fetches the value of one key for [SnapshotCache]. */
fun interface SnapshotFetcher<K, T> {
    suspend fun fetch(key: K): LoadResult<T>
}
