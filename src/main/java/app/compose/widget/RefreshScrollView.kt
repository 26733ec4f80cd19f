/*
 * A composable that wraps content in a Material3 PullToRefreshBox. The isRefreshing flag drives
 * the indicator. The body is either a centred empty widget or the caller's column, and both fill
 * the box and scroll vertically.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A scrolling column under pull-to-refresh. An empty page shows the empty widget; with
 * enableRefresh false a pull calls nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshScrollView(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    enableRefresh: Boolean = true,
    canLoadMore: Boolean = false,
    isEmpty: Boolean = false,
    isLoadingMore: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // isRefreshing is passed straight through, so the caller must set it back to false once its
    // refresh finishes.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { if (enableRefresh) onRefresh() },
        modifier = modifier,
    ) {
        // The empty widget appears only when no refresh or load-more is running, so an empty list
        // in the middle of a load keeps showing content.
        if (isEmpty && !isRefreshing && !isLoadingMore) {
            // The Box scrolls so that a pull gesture still reaches PullToRefreshBox on an empty
            // page.
            Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), contentAlignment = Alignment.Center) { QEmptyWidget() }
        } else {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), content = content)
        }
    }
}
