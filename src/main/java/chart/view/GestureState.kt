/*
 * The four states a chart's gesture layer can be in.
 */
package chart.view

/**
 * 图表手势层的当前手势
 */
enum class GestureState {
    IDLE,
    LONG_PRESS,
    DRAG,
    ZOOM
}
