/*
 * Holds one shared placeholder for lazy news lists, a full-width EmptyWidget 150dp high.
 */
package app.contract

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.EmptyWidget

/**
 * 新闻列表占位项。
 */
object NewsSingletons {
    /**
     * Typed as LazyItemScope content, so it can be handed straight to a lazy list item.
     */
    val newsItemPlaceholder: @Composable LazyItemScope.() -> Unit = {
        EmptyWidget(modifier = Modifier.fillMaxWidth().height(150.dp))
    }
}
