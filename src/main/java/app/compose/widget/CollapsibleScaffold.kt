/*
 * Builds a list page whose header slides away as the list scrolls, wrapped in pull-to-refresh,
 * with an optional load-more row, a footer and a scroll-to-top button. One float offset, shared
 * with the nested-scroll connection, shifts the header-and-list column up by at most the measured
 * header height. The header's measured height flows back into that connection, the custom layout
 * and the clamping effect. A snapshotFlow watches the list layout and calls onLoadMore when the
 * trigger check turns true, and the button animates the offset back to zero while scrolling the
 * list to its first item.
 */
package app.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.posture.rememberCollapsibleHeaderConnection
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * CollapsibleScaffold - 头部可随列表滚动折叠的页面脚手架，支持下拉刷新、加载更多与回到顶部
 *
 * - isEmpty 且 !hasMore：显示 retryContent
 * - showProgress：显示 progressContent
 * - 其他情况：显示 headerContent、emptyContent 与列表内容
 */
@Composable
fun CollapsibleScaffold(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    pullToRefreshEnabled: Boolean = true,
    isEmpty: Boolean = false,
    hasMore: Boolean = false,
    showScrollToTopButton: Boolean = true,
    enableLoadMore: Boolean = true,
    showProgress: Boolean = false,
    showLoadingIndicator: Boolean = false,
    enableLoadMoreTrigger: Boolean = true,
    showFooter: Boolean = true,// 是否展示底部内容
    contentPadding: PaddingValues = PaddingValues(bottom = 30.dp),
    maxPullOffset: Dp = 300.dp,
    fabBottomInset: Dp = 100.dp,
    listState: LazyListState = rememberLazyListState(),
    onLoadMore: () -> Unit = {},
    progressContent: @Composable () -> Unit = ComposableSingletons.ProgressContent,
    retryContent: @Composable () -> Unit = ComposableSingletons.RetryContent,
    headerContent: @Composable () -> Unit,
    emptyContent: @Composable () -> Unit = ComposableSingletons.EmptyContent,
    footerContent: (LazyListScope.() -> Unit)? = null,
    pageContent: LazyListScope.() -> Unit
) {
    // The offset is zero with the header fully shown and negative as it slides up. The state
    // object itself, not just its value, is handed to the connection so both sides work on the
    // same value.
    val offsetState = remember { mutableFloatStateOf(0f) }
    var offset by offsetState
    // Header height in pixels, written by onSizeChanged on the header box; it stays zero until the
    // header is first measured.
    var contentHeight by remember { mutableFloatStateOf(0f) }

    val nestedScrollConnection = rememberCollapsibleHeaderConnection(offsetState, contentHeight)

    // True only when the header is fully hidden. The contentHeight > 0 check keeps it false before
    // the first measure, when offset and height are both zero. It drives the scroll-to-top
    // button's visibility.
    val isAtMaxOffset by remember {
        derivedStateOf {
            abs(offset) == contentHeight && contentHeight > 0f
        }
    }

    // Keeps the offset within the header height when the header shrinks: with offset -300 and a
    // new height of 200, offset becomes -200, so the exact comparison in isAtMaxOffset can still
    // become true.
    LaunchedEffect(contentHeight) {
        if (offset < -contentHeight) {
            offset = -contentHeight
        }
    }

    // Lets the long-running collector below call the newest onLoadMore lambda without restarting
    // its effect.
    val currentOnLoadMore = rememberUpdatedState(onLoadMore)
    // This is read inside the long-lived snapshotFlow, so the flags stay current without
    // restarting the effect keyed on listState. Loading more is allowed only while hasMore is
    // true.
    val canLoadMore = rememberUpdatedState(
        newValue = enableLoadMoreTrigger &&
            enableLoadMore &&
            !isEmpty &&
            hasMore &&
            !isRefreshing &&
            !showLoadingIndicator
    )

    // The effect exists only while the trigger is enabled; turning the flag off removes it from
    // composition and cancels the collection.
    if (enableLoadMoreTrigger) {
        LaunchedEffect(listState) {
            // distinctUntilChanged plus filter pass only changes to true, so onLoadMore runs once
            // each time the check turns true, not on every frame while it stays true. The check
            // must go false again, for example while showLoadingIndicator is set, before it can
            // fire again.
            snapshotFlow {
                isLoadMoreTriggerVisible(listState, canLoadMore)
            }
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    currentOnLoadMore.value.invoke()
                }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {

        val pullToRefreshState = rememberPullToRefreshState()

        // onRefresh is forwarded only when pullToRefreshEnabled is true.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { if (pullToRefreshEnabled) onRefresh() },
            modifier = Modifier.fillMaxSize(),
            state = pullToRefreshState,
            indicator = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // Wrapped in a full-width box so the indicator is centered horizontally at the
                    // top.
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        containerColor = ThemeColors.swatch128,
                        color = ThemeColors.swatch24
                    )
                }
            }
        ) {
            if (isEmpty && !hasMore) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    retryContent()
                }
            } else if (showProgress) {
                // verticalBias -0.5 places the progress content a quarter of the free height down
                // from the top: with 400 px of free space it sits 100 px below the top.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = BiasAlignment(horizontalBias = 0f, verticalBias = -0.5f)
                ) { progressContent.invoke() }

            } else {
                // The connection attached here receives the nested scroll events of the list
                // inside this box. It was given the shared offset state and the current header
                // height.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clipToBounds()
                        .nestedScroll(nestedScrollConnection),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            // 测量高度加上头部高度，并按 offset 纵向偏移放置
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(
                                    constraints.copy(
                                        minHeight = constraints.maxHeight + contentHeight.roundToInt(),
                                        maxHeight = constraints.maxHeight + contentHeight.roundToInt()
                                    )
                                )
                                // With an 800 px viewport and a 200 px header, the column is
                                // measured at 1000 px but reports 800 px. At offset -200 the
                                // header lies above the box, where clipToBounds hides it, and the
                                // rest of the column fills all 800 px.
                                layout(constraints.maxWidth, constraints.maxHeight) {
                                    placeable.placeRelative(0, offset.roundToInt())
                                }
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // verticalScroll measures headerContent without a height cap. The reported
                        // size feeds contentHeight, which changes both the column's measured
                        // height and the collapse range.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .verticalScroll(rememberScrollState())
                                .onSizeChanged { size ->
                                    contentHeight = size.height.toFloat()
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            headerContent()
                        }

                        emptyContent.invoke()

                        // weight(1F) gives the list whatever height the enlarged column has left
                        // after the header and emptyContent.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().weight(1F),
                            state = listState,
                            contentPadding = contentPadding
                        ) {
                            pageContent()

                            // The trigger row is the last item and counts toward the
                            // totalItemsCount used by isLoadMoreTriggerVisible. It keeps its 16 dp
                            // padding even when no spinner shows. It is added even when hasMore is
                            // false; canLoadMore then blocks the callback.
                            if (enableLoadMoreTrigger && enableLoadMore && !isEmpty) {
                                item(
                                    key = "load_more_trigger"
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(16.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        if (showLoadingIndicator) {
                                            Row(
                                                modifier = Modifier,
                                                verticalAlignment = Alignment.CenterVertically,
                                                horizontalArrangement = Arrangement.Start
                                            ) {
                                                CircularProgressIndicator(
                                                    modifier = Modifier.size(16.dp),
                                                    color = ThemeColors.swatch25,
                                                    strokeWidth = 2.dp
                                                )
                                                Text(
                                                    text = " 加载中...",
                                                    color = ThemeColors.swatch25,
                                                    fontSize = 12.sp
                                                )
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached only when the trigger row is absent. A supplied
                                // footerContent adds its own items; otherwise a default
                                // end-of-list item with a fixed key is added.
                                if (showFooter && !isEmpty)
                                    footerContent?.invoke(this@LazyColumn)
                                        ?: item(key = "collapsiable_list_bottom_footer") {
                                            ComposableSingletons.EndOfListContent(this)
                                        }
                            }
                        }
                    }
                }
            }
        }
        // The button lives in the outer box, drawn over the refresh box and aligned bottom-end.
        if (showScrollToTopButton) {
            val fabCoroutineScope = rememberCoroutineScope()
            AnimatedVisibility(
                visible = isAtMaxOffset,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = ThemeDimens.dimen13, bottom = fabBottomInset),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                SmallFloatingActionButton(
                    onClick = {
                        fabCoroutineScope.launch {
                            // The two child launches run concurrently: the header offset tweens
                            // over 500 ms from its current value to 0 while the list scrolls to
                            // index 0. Once the offset leaves the fully hidden value,
                            // isAtMaxOffset turns false and the button fades out.
                            launch {
                                animate(offset, 0f, animationSpec = tween(500)) { currentValue, _ ->
                                    offset = currentValue
                                }
                            }
                            // 回到顶部
                            launch {
                                listState.animateScrollToItem(0)
                            }
                        }
                    },
                    shape = RoundedCornerShape(50),
                    containerColor = ThemeColors.swatch11.copy(alpha = 0.8f),
                    content = ComposableSingletons.ErrorIconContent)
            }
        }
    }
}

