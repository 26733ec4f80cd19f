/*
 * Pairs a set of allowed mutation source names with a merge function that may return null.
 */
package app.snapshot

data class SnapshotReconcilePolicy<K, T>(
    val allowedMutationSources: Set<String>,
    val merge: (SnapshotReconcileInput<K, T>) -> T?
) {
    /**
     * Construction throws IllegalArgumentException for an empty set or any blank name, such as
     * setOf("a", " ").
     */
    init {
        if (allowedMutationSources.isEmpty()) {
            throw IllegalArgumentException(
                "Snapshot reconcile mutation sources must not be empty"
            )
        }
        for (source in allowedMutationSources) {
            if (source.isBlank()) {
                throw IllegalArgumentException(
                    "Snapshot reconcile mutation source must not be blank"
                )
            }
        }
    }
}
