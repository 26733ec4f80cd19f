/*
 * Revision range from start to end, plus a set of source names.
 */
package app.snapshot

data class SnapshotMutationWindow(
    val startRevision: Long,
    val endRevision: Long,
    val sources: Set<String>
)
