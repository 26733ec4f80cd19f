package app.compose.widget

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll

import app.posture.rememberPagerLinkageConnection

import kotlinx.coroutines.launch

/**
 * 横向 Pager 与父 Pager 嵌套滚动联动的骨架。
 *
 * @param tabs 页签列表；为空且 [keepPagerWhenEmpty] 为 false 时显示 [progressContent]；
 * @param hideTabBar 为 true 时不渲染 Tab 栏与子页 Pager，替换为 [dividerContent]；
 * @param keepPagerWhenEmpty 为 true 时即使 [tabs] 为空也渲染 Tab 栏与子页 Pager；
 * @param parentPagerState 父 Pager 的状态，用于嵌套滚动联动；
 * @param parentPage 自身在父 Pager 中的页码；
 * * [modifier] 作用于外层 Column，默认填满父容器；
 * * [pagerState] 子页 Pager 状态，默认页数为 [tabs] 的数量；
 * * [userScrollEnabled] 决定子页横向滑动；
 * * [beyondBoundsPageCount] 默认 1：预组合相邻页面的数量；
 * * [dividerContent]：[hideTabBar] 时替换 Tab+Pager 的区域；
 * * [progressContent]：[tabs] 为空时的占位；
 * * [tabBarContent]：Tab 区自定义插槽；
 *   参数为 `(selectedIndex, onSelectPage)`，`onSelectPage(index)` 会 `scrollToPage`；
 * * [pageContent]：每页内容；参数 `(pageIndex, tab)`；
 */
@Composable
fun PagerLinkageScaffold(
    tabs: List<Any>,
    hideTabBar: Boolean = false,
    keepPagerWhenEmpty: Boolean = false,
    parentPagerState: PagerState,
    parentPage: Int,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState { tabs.size },
    userScrollEnabled: Boolean = true,
    beyondBoundsPageCount: Int = 1,
    dividerContent: @Composable () -> Unit = ComposableSingletons2.previewFirst,
    progressContent: @Composable () -> Unit = ComposableSingletons2.previewSecond,
    tabBarContent: @Composable (selectedIndex: Int, onSelectPage: (Int) -> Unit) -> Unit,
    pageContent: @Composable (page: Int, tab: Any) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // The connection receives tabs.size, not pagerState.pageCount, so a custom pagerState with
    // another count is not reflected here.
    val pagerConnection = rememberPagerLinkageConnection(
        childPagerState = pagerState,
        parentPagerState = parentPagerState,
        childPageCount = tabs.size,
        parentPageCount = parentPagerState.pageCount,
    )

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The empty check comes first, so empty tabs show progressContent even when hideTabBar is
        // true.
        if (tabs.isEmpty() && !keepPagerWhenEmpty) {
            progressContent()
        } else if (hideTabBar) {
            // The bias centers the divider horizontally and places it halfway between the center
            // and the top.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = BiasAlignment(0f, -0.5f),
            ) {
                dividerContent()
            }
        } else {
            // Empty tabs reach this branch when keepPagerWhenEmpty is true, and coerceIn(0, -1)
            // would throw, so index 0 is used.
            val selectedIndex = if (tabs.isEmpty()) {
                0
            } else {
                // currentPage can fall outside the tab range, for example 5 with 3 tabs; coercing
                // gives 2.
                pagerState.currentPage.coerceIn(0, tabs.lastIndex)
            }
            tabBarContent(selectedIndex) { page ->
                if (tabs.isNotEmpty()) {
                    // scrollToPage suspends, so it runs in the composition scope; with no tabs the
                    // call is ignored.
                    scope.launch { pagerState.scrollToPage(page) }
                }
            }

            // Providing null removes the overscroll effect for everything inside this pager.
            CompositionLocalProvider(LocalOverscrollFactory provides null) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(pagerConnection),
                    beyondViewportPageCount = beyondBoundsPageCount,
                    userScrollEnabled = userScrollEnabled,
                    key = remember(tabs) { PagerKeyFunc(tabs) },
                ) { page ->
                    val tab = tabs.getOrNull(page) ?: return@HorizontalPager
                    // Pages without a matching tab have already returned empty.
                    pageContent(page, tab)
                }
            }
        }
    }
}

/**
 * 为 [HorizontalPager] 的 `key` 参数提供函数：以 [tabs] 对应项的 [Object.hashCode] 及其前面同
 * hashCode 项的个数作 key，相等或 hashCode 相同的页签也各有唯一 key；无对应项时返回页码下标。
 */
private fun PagerKeyFunc(tabs: List<Any>): (Int) -> Any = { page ->
    tabs.getOrNull(page)?.let { tab -> tab.hashCode() to tabs.take(page).count { it.hashCode() == tab.hashCode() } } ?: page
}
