package form

/**
 * 输入行右侧的图标按钮；点击后的动作由图标资源决定。
 */
data class RadioOption(val iconRes: Int)
