/*
 * Creates a TableConfigBuilder over the column titles, runs the block on it, then returns what its
 * build gives.
 */
package app.table

import app.table2.TableConfig

fun qbTableConfig(
    columnTitles: List<String>,
    block: TableConfigBuilder.() -> Unit
): TableConfig {
    val config = TableConfigBuilder(columnTitles)
    config.block()
    return config.build()
}
