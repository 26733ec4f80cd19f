/*
 * Builds a screen with a collapsible header above a tab bar and a horizontal pager, wrapped in
 * pull-to-refresh and topped with an optional back-to-top button. Two pieces of shared state drive
 * it: topHeight, the measured header height, and nestedScrollOffset, a float that is zero or below
 * and sets how far the header-plus-pager column is shifted up. The header's onSizeChanged writes
 * topHeight, the connection from rememberParentNestedScroll gets the offset and that height, and
 * the custom layout reads the offset to place the column. The back-to-top button shows once the
 * offset reaches the full header height, and animates the offset back to zero.
 */
package app.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.posture.rememberPagerNestedScroll
import app.posture.rememberParentNestedScroll

import app.theme2.ThemeColors
import app.theme2.ThemeDimens

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import util3.RangeUtils

/**
 * Tab identity is taken from hashCode only. pagerState defaults to a pager whose page count
 * follows tabs.size. tabBarContent receives the selected index, whether back-to-top is currently
 * warranted, and a callback that jumps the pager to a page.
 */
@Composable
fun CollapsiblePagerLinkageScaffold(
    tabs: List<Any>,
    parentPagerState: PagerState,
    parentPageIndex: Int,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    shouldRefresh: Boolean = true,
    showPlaceholder: Boolean = false,
    hasContent: Boolean = false,
    enableBackToTop: Boolean = true,
    userScrollEnabled: Boolean = true,
    backToTopBottomPadding: Dp = 100.dp,
    beyondViewportPageCount: Int = 0,
    showBackToTop: Boolean? = null,
    pagerState: PagerState = rememberPagerState(pageCount = { tabs.size }),
    onBackToTop: suspend CoroutineScope.() -> Unit,
    placeholderContent: @Composable () -> Unit = { TabSkeleton() },
    headerContent: @Composable () -> Unit,
    tabBarContent: @Composable (selectedIndex: Int, showBackToTop: Boolean, onTabSelected: (Int) -> Unit) -> Unit,
    pageContent: @Composable (page: Int, tab: Any) -> Unit
) {
    // 整体嵌套滚动偏移量
    val nestedScrollOffset = remember { mutableFloatStateOf(0f) }
    // 顶部区域（如 Banner + Header）的总高度
    val topHeight = remember { mutableFloatStateOf(0f) }
    // Scope for the tab bar's page jumps, bound to this composable's lifetime.
    val scope = rememberCoroutineScope()

    // Runs again on each header height change and pulls the offset back into range. For example,
    // with the offset at -300 and the header shrinking to 200, the offset becomes -200, so the
    // column is not shifted past the header's new bottom edge.
    LaunchedEffect(topHeight.value) {
        if (nestedScrollOffset.value < -topHeight.value) {
            nestedScrollOffset.value = -topHeight.value
        }
    }

    val nestedScrollConnection =
        rememberParentNestedScroll(nestedScrollOffset, topHeight.value)

    val innerPagerNestedScrollConnection = rememberPagerNestedScroll(
        pagerState = pagerState,
        parentPagerState = parentPagerState,
        pageCount = tabs.size,
        parentPageIndex = parentPageIndex
    )

    // derivedStateOf limits recomposition of readers to changes in the boolean result rather than
    // every offset change.
    val shouldShowBackToTop = remember {
        derivedStateOf {
            // True only once the header has been measured and scrolled fully out of view; the
            // topHeight > 0 check keeps it false on first composition, when both values are 0.
            topHeight.value > 0f && abs(nestedScrollOffset.value) >= topHeight.value
        }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val pullToRefreshState = rememberPullToRefreshState()

        // The refresh callback calls onRefresh only when shouldRefresh is true; otherwise the pull
        // gesture does nothing.
        PullToRefreshBox(
            isRefreshing,
            { if (shouldRefresh) onRefresh()},
            Modifier.fillMaxSize(),
            state = pullToRefreshState,
            indicator = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        containerColor = ThemeColors.swatch128,
                        color = ThemeColors.swatch24
                    )
                }
            }
        ) {
            // The placeholder appears only while there is no content. In this branch the header,
            // tab bar, pager and nested scroll connection are not composed at all.
            if (showPlaceholder && !hasContent) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    placeholderContent()
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize()
                        .clipToBounds() // 阻止头部在上滑时越界渲染
                        .nestedScroll(nestedScrollConnection),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Measures the column topHeight pixels taller than the viewport but reports
                    // only the viewport size, then places it at the current offset. With an 800 px
                    // viewport and a 300 px header, the column is 1100 px tall; at offset -300 the
                    // header is hidden and the tab bar and pager fill the 800 px.
                    Column(
                        modifier = Modifier.fillMaxWidth().layout { measurable, constraints ->
                            val plusHeight = topHeight.value.roundToInt()
                            val placeable = measurable.measure(constraints.copy(minHeight = constraints.maxHeight + plusHeight, maxHeight = constraints.maxHeight + plusHeight))
                            layout(constraints.maxWidth, constraints.maxHeight) {
                                placeable.placeRelative(0, nestedScrollOffset.value.roundToInt())
                            }
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // verticalScroll lets the header measure at its full height. onSizeChanged
                        // then feeds that height into topHeight, which the layout above, the
                        // nested scroll connection and the back-to-top check all read.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .verticalScroll(rememberScrollState()) // 避免 header 被压缩掉
                                .onSizeChanged { size -> topHeight.value = size.height.toFloat() },
                            contentAlignment = Alignment.TopStart
                        ) {
                            headerContent()
                        }

                        // An empty tab list yields index 0. Otherwise the current page is passed
                        // through RangeUtils.clamp with bounds 0 and tabs.size - 1.
                        val selectedIndex = if (tabs.isEmpty()) 0 else RangeUtils.clamp(pagerState.currentPage, 0, tabs.size - 1)
                        // scrollToPage jumps with no animation, and selection is ignored while the
                        // list is empty.
                        tabBarContent(
                            selectedIndex,
                            shouldShowBackToTop.value,
                            { page -> if (tabs.isNotEmpty()) scope.launch { pagerState.scrollToPage(page) } }
                        )

                        // Providing null as the overscroll factory means the pager draws no
                        // overscroll effect at its edges.
                        CompositionLocalProvider(LocalOverscrollFactory provides null) {
                            // weight(1f) gives the pager whatever height the enlarged column has
                            // left after the header and tab bar. The pager also takes the inner
                            // nested scroll connection built from both pager states.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .nestedScroll(innerPagerNestedScrollConnection),
                                beyondViewportPageCount = beyondViewportPageCount, // 控制预加载页数
                                pageSpacing = 0.dp,
                                verticalAlignment = Alignment.Top,
                                userScrollEnabled = userScrollEnabled, // 控制滚动
                                reverseLayout = false,
                                key = { index -> tabs.getOrNull(index)?.let { tab -> tab.hashCode() to tabs.take(index).count { it.hashCode() == tab.hashCode() } } ?: index },
                                pageContent = { index ->
                                    tabs.getOrNull(index)?.let { tab -> pageContent(index, tab) }
                                }
                            )
                        }
                    }
                }
            }
        }

        if (enableBackToTop) {
            // Its own scope is remembered only while back-to-top is enabled.
            val backToTopScope = rememberCoroutineScope()
            // A non-null showBackToTop argument overrides the computed visibility; null defers to
            // shouldShowBackToTop.
            AnimatedVisibility(
                visible = showBackToTop ?: shouldShowBackToTop.value,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start=0.dp, top=0.dp, end= ThemeDimens.dimen13, bottom= backToTopBottomPadding),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                SmallFloatingActionButton(
                    onClick = {
                        backToTopScope.launch {
                            // The two child coroutines run concurrently: the header slides back
                            // into view while onBackToTop resets the page content.
                            launch {
                                val startOffset = nestedScrollOffset.value
                                // Animates from the current offset to 0 over 500 ms, writing each
                                // frame's value into the shared offset, which moves the column
                                // through the layout block.
                                animate(startOffset, 0f, animationSpec = tween(durationMillis = 500)) { value, _ ->
                                    nestedScrollOffset.value = value
                                }
                            }
                            launch {
                                onBackToTop()
                            }
                        }
                    },
                    shape = RoundedCornerShape(50),
                    containerColor = ThemeColors.swatch11.copy(alpha = 0.8f),
                    content = {
                        VectorImage(
                            id = R.drawable.vector_caret_up,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.padding(10.dp).size(ThemeDimens.thumbSmall40).clip(shape=RoundedCornerShape(ThemeDimens.thumbSmall40V2Radius)).background(ThemeColors.swatch12),
                            colorFilter = ColorFilter.tint(ThemeColors.swatch24),
                        )
                    }
                )
            }
        }
    }
}
