/*
 * Four corners around a data point where an extreme-value label sits.
 */
package chart.compute

/**
 * 极值标签相对数据点的方位
 */
enum class LabelPlacement {
    UP_LEFT,
    UP_RIGHT,
    DOWN_LEFT,
    DOWN_RIGHT
}
