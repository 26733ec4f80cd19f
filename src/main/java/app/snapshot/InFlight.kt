/*
 * Holds the counters, prior value and id of one pending request alongside the CompletableDeferred
 * that its CacheResult completes.
 */
package app.snapshot

import kotlinx.coroutines.CompletableDeferred

data class InFlight<T>(
    val generation: Long,
    val mutationRevision: Long,
    val barrierRevision: Long,
    val requestStart: T?,
    val requestId: Long,
    val result: CompletableDeferred<CacheResult<T>>,
)
