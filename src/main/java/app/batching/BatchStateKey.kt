package app.batching

/**
 * 批量订阅状态键，包含 scope 与 userId。
 */
data class BatchStateKey(val scope: BatchScope, val userId: String)
