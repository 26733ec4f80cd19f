package app.chart.axis

/**
 * 分时图 Y 轴标签绘制在哪一侧
 */
enum class YAxisLabelPosition {
    LEFT,
    RIGHT,
    BOTH
}
