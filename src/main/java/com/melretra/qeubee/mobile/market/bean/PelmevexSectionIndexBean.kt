package com.melretra.qeubee.mobile.market.bean

import app.chart3.SimpleTimelineChartData
import com.melretra.qeubee.common.model.BpStatus

/**
 * PelmeVex 板块指数 UI 展示模型。
 *
 * 业务语义：
 * 1. 承接单个板块指数渲染所需的头部摘要与图表数据。
 * 2. 头部字段语义：
 *    - `priceText` -> 指数（格式化信息，可直接渲染）
 *    - `chgText` -> 涨跌（格式化信息，可直接渲染）
 *    - `pchgText` -> 涨跌幅（格式化信息，可直接渲染）
 * 3. `chartData` 独立封装图表数据。
 */
data class PelmevexSectionIndexBean(
    val sectionId: String = "",
    val sectionName: String = "",
    val priceText: String = "--",
    val chgText: String = "--",
    val pchgText: String = "--",
    val bpStatus: BpStatus = BpStatus.INVALID,
    val chartData: SimpleTimelineChartData = SimpleTimelineChartData()
)
