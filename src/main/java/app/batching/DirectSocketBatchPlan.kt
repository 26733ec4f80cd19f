package app.batching

/**
 * 直连 socket 的批量订阅计划。
 */
data class DirectSocketBatchPlan(
    val batchesToCancel: List<DirectSocketLiveBatch>,
    val batchesToSubscribe: List<DirectSocketLiveBatch>,
    val nextState: DirectSocketBatchState
)
