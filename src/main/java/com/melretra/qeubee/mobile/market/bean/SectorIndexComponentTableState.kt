/*
 * Holds the table rows plus a scroll behavior that keeps the position by default.
 */
package com.melretra.qeubee.mobile.market.bean

import app.table3.TableRow
import app.table4.ScrollBehavior

data class SectorIndexComponentTableState(
    val rows: List<TableRow> = emptyList(),
    val scrollBehavior: ScrollBehavior = ScrollBehavior.KEEP_POSITION
)
