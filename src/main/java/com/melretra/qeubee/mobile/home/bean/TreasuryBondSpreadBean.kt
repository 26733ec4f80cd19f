/*
 * Holds one treasury bond spread view's data: an optional table config, its rows and optional line
 * chart data, plus a factory for a blank instance.
 */
package com.melretra.qeubee.mobile.home.bean

import app.chart3.RealtimeLineChartData
import app.table2.TableConfig
import app.table3.TableRow

/**
 * 国库债利差数据实体类。
 *
 * 字段说明：
 * - [treasuryBondTabConfig]：表格配置。
 * - [treasuryBondTabList]：国库债表格数据列表，每个元素对应一行数据。
 * - [lineChartBean]：折线图数据。
 */
data class TreasuryBondSpreadBean(
    val treasuryBondTabConfig: TableConfig? = null,
    val treasuryBondTabList: List<TableRow> = emptyList(),
    val lineChartBean: RealtimeLineChartData? = null,
) {
    companion object {
        /**
         * Unlike the default constructor, this keeps the given config and sets a non-null chart
         * with two empty lists and 1f, so the chart is never null.
         */
        fun empty(config: TableConfig? = null) =
            TreasuryBondSpreadBean(
                treasuryBondTabConfig = config,
                treasuryBondTabList = emptyList(),
                lineChartBean = RealtimeLineChartData(emptyList(), emptyList(), 1f)
            )
    }
}
