/*
 * Immutable table state holding rows and a scroll behavior, defaulting to no rows and
 * ScrollBehavior.KEEP_POSITION.
 */
package com.melretra.qeubee.mobile.home.bean

import app.table3.TableRow
import app.table4.ScrollBehavior

data class MarketDetailTableState(
    val rows: List<TableRow> = emptyList(),
    val scrollBehavior: ScrollBehavior = ScrollBehavior.KEEP_POSITION
)
