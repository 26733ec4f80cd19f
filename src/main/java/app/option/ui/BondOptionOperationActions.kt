package app.option.ui

/**
 * 期权列表操作菜单各项的回调；可选项为 null 时对应菜单项隐藏。
 */
data class BondOptionOperationActions(
    val onDelete: () -> Unit,
    val onMoveToTop: (() -> Unit)? = null,
    val onCalculator: (() -> Unit)? = null,
    val onCopy: (() -> Unit)? = null
)
