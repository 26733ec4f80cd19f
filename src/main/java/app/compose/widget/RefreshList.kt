/*
 * Wraps a lazy vertical list with pull-to-refresh, automatic load-more near the bottom, a footer
 * that shows a loading or end state, placeholder views for the refreshing-empty and empty cases,
 * and a fading scroll-to-top button. RefreshList copies the caller's flags and callbacks into
 * State holders each recomposition, so a derived state and a LaunchedEffect keyed only on
 * listState still read current values. The load-more condition becomes a flow of transitions, and
 * the load callback runs each time it turns true. Rendering goes RefreshList, then refreshContent
 * (optional PullToRefreshBox), then refreshListContent, which picks a placeholder or a LazyColumn
 * built by buildLazyContent ending in footerItem.
 */
package app.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

/**
 * LazyColumn 的刷新外观
 */
@Composable
fun RefreshList(
    modifier: Modifier = Modifier,
    isEndReached: Boolean = false,
    listState: LazyListState = rememberLazyListState(),
    isLoadingMore: Boolean = false,
    refreshCallback: () -> Unit = {},
    isRefreshing: Boolean = false,
    pullToRefreshEnabled: Boolean = true,
    canLoadMore: Boolean = true,
    isEmpty: Boolean = false,
    isWaiting: Boolean = false,
    loadMoreCallback: () -> Unit = {},
    loadMoreEnabled: Boolean = true,
    showScrollTop: Boolean = true,
    showFooter: Boolean = true,
    scrollTopThreshold: Dp = 300.dp,
    scrollTopBottomPadding: Dp = 100.dp,
    contentPadding: PaddingValues = PaddingValues(bottom = 30.dp),
    scrollTopIndex: Int = 5,
    endContent: @Composable () -> Unit = ComposableSingletons2.previewFirst,
    emptyContent: @Composable () -> Unit = ComposableSingletons2.previewSecond,
    // 列表页脚在到底时显示的内容，null 时显示默认文本
    loadingContent: (@Composable () -> Unit)? = null,
    content: LazyListScope.() -> Unit,
) {
    // rememberUpdatedState keeps one State object across recompositions and swaps in the newest
    // lambda, so the effect below calls the latest callback without being restarted.
    val refreshCallbackState = rememberUpdatedState(refreshCallback)
    val loadMoreCallbackState = rememberUpdatedState(loadMoreCallback)
    // Any of the three busy flags blocks load-more; while the caller reports loading, the due
    // state drops to false, which lets the next approach to the bottom fire again.
    val isRefreshingState = rememberUpdatedState(isRefreshing || isLoadingMore || isWaiting)
    val canLoadMoreState = rememberUpdatedState(canLoadMore)
    val isEndReachedState = rememberUpdatedState(isEndReached)

    if (loadMoreEnabled) {
        // The derived state is created once and recomputes only when the layout info or one of the
        // State values it reads changes, not on every frame of a scroll.
        val loadMoreDueState = remember {
            derivedStateOf {
                shouldLoadMore(
                    listState,
                    canLoadMoreState,
                    isRefreshingState,
                    isEndReachedState
                )
            }
        }
        // Keyed on listState, so passing a different list state cancels this collector and starts
        // a new one.
        LaunchedEffect(listState) {
            snapshotFlow {
                readLoadMoreDue(loadMoreDueState)
            }
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    // distinctUntilChanged plus filter means this runs only on a false-to-true
                    // change, so resting at the bottom calls loadMoreCallback once rather than
                    // repeatedly.
                    readLoadMoreCallback(loadMoreCallbackState).invoke()
                }
        }
    }

    // TopStart alignment places the list; the scroll-to-top button overrides it with its own
    // BottomEnd alignment.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Only isRefreshing, not isLoadingMore or isWaiting, drives the pull indicator and the
        // refreshing placeholder, so a bottom load does not show the top spinner.
        refreshContent(
            pullToRefreshEnabled = pullToRefreshEnabled,
            refreshCallbackState = refreshCallbackState,
            isRefreshing = isRefreshing,
            content = {
                refreshListContent(
                    showEmptyContent = isRefreshing && isEmpty,
                    isEmpty = isEmpty,
                    listState = listState,
                    contentPadding = contentPadding,
                    content = content,
                    isEndReached = isEndReached,
                    loadMoreEnabled = loadMoreEnabled,
                    canLoadMoreState = canLoadMoreState,
                    isWaiting = isWaiting,
                    showFooter = showFooter,
                    loadingContent = loadingContent,
                    emptyContent = emptyContent,
                    endContent = endContent
                )
            }
        )

        if (showScrollTop) {
            val scope = rememberCoroutineScope()
            val density = LocalDensity.current
            // Converting dp to pixels here lets the derived state compare against
            // firstVisibleItemScrollOffset, which is in pixels; for example, 300.dp at density 2
            // gives 600f.
            val scrollTopThresholdPx = remember(scrollTopThreshold, density) {
                with(density) { scrollTopThreshold.toPx() }
            }
            // The threshold and index are captured when this state is first remembered.
            val showScrollTopState = remember {
                derivedStateOf {
                    isScrolledPast(listState, scrollTopIndex, scrollTopThresholdPx)
                }
            }
            // The button fades in and out as the derived flag changes, instead of popping in.
            AnimatedVisibility(
                visible = shouldShowScrollTop(showScrollTopState),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = ThemeDimens.dimen13, bottom = scrollTopBottomPadding),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                scrollToTopButton(
                    scope = scope,
                    listState = listState
                )
            }
        }
    }
}

