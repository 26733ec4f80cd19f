/*
 * Shows a two-page futures screen with an app bar, a tab row and a horizontal pager, and keeps the
 * tabs and pages in step through the view model. The selected tab index comes from the model's
 * currentSelectedTabIndex flow. A tab click scrolls the pager through onTabClick. Each page change
 * goes through TabIndexCollector into the model, which then moves the tab highlight. Both pages
 * get the same model instance.
 */
package app.brinoto

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melretra.qeubee.mobile.commonpage.viewmodel.BrinoToViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import app.compose.widget.QAppBar
import app.compose.widget.QLargeTabString
import app.futures.quotes.FuturesQuotesScreen
import app.futures.quotes.FuturesTradeDetailScreen
import app.resources.ResourceIdsMain
import app.theme2.ThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 期货详情页：顶部标题栏右侧带搜索按钮，下方为 tab 栏与 `HorizontalPager`。
 * - 第 0 页 `FuturesQuotesScreen`（报价行情）
 * - 第 1 页 `futuresTradeDetailScreen`（成交详情）
 *
 * 点击 tab 会滚动 pager，pager 翻页会同步更新选中的 tab。
 */
@Composable
fun BrinoToPage(
    model: BrinoToViewModel = viewModel()
) {
    val title = model.title
    // The safe cast gives null when the context is not an Activity, and the search button then
    // does nothing.
    val activity = LocalContext.current as? Activity
    // Collection runs only while the lifecycle is at least STARTED, and each new index recomposes
    // the tab row.
    val currentSelectedTabIndexState by model.currentSelectedTabIndex.collectAsStateWithLifecycle()
    // The order of these titles must match the page numbers handled in PageContent, because the
    // pager's page count is taken from this list's size.
    val titles = listOf("报价行情", "成交详情")
    val scope = rememberCoroutineScope()
    // This returns 2 for the current list. A title added without a matching branch in PageContent
    // would show an empty page.
    val pagerState = rememberPagerState(pageCount = { countTabs(titles) })
    // pager 翻页时同步选中的 tab
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the first page (0) and then only distinct later values, so the model
        // is not sent repeated indexes.
        snapshotFlow { pagerState.currentPage }
            .collect(TabIndexCollector(model))
    }
    Column {
        QAppBar(
            title = title,
            showCustomContent = true,
            customContent = {
                SearchButton(activity)
            },
        )


        // The highlight follows the model, not pagerState directly, so it changes only after the
        // collector has pushed the new page into the model.
        QLargeTabString(
            tabs = titles,
            selectedIndex = currentSelectedTabIndexState,
            arrangement = Arrangement.Center,
            onTabClick = { index ->
                onTabClick(scope, pagerState, index)
            },
        )

        // With one extra page kept beyond the viewport and only two pages, both screens stay
        // composed while either is visible.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 1,
            userScrollEnabled = true,
        ) { page ->
            PageContent(model, page)
        }
    }
}

@Composable
internal fun SearchButton(activity: Activity?) {
    Box(
        modifier = Modifier
            .width(48.dp)
            .fillMaxHeight()
            .clickable {
                openSearch(activity)
            },
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = ResourceIdsMain.searchIcon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(ThemeColors.swatch24),
        )
    }
}

internal fun openSearch(activity: Activity?) {
    // The explicit intent is started from the activity itself, so no new-task flag is needed.
    activity?.startActivity(Intent(activity, SearchActivity::class.java))
}

internal fun onTabClick(scope: CoroutineScope, pagerState: PagerState, index: Int) {
    // scrollToPage suspends, so it needs a coroutine. It jumps without animation, and the page
    // change then reaches the model through the snapshotFlow collector.
    scope.launch { pagerState.scrollToPage(index) }
}

@Composable
internal fun PageContent(model: BrinoToViewModel, page: Int) {
    // Page numbers other than 0 and 1 render nothing.
    when (page) {
        0 -> FuturesQuotesScreen(viewModel = model)
        1 -> FuturesTradeDetailScreen(viewModel = model)
    }
}

internal fun countTabs(titles: List<String>): Int {
    return titles.size
}
