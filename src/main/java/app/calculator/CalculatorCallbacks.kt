/*
 * Callbacks a calculator page uses to reach its host's shared actions.
 */
package app.calculator

/**
 * 计算器宿主对当前子页的操作：精度切换（4 位/6 位）与分享截图。
 */
interface CalculatorCallbacks {
    fun isPrecision4(): Boolean

    fun onPrecisionChanged(is4Precision: Boolean)

    fun shareAsImage()
}
