package form

/**
 * 可编辑字段的图标配置
 */
data class EditableFieldIconConfig(
    val iconRes: Int,
    val onClick: () -> Unit
)
