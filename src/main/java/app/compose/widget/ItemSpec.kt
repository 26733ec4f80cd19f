/*
 * Declares the closed set of item descriptions, an image resource with sizes or a text title, that
 * a widget can render and tell apart by key.
 */
package app.compose.widget

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 用于定义图标与文本项的数据类
 */
sealed class ItemSpec {
    /**
     * Both subclasses must supply this key, so callers can identify an item without checking its
     * concrete type.
     */
    abstract val key: String

    /**
     * Each size defaults to 20 dp, and the selected sizes are kept apart from the normal ones.
     */
    data class Icon2(
        val resId: Int,
        val contentDescription: String = "",
        override val key: String,
        val width: Dp = 20.dp,
        val height: Dp = 20.dp,
        val selectedWidth: Dp = 20.dp,
        val selectedHeight: Dp = 20.dp
    ) : ItemSpec()

    data class Text(
        val title: String,
        override val key: String
    ) : ItemSpec()
}
