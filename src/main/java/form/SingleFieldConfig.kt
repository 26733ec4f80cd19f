package form

/**
 * 单字段配置（带图标和背景）
 */
data class SingleFieldConfig(
    val text: String,
    val iconRes: Int? = null,
    val valueClickable: Boolean = false,
    val withBackground: Boolean = false
)
