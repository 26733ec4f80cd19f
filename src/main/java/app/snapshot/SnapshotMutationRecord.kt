/*
 * Pairs a revision number with a mutation source string.
 */
package app.snapshot

data class SnapshotMutationRecord(
    val revision: Long,
    val source: String
)
