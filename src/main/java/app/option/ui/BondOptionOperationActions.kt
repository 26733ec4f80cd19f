package app.option.ui

/**
 * 期权列表操作菜单各项的回调；可选项为 null 时对应菜单项隐藏。
 */
data class BondOptionOperationActions(
    val onDelete: kotlin.jvm.functions.Function0<Unit>,
    val onMoveToTop: kotlin.jvm.functions.Function0<Unit>? = null,
    val onCalculator: kotlin.jvm.functions.Function0<Unit>? = null,
    val onCopy: kotlin.jvm.functions.Function0<Unit>? = null
)