/**
 * These small readers only return State.value; reading it inside derivedStateOf or snapshotFlow is
 * what registers the dependency.
 */
private fun readRefreshCallback(state: State<() -> Unit>): () -> Unit {
    return state.value
}

private fun readLoadMoreCallback(state: State<() -> Unit>): () -> Unit {
    return state.value
}

private fun isRefreshing(state: State<Boolean>): Boolean {
    return state.value
}

private fun isEndReached(state: State<Boolean>): Boolean {
    return state.value
}

private fun isLoadMoreDue(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * 滚动到接近底部时，就需要 loadMoreCallback 回调了
 */
private fun shouldLoadMore(
    listState: LazyListState,
    canLoadMoreState: State<Boolean>,
    isRefreshingState: State<Boolean>,
    isEndReachedState: State<Boolean>
): Boolean {
    // layoutInfo is a snapshot-observed value, so reading it here makes the derived state
    // recompute after each layout pass.
    val layoutInfo = listState.layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    // With nothing laid out this falls back to index 0; the totalItemsCount check below keeps that
    // case from triggering a load.
    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

    // totalItemsCount includes the footer item when buildLazyContent adds one.
    return if (totalItemsCount > 0) {
        // Three items before the end counts as near the bottom; with 20 items the threshold is
        // index 17, so a last visible index of 17 or more qualifies. With 2 items, 2 - 3 is
        // clamped to 0, so any visible item qualifies.
        lastVisibleItemIndex >= (totalItemsCount - 3).coerceAtLeast(0) && // 收尾
                isCanLoadMore(canLoadMoreState) && // 允许加载
                !isRefreshing(isRefreshingState) && // 刷新中
                !isEndReached(isEndReachedState) // 加载完成
    } else {
        // An empty list never asks for more, which leaves first loads to the refresh path.
        false
    }
}

/**
 * The footer keeps a fixed 60.dp height, so the list does not jump when its content switches
 * between spinner, end text and nothing.
 */
@Composable
private fun LazyItemScope.footerItem(
    loadMoreEnabled: Boolean,
    isWaiting: Boolean,
    showFooter: Boolean,
    loadingContent: (@Composable () -> Unit)?,
    canLoadMoreState: State<Boolean>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        // While loading is allowed and the caller is not waiting, the footer box stays blank; the
        // spinner appears only once isWaiting is true.
        if (loadMoreEnabled && isCanLoadMore(canLoadMoreState)) {
            if (isWaiting) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color =  ThemeColors.swatch25,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = " 加载中...",
                        color = ThemeColors.swatch25,
                        fontSize = 12.sp
                    )
                }
            }
        } else if (showFooter) {
            // 到底了之后
            if (loadingContent != null) {
                loadingContent()
            } else {
                Text(
                    text = "你已经到底了",
                    color = ThemeColors.swatch25,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Called inside snapshotFlow, so this read is what makes the flow emit when the due state changes.
 */
private fun readLoadMoreDue(loadMoreDueState: State<Boolean>): Boolean {
    return isLoadMoreDue(loadMoreDueState)
}

/**
 * Appends a single footer after the caller's items, as an extension on LazyListScope so it runs
 * inside the LazyColumn builder.
 */
private fun LazyListScope.buildLazyContent(
    content: LazyListScope.() -> Unit,
    isEndReached: Boolean,
    loadMoreEnabled: Boolean,
    isWaiting: Boolean,
    showFooter: Boolean,
    loadingContent: (@Composable () -> Unit)?,
    canLoadMoreState: State<Boolean>,
) {
    content()

    // Once the end is reached the footer item is left out entirely, so neither the spinner nor the
    // end text is shown then.
    if (!isEndReached) {
        // A stable key and contentType let the lazy list keep this item's identity and reuse its
        // slot as caller items are added before it.
        item(
            key = "refresh_list_footer",
            contentType = "list_footer"
        ) {
            footerItem(
                loadMoreEnabled = loadMoreEnabled,
                isWaiting = isWaiting,
                showFooter = showFooter,
                loadingContent = loadingContent,
                canLoadMoreState = canLoadMoreState
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun refreshContent(
    pullToRefreshEnabled: Boolean,
    refreshCallbackState: State<() -> Unit>,
    isRefreshing: Boolean,
    content: @Composable () -> Unit
) {
    // When disabled, the list is shown with no pull gesture and refreshCallback is never invoked
    // from here.
    if (pullToRefreshEnabled) {
        // The same state object is passed to both the box and the indicator so the indicator
        // follows the drag distance.
        val pullToRefreshState = rememberPullToRefreshState()
        PullToRefreshBox(
            modifier = Modifier.fillMaxSize(),
            isRefreshing = isRefreshing,
            state = pullToRefreshState,
            onRefresh = {
                invokeRefreshCallback(refreshCallbackState)
            },
            indicator = {
                refreshIndicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing
                )
            },
            content = {
                content()
            }
        )
    } else {
        content()
    }
}

/**
 * Centres the Material pull indicator across the full width at the top, with theme colors for the
 * arc and its container.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun refreshIndicator(
    state: PullToRefreshState,
    isRefreshing: Boolean,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        PullToRefreshDefaults.Indicator(
            state = state,
            isRefreshing = isRefreshing,
            color = ThemeColors.swatch24,
            containerColor = ThemeColors.swatch128
        )
    }
}

@Composable
private fun refreshListContent(
    showEmptyContent: Boolean,
    isEmpty: Boolean,
    listState: LazyListState,
    contentPadding: PaddingValues,
    content: LazyListScope.() -> Unit,
    isEndReached: Boolean,
    loadMoreEnabled: Boolean,
    canLoadMoreState: State<Boolean>,
    isWaiting: Boolean,
    showFooter: Boolean,
    loadingContent: (@Composable () -> Unit)?,
    emptyContent: @Composable () -> Unit,
    endContent: @Composable () -> Unit,
) {
    // While a refresh has nothing to show yet, the list is swapped for emptyContent (the loading
    // mark by default); an empty list shows endContent, a loaded one its items. verticalScroll
    // gives the pull gesture a scrollable child to pull against.
    if (showEmptyContent) {
        // 可滚动的容器，内容居中偏上显示
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = BiasAlignment(0f, -0.5f)
        ) {
            // Only reached when a refresh is running and there are no items; verticalScroll gives
            // the pull gesture a scrollable child to pull against.
            emptyContent()
        }
    } else if (isEmpty) {
        // No verticalScroll here, unlike the refreshing case above.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = BiasAlignment(0f, -0.5f)
        ) {
            endContent()
        }
    } else {
        // overscroll(null) passes no overscroll effect, so the list shows none at its edges.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .overscroll(null),
            state = listState,
            contentPadding = contentPadding,
        ) {
            buildLazyContent(
                content = content,
                isEndReached = isEndReached,
                loadMoreEnabled = loadMoreEnabled,
                isWaiting = isWaiting,
                showFooter = showFooter,
                loadingContent = loadingContent,
                canLoadMoreState = canLoadMoreState,
            )
        }
    }
}

/**
 * True when the list is past the given item index or the first visible item is scrolled more than
 * offset pixels; with index 5, first index 6 qualifies, and so does first index 2 at an offset of
 * 700f against 600f.
 */
private fun isScrolledPast(listState: LazyListState, index: Int, offset: Float): Boolean {
    return listState.firstVisibleItemIndex > index ||
            listState.firstVisibleItemScrollOffset > offset
}

/**
 * Read during composition, so AnimatedVisibility recomposes when the derived flag flips.
 */
private fun shouldShowScrollTop(showScrollTopState: State<Boolean>): Boolean {
    return showScrollTopState.value
}

/**
 * A round small button (50 percent corners) with a translucent theme container; tapping it
 * animates the list back to its start.
 */
@Composable
private fun scrollToTopButton(
    scope: CoroutineScope,
    listState: LazyListState
) {
    SmallFloatingActionButton(
        onClick = {
            scrollToTop(scope, listState)
        },
        shape = RoundedCornerShape(50),
        containerColor = ThemeColors.swatch29.copy(alpha = 0.8f),
        content = ComposableSingletons.ErrorIconContent,
    )
}

/**
 * Public so other screens can reuse it; the scroll is launched in the given scope because
 * animateScrollToItem is a suspend function.
 */
fun scrollToTop(
    scope: CoroutineScope,
    listState: LazyListState
) {
    scope.launch {
        // Animates rather than jumps to item 0, so the derived load-more and scroll-top states
        // update as the list moves.
        listState.animateScrollToItem(0)
    }
}

/**
 * Reads the callback at the moment of the pull, so the newest lambda handed to RefreshList is the
 * one invoked.
 */
private fun invokeRefreshCallback(refreshCallbackState: State<() -> Unit>) {
    readRefreshCallback(refreshCallbackState).invoke()
}

/**
 * Reads canLoadMore from its State, so both the load-more check and the footer see the caller's
 * current value.
 */
private fun isCanLoadMore(isCanLoadMoreState: State<Boolean>) = isCanLoadMoreState.value
