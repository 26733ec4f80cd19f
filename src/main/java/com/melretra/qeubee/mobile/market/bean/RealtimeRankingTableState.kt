package com.melretra.qeubee.mobile.market.bean

import app.table4.ScrollBehavior
import app.table3.TableRow

/**
 * 实时排行表状态。
 *
 * 业务语义：
 * 1. rows 是实时排行表当前要展示的 row 列表。
 * 2. scrollBehavior 表达数据刷新后列表要如何处理当前位置，默认保持当前位置。
 */
data class RealtimeRankingTableState(
    val rows: List<TableRow> = emptyList(),
    val scrollBehavior: ScrollBehavior = ScrollBehavior.KEEP_POSITION,
)
