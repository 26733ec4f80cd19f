package app.batching

/**
 * 批量订阅状态作用域，区分不同 socket 与 specCode。
 */
data class BatchScope(val socketTag: String, val specCode: String)
