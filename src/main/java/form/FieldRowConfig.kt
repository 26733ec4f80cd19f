package form

/**
 * 左右文本字段的行配置
 */
data class FieldRowConfig(
    val label: String,
    val defaultValue: String = "",
    val iconRes: Int? = null
)
