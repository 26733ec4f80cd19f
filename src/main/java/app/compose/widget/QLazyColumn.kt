/*
 * Shows one of three views (an empty view, an error view, or a lazy list), and the list ends with
 * either a loading footer or an end-of-list footer. While hasMore is true, an effect keyed on the
 * list state watches scroll layout through snapshotFlow. It asks shouldLoadMore whether to load
 * and calls the newest onLoadMore each time that answer turns from false to true. The loading
 * gates are held in updated State, so the running effect sees new flag values without restarting.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * 通用 LazyColumn 列表
 *
 * 支持:
 * - 滚动到底部自动加载更多
 * - 空状态显示
 * - 错误状态显示
 * - 加载更多指示器
 */
@Composable
fun QLazyColumn(
    modifier: Modifier = Modifier,
    isEmpty: Boolean = false,
    state: LazyListState = rememberLazyListState(),

    isLoading: Boolean = false,
    isEnabled: Boolean = true,
    isError: Boolean = false,
    isLoadingMore: Boolean = false,

    onLoadMore: () -> Unit = {},

    hasMore: Boolean = true,
    showFooter: Boolean = true,

    contentPadding: PaddingValues = PaddingValues(bottom = 30.dp),

    emptyContent: @Composable () -> Unit = { },
    errorContent: @Composable () -> Unit = { },

    footer: (LazyListScope.() -> Unit)? = null,

    content: LazyListScope.() -> Unit
) {
    // The effect is keyed only on state, so without this the collector would keep calling the
    // lambda captured on first composition.
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    // This is kept as a State object rather than delegated, so that shouldLoadMore reads .value
    // inside snapshotFlow and the flow re-evaluates when any flag changes; for example, when
    // isLoadingMore goes from true to false it becomes true again.
    val currentHasMore = rememberUpdatedState(
        hasMore && isEnabled && !isEmpty && !isLoading && !isLoadingMore
    )

    // 滚动接近底部时触发加载更多
    if (hasMore) {
        // When hasMore turns false, the effect leaves composition and collection is cancelled; it
        // starts fresh if hasMore returns.
        LaunchedEffect(state) {
            // Because of distinctUntilChanged and the filter, onLoadMore fires once per
            // false-to-true change, not on every scroll frame near the bottom; while isLoadingMore
            // is true the gate is false, so another load needs the current one to finish.
            snapshotFlow { shouldLoadMore(state, currentHasMore) }
                .distinctUntilChanged()
                .filter { it }
                .collect { currentOnLoadMore() }
        }
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The branch order matters. Empty wins only when not loading, so empty data that is still
        // loading shows the list. An error hides the list even when items exist.
        when {
            // 空状态 (不在加载中)
            isEmpty && !isLoading -> {
                // BiasAlignment(0f, -0.5f) centres horizontally and places content halfway between
                // the top and the vertical centre.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        // 非懒加载容器需手动添加 verticalScroll 才能滚动
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = BiasAlignment(0f, -0.5f)
                ) {
                    emptyContent()
                }
            }
            // 错误状态
            isError -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = BiasAlignment(0f, -0.5f)
                ) {
                    errorContent()
                }
            }
            // 正常列表
            else -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .overscroll(null),
                    state = state,
                    contentPadding = contentPadding
                ) {
                    content()

                    // 加载更多指示器
                    if (hasMore && isEnabled && !isEmpty) {
                        item(key = "load_more_trigger") {
                            // The spinner appears only while isLoadingMore is true; otherwise the
                            // item is an empty padded box.
                            loadMoreFooter(isLoading = isLoadingMore)
                        }
                    } else if (showFooter && !isEmpty) {
                        // 底部占位 Footer
                        if (footer != null) {
                            // The caller's footer replaces the default text entirely.
                            footer()
                        } else {
                            item(key = "q_lazy_column_bottom_footer", contentType = "footer") {
                                // The contentType lets the list reuse this item's composition
                                // across updates.
                                endOfListItem()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun endOfListItem() = Box(
     modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),

    contentAlignment = Alignment.Center
) {
    Text(
        text = "没有更多了",
        fontSize = 12.sp,
        color = Color.Gray
    )
}

@Composable
private fun LazyItemScope.loadMoreFooter(isLoading: Boolean) = Box(
    modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),

    contentAlignment = Alignment.Center
) {
    // When not loading, the Box draws nothing but keeps its padding, so the list's end position
    // does not jump.
    if (isLoading) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = ThemeColors.swatch25,
                strokeWidth = 2.dp
            )
            Text(
                text = " 加载中...",
                fontSize = 12.sp,
                color = ThemeColors.swatch25
            )
        }
    }
}

/**
 * 触发加载更多的判断逻辑
 */
private fun shouldLoadMore(
    state: LazyListState,
    canLoadMore: State<Boolean>
): Boolean {
    // 读取 State 的值，使 snapshotFlow 能追踪其变化
    if (!canLoadMore.value) return false

    // Reading layoutInfo inside snapshotFlow makes layout and scroll changes re-run this check.
    val layoutInfo = state.layoutInfo
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    val totalItemsCount = layoutInfo.totalItemsCount

    // 避免首屏或者无数据时误触发
    val isUserInteracting = state.isScrollInProgress || state.firstVisibleItemIndex > 0 || state.firstVisibleItemScrollOffset > 0

    // This needs scrolling or a non-zero scroll position, so a first page that fits on screen
    // never triggers a load by itself.
    if (isUserInteracting && visibleItemsInfo.isNotEmpty() && totalItemsCount > 0) {
        // The total includes the footer item. With 20 items (19 rows plus the footer), the
        // threshold is 18, so the load fires once the last row is visible.
        val lastVisibleItemIndex = visibleItemsInfo.last().index
        // 当最后可见项接近列表末尾时触发加载
        return lastVisibleItemIndex >= (totalItemsCount - 2).coerceAtLeast(0)
    }
    // No visible items, no scroll position, or a zero count all give false.
    return false
}
