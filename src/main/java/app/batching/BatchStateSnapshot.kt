package app.batching

/**
 * 批量状态快照，包含状态与当前 guard。
 */
data class BatchStateSnapshot(val state: DirectSocketBatchState, val guard: BatchGuard)
