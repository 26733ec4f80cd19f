/*
 * Holds host visibility and the selected page index, and derives each page's CalculatorPageState
 * from them.
 */
package app.calculator

/**
 * 统一维护页面激活相关状态。
 */
data class PageActivationState(
	val isHostVisible: Boolean = false,
	val selectedPosition: Int = 0,
) {

	fun isSelectedPosition(position: Int): Boolean = selectedPosition == position

	/**
	 * With selectedPosition 2, only position 2 gets isPageSelected true, while every position
	 * shares isHostActive.
	 */
	fun toActivationState(position: Int): CalculatorPageState {
		return CalculatorPageState(
			isHostActive = isHostVisible,
			isPageSelected = isSelectedPosition(position),
		)
	}
}
