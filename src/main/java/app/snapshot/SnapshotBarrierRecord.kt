/*
 * Pairs a revision number with the BarrierReason recorded for it.
 */
package app.snapshot

data class SnapshotBarrierRecord(
    val revision: Long,
    val reason: BarrierReason
)
