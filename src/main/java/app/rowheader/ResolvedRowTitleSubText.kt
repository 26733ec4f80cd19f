package app.rowheader

/**
 * 行标题副文本解析结果。
 *
 * - [text]：完整显示文本
 * - [suffixStartIndex]：后缀起始位置；为 null 表示没有后缀
 */
data class ResolvedRowTitleSubText(
    val text: String,
    val suffixStartIndex: Int? = null,
)
