package table.sort

import app.table3.TableRow

/**
 * 增量 merge 所需的类型擦除回调配置。
 */
internal data class RealtimeTableIncrementalConfig(
    val rowIdOf: (Any) -> String,
    val buildRow: (Any) -> TableRow,
)
