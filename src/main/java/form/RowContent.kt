package form

/**
 * 行内容模板类型
 */
sealed class RowContent {
    /** 简单文本行（支持可选的点击事件） */
    data class SimpleText(
        val text: String, 
        val onClick: (() -> Unit)? = null,
        val clickable: Boolean = false
    ) : RowContent()

    /** 左右两侧的文本（可能带图标） */
    data class LeftRightTextWithIcons(
        val leftText: String,
        val leftClickable: Boolean,
        val arrowIconRes: Int?,
        val rightText: String?,
        val rightIconRes: Int?,
        val options: List<String>,
        val values: List<String>
    ) : RowContent()

    /** 按钮组（多个按钮） */
    data class ButtonGroup(
        val buttons: List<DateOption>
    ) : RowContent()

    /** 图标组 */
    data class IconGroup(
        val icons: List<RadioOption>
    ) : RowContent()
}
