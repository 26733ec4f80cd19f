/*
 * Shows a horizontal carousel whose item list is padded with a copy of the last item in front and
 * a copy of the first item at the end, so paging past either end lands on a copy that
 * InfinitePageCollector swaps for the real page. A timed effect advances one page at a time while
 * the shared userScrolling flag is false. Pointer presses and lifecycle pauses set that flag, and
 * releases and resumes clear it. A dot indicator maps the current page back to a real item index
 * and animates the selected dot.
 */
package app.compose.widget

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.theme2.ThemeDimens
import kotlinx.coroutines.delay

/**
 * 分页轮播组件
 *
 * @param items 数据源
 * @param modifier 外层 Modifier
 * @param autoScrollMillis 自动滚动间隔毫秒
 * @param autoScroll 是否启用自动滚动
 * @param showIndicator 是否显示指示器
 * @param indicatorAlignment 指示器对齐方式
 * @param content item 内容
 */
@Composable
fun pagedSwiper(
    items: List<Any?>,
    modifier: Modifier = Modifier,
    autoScrollMillis: Long = 3000,
    autoScroll: Boolean = true,
    showIndicator: Boolean = true,
    indicatorAlignment: Alignment = Alignment.BottomEnd,
    content: @Composable (Any?) -> Unit,
) {
    // An empty list returns before any state is remembered, so nothing is drawn.
    if (items.isEmpty()) return

    val pagerItems = remember(items) {
        // For [A, B, C] this gives [C, A, B, C, A]; a single item stays unpadded, which is why
        // every looping step below is guarded by items.size > 1.
        if (items.size > 1) (listOf(items.last()) + items + items.first()) else items
    }

    // Page 1 is the first real item once the list is padded.
    val pagerState = rememberPagerState(
        initialPage = if (items.size > 1) 1 else 0,
        pageCount = { pagerItems.size }
    )

    var userScrolling by remember { mutableStateOf(false) }

    if (items.size > 1) {
        // 自动滚动逻辑
        val settledPage = pagerState.settledPage
        // Keyed on settledPage, userScrolling and autoScroll, so each settle, press, release,
        // pause or resume cancels the loop and restarts the wait from a full interval.
        LaunchedEffect(settledPage, userScrolling, autoScroll) {
            if (!autoScroll || userScrolling) return@LaunchedEffect
            delay(autoScrollMillis)
            while (true) {
                // A page is skipped rather than queued while a drag or animation is still moving
                // the pager.
                if (!pagerState.isScrollInProgress) {
                    // From the last real page this moves onto the trailing copy, which the
                    // collector then replaces with page 1.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
                delay(autoScrollMillis)
            }
        }

        // 滚动到边界时跳到对应端
        LaunchedEffect(pagerState.settledPage) {
            // snapshotFlow emits the current settled page as soon as collection starts, so each
            // restart checks the page that just settled.
            snapshotFlow { pagerState.settledPage }.collect(InfinitePageCollector(pagerState))
        }

        // 生命周期监听
        val lifecycleOwner = LocalLifecycleOwner.current
        // Re-registered if the lifecycle owner changes, and removed on dispose so the observer
        // does not outlive this composable.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> userScrolling = false
                    // Treating a pause like a press stops auto-scrolling while the screen is in
                    // the background.
                    Lifecycle.Event.ON_PAUSE -> userScrolling = true
                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }

    val contentModifier = modifier
        .graphicsLayer { compositingStrategy = CompositingStrategy.ModulateAlpha }
        .pointerInput(Unit) {
            // Events are only read here, never consumed, so the pager still receives the drag;
            // userScrolling just mirrors whether a finger is down.
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    when (event.type) {
                        PointerEventType.Press -> userScrolling = true
                        PointerEventType.Release -> userScrolling = false
                    }
                }
            }
        }

    Box(
        modifier = contentModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Keys for the two padding pages (index 0 and items.size + 1) are strings, so they never
        // collide with the integer keys of the real pages.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
            key = { index ->
                if (index <= 0 || index > items.size) "edge_${index}" else index
            }
        ) { page ->
            content(pagerItems[page])
        }

        // A single item gets no indicator, because there is nothing to page through.
        if (showIndicator && items.size > 1) {
            val indicatorPadding = Modifier
                .align(indicatorAlignment)
                .padding(horizontal = ThemeDimens.dimen13, vertical = 12.dp)
            isolatedIndicator(pagerState, items.size, indicatorPadding)
        }
    }
}

@Composable
private fun isolatedIndicator(pagerState: PagerState, realItemsCount: Int, modifier: Modifier) {
    val realPage by remember(pagerState, realItemsCount) {
        // With 3 items and 5 pages, page 0 maps to 2, page 4 maps to 0, and page 2 maps to 1.
        derivedStateOf {
            val page = pagerState.currentPage
            when (page) {
                0 -> realItemsCount - 1
                pagerState.pageCount - 1 -> 0
                else -> page - 1
            }
        }
    }

    dotIndicator(realItemsCount, realPage, modifier)
}

@Composable
fun dotIndicator(
    itemCount: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    selectedColor: Color = Color(0xFF97BCB8),
    unselectedColor: Color = Color(0xFF152C2D),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // key(index) ties each dot's transition state to its position, so only the dots whose
        // selection changes animate.
        repeat(itemCount) { index ->
            key(index) {
                dotItem(isSelected = index == selectedIndex, selectedColor, unselectedColor)
            }
        }
    }
}

@Composable
private fun dotItem(
    isSelected: Boolean,
    selectedColor: Color,
    unselectedColor: Color,
) {
    // One transition drives both the width, from 8dp to 15dp, and the color, so they change in
    // step; the height stays 4dp and CircleShape rounds the ends.
    val transition = updateTransition(isSelected, label = "dot")

    val width by transition.animateDp(
        label = "width",
    ) { selected ->
        if (selected) 15.dp else 8.dp
    }

    val color by transition.animateColor(
        label = "color",
    ) { selected ->
        if (selected) selectedColor else unselectedColor
    }

    Box(
        modifier = Modifier
            .size(width, 4.dp)
            .clip(CircleShape)
            .background(color),
    )
}
