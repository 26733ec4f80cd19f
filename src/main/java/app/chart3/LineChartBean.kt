package app.chart3

import format.formatScaledDouble
import com.github.mikephil.charting.data.Entry

/**
 * 单条折线的数据定义
 *
 * @param label 图例标题
 * @param entries 图表样本
 * @param color 当前线条的配色
 * @param latestValue 线条末端展示值，缺省则取 entries 最后一点
 */
data class LineChartBean(
    val label: String,
    val entries: List<Entry>,
    val color: Int,
    val latestValue: Double? = null,
    val orderIndex: Int = 0,
    val valueDecimals: Int = 2,
    // 数值单位，拼接在格式化结果尾部
    val valueUnit: String = ""
) {
    /**
     * 最新值展示规则。
     * 显式传值优先；否则取图表点最后一项；精度始终由 valueDecimals 统一定义。
     */
    fun formatLatestValue(value: Double?): String {
        // An explicit value wins; otherwise the last entry's y is used. With neither, null is
        // still formatted with the same decimals, unit and sign.
        val resolvedValue = value ?: entries.lastOrNull()?.y?.toDouble()
        return formatScaledDouble(
            value = resolvedValue,
            scale = valueDecimals,
            suffix = valueUnit,
            showPlus = true
        )
    }
}
