/*
 * Built by PageActivationState.toActivationState from host visibility and selected position.
 */
package app.calculator

/**
 * 子页的激活状态：宿主可见且本页被选中时才算激活。
 */
data class CalculatorPageState(
    val isHostActive: Boolean,
    val isPageSelected: Boolean,
) {
    val isActive: Boolean get() = isHostActive && isPageSelected
}
