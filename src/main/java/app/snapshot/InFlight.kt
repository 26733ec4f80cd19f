package app.snapshot

import app.request.RequestOutcome

/**
 * Keeps the generation and revision counters together with the request id and outcome.
 */
data class InFlight(
    val generation: Long,
    val mutationRevision: Long,
    val barrierRevision: Long,
    val requestStart: Any?,
    val requestId: Long,
    val result: RequestOutcome,
)
