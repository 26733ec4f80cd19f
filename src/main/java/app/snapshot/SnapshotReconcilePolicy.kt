package app.snapshot

data class SnapshotReconcilePolicy(
    val allowedMutationSources: Set<String>,
    val merge: (SnapshotReconcileInput?) -> Any?
) {
    /**
     * Rejects an empty set and any blank source name, so every policy names at least one non-blank
     * mutation source.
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
