package com.melretra.qeubee.mobile.market.bean

import app.chart3.SingleDayChartData
import app.chart2.TimelineChartConfig
import com.melretra.qeubee.common.model.BpStatus
import app.keyboard.ResourceUtils
import theme.ColorRes

/**
 * 板块指数日走势展示数据，包含展示值和折线图配置。
 */
data class SectorIndexDayTrendBean(
    /** 板块最新点位文本。 */
    val priceText: String = "--",
    /** 板块涨跌幅文本。 */
    val pchgText: String = "--",
    /** 板块涨跌状态。 */
    val bpStatus: BpStatus = BpStatus.INVALID,
    /** 日走势折线图数据。 */
    val chartData: SingleDayChartData = SingleDayChartData(quotationData = emptyList()),
    /** 日走势折线图样式配置。 */
    val config: TimelineChartConfig = TimelineChartConfig.defaultConfig().copy(
        tooltipFieldLabelColor = ResourceUtils.getColorFromApp(ColorRes.TOOLTIP_LABEL_PRICE),
    ),
    /** 日走势图 X 轴起始标签。 */
    val startAxisLabel: String = "--",
    /** 日走势图 X 轴中间标签。 */
    val centerAxisLabel: String = "--",
    /** 日走势图 X 轴末尾标签。 */
    val endAxisLabel: String = "--",
)
