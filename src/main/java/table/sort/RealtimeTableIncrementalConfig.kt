package table.sort

import app.table3.TableRow

/**
 * 增量 merge 所需的类型擦除回调配置。
 */
data class RealtimeTableIncrementalConfig<T>(
    val rowIdOf: (T) -> String,
    val buildRow: (T) -> TableRow,
)
