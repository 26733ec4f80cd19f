package app.mimevo

import app.table2.TableConfig
import app.table3.TableRow
import app.table4.ScrollBehavior

/**
 * Produced by MimeVoMapper.buildUiState, which returns null rather than an empty table.
 */
data class MimeVoTableUiState(
    val config: TableConfig,
    val rows: List<TableRow>,
    val scrollBehavior: ScrollBehavior,
    val metrics: MimeVoMetrics,
)