/**
 * Decides whether the load-more check passes for the current list layout. Every value it reads is
 * snapshot state, so snapshotFlow re-runs it whenever the scroll position, layout or canLoadMore
 * flags change.
 */
private fun isLoadMoreTriggerVisible(
    listState: LazyListState,
    canLoadMore: State<Boolean>
): Boolean {
    if (!canLoadMore.value) return false
    val layout = listState.layoutInfo
    val visibleItems = layout.visibleItemsInfo
    val totalCount = layout.totalItemsCount
    // An idle list resting at its very top never triggers, so a short list that fits on screen
    // does not load more on its own after the first layout. Any scroll in progress, or any
    // position away from the top, lets the check continue.
    if (!listState.isScrollInProgress &&
        listState.firstVisibleItemIndex <= 0 &&
        listState.firstVisibleItemScrollOffset <= 0
    ) {
        return false
    }
    // Returns false before the first layout, when there are no visible items or no items at all.
    if (visibleItems.isEmpty() || totalCount <= 0) return false
    val lastVisibleIndex = visibleItems.last().index
    // The check uses the last visible index, not the first. With 20 items (the trigger included)
    // it fires once the last visible item is index 18. With 1 item the threshold is clamped to 0.
    val threshold = (totalCount - 2).coerceAtLeast(0)
    return lastVisibleIndex >= threshold
}
