/*
 * Immutable table model holding schema, behavior flags, row state and the TableConfig it was built
 * from. Each with method returns a copy with one part replaced. create derives schema and behavior
 * from the config and starts with the given rows and no selected cell.
 */
package app.tablediff

import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.TableRow

data class TableModel(
    val schema: TableSchema,
    val behavior: TableBehavior,
    val state: TableState,
    val legacyConfig: TableConfig
) {

    fun withRows(rows: List<TableRow>): TableModel {
        return copy(
            state = state.copy(rows = rows)
        )
    }

    /**
     * Column titles live in both schema and legacyConfig, so both are replaced together to keep
     * them in step.
     */
    fun withColumnTitles(columnTitles: List<HeaderCellItem>): TableModel {
        return copy(
            schema = schema.copy(columnTitles = columnTitles),
            legacyConfig = legacyConfig.copy(columnTitles = columnTitles)
        )
    }

    fun withFlag(enableFlag: Boolean): TableModel {
        return copy(
            behavior = behavior.copy(behavior.horizontalScroll, behavior.verticalScroll, behavior.selectionEnabled, enableFlag)
        )
    }

    companion object {
        fun create(
            config: TableConfig,
            rows: List<TableRow> = emptyList(),
            loadAction: (() -> Unit)? = null
        ): TableModel {
            return TableModel(
                schema = TableSchema(
                    cornerText = config.cornerText,
                    columnTitles = config.columnTitles,
                    rowTitleWidth = config.rowTitleWidth,
                    fixedCellWidth = config.fixedCellWidth,
                    customColumnWidths = if (config.hasAnyColumnWidth()) {
                        // Asks for one width per column title. A config with no column width
                        // leaves customColumnWidths null instead.
                        config.columnWidthList(config.columnTitles.size)
                    } else {
                        null
                    }
                ),
                behavior = TableBehavior(
                    config.enableHorizontalScroll,
                    config.enableVerticalScroll,
                    config.enableSelection,
                    config.contentAnimationEnabled
                ),
                state = TableState(
                    rows = rows,
                    selectedCell = null
                ),
                legacyConfig = config
            )
        }
    }
}
