/*
 * Renders a home news section as one lazy column, with a horizontally scrolling row of category
 * tiles on top and the article list below it. Tab, list and UI state come from
 * HomeImportantNewsViewModel, and the refreshing flag comes from a HomeShareViewModel scoped to
 * the hosting activity, so a refresh started anywhere in that activity reloads this list. Loading,
 * error, paging and empty flags go to QLazyColumn, which calls back into the model to load more.
 * Tapping a tile opens HomeImportantNewsListActivity for that category. Tapping an article marks
 * it read and opens it in WebViewActivity.
 */
package app.contract

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import calendar.funds.HomeNewsItem
import com.melretra.qeubee.mobile.home.ui.HomeImportantNewsListActivity
import com.melretra.qeubee.mobile.home.viewmodel.HomeImportantNewsViewModel
import com.melretra.qeubee.mobile.home.viewmodel.HomeShareViewModel
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListDataModel
import com.melretra.qeubee.mobile.tool.ShareSourceTags
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import app.compose.widget.QLazyColumn
import app.home.matrix.ImportantNewsItemData
import rc.DateFormatter2
import state.NewsListState
import track.TrackReporter
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes

@Composable
fun HomeImportantNewsScreen(model: HomeImportantNewsViewModel = viewModel()) {
    val tabsState = model.hotNav.collectAsStateWithLifecycle()
    val listState = model.listData.collectAsStateWithLifecycle()
    rememberScrollState()
    val context = LocalContext.current
    val activity = context as? Activity
    // The context must itself be a ComponentActivity, or this cast throws ClassCastException.
    // Scoping the share model to the activity is what lets a refresh flag set by another screen
    // reach this one.
    val shareModel = viewModel<HomeShareViewModel>(context as ComponentActivity)
    val refreshingState = shareModel.isRefreshing.collectAsStateWithLifecycle()
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // This value is the effect key, so the effect below restarts each time the flag flips in
    // either direction.
    val isRefreshing = readRefreshing(refreshingState)

    // 下拉刷新时重新拉取数据
    LaunchedEffect(isRefreshing) {
        // The flag is read again inside the effect, so only a flip to true calls onRefresh. The
        // restart caused by the flip back to false does nothing.
        if (readRefreshing(refreshingState)) {
            model.onRefresh()
        }
    }

    // Tile backgrounds cycle through these four colours by index. For example, the fifth tile
    // (index 4) reuses the first colour, since 4 % 4 = 0.
    val colors = listOf(
        ThemeColors.swatch129, ThemeColors.swatch130,
        ThemeColors.swatch131, ThemeColors.swatch132
    )

    // Every article opens this same URL, and the page is told which article to show by the id put
    // in the bundle.
    val newsUrl = AppUrls.NewResearch.url()

    val state = readUiState(uiState)
    val isLoading = state.isLoading
    val isError = state.error != null
    val hasMore = state.hasMore
    // isEmpty and hasData are always opposites, so the footer is shown only when at least one
    // article exists.
    val isEmpty = readNewsList(listState).isEmpty()
    val hasData = readNewsList(listState).isNotEmpty()

    QLazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.swatch16)
            .nestedScroll(rememberNestedScrollInteropConnection()),
        isEmpty = isEmpty,
        showFooter = hasData,
        isLoading = isLoading,
        isError = isError,
        hasMore = hasMore,
        onLoadMore = remember(model) { { loadMore(model) } },
    ) {
        buildNewsList(tabsState, activity, colors, listState, model, newsUrl)
    }
}

private fun readNewsTabs(state: androidx.compose.runtime.State<List<ImportantNewsItemData>>) = state.value

private fun readNewsList(state: androidx.compose.runtime.State<List<InfoHotNewsListDataModel>>) = state.value

private fun readRefreshing(state: androidx.compose.runtime.State<Boolean>) = state.value

private fun readUiState(state: androidx.compose.runtime.State<NewsListState>) = state.value

private fun loadMore(model: HomeImportantNewsViewModel) {
    model.onLoadMore()
}

private fun androidx.compose.foundation.lazy.LazyListScope.buildNewsList(
    tabsState: androidx.compose.runtime.State<List<ImportantNewsItemData>>,
    activity: Activity?,
    colors: List<androidx.compose.ui.graphics.Color>,
    listState: androidx.compose.runtime.State<List<InfoHotNewsListDataModel>>,
    model: HomeImportantNewsViewModel,
    newsUrl: String,
) {
    // The tab row is always the first item, whether or not any articles have loaded.
    item {
        buildNewsTabRow(tabsState, activity, colors)
    }

    // With no articles, a single empty item follows the tab row and no article items are emitted.
    if (readNewsList(listState).isEmpty()) {
        item { }
        return
    }

    val items = readNewsList(listState)
    items(
        count = items.size,
        key = { index -> newsItemKey(items[index]) },
    ) { index ->
        val info = items[index]
        HomeNewsItem(
            title = info.title,
            subtitle = DateFormatter2.formatTimestamp(info.publishTimeStamp.toString()),
            titleColor = if (info.isRead) ThemeColors.swatch60 else ThemeColors.swatch24,
        ) {
            // The article is marked read before the null check, so it is marked even when no page
            // can be opened.
            model.markAsRead(info)
            if (activity != null) {
                val bundle = Bundle().apply {
                    putString("title", info.title)
                    putString("url", newsUrl)
                    putString("id", info.id)
                    putBoolean("showShare", true)
                    putBoolean("showImg", true)
                    // Tags the web page's share action with its source.
                    putString("sourceForShare", ShareSourceTags.SPBlogArticle.tag)
                }
                WebViewActivity.start(activity, bundle)
            }
        }
    }
}

@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.buildNewsTabRow(
    tabsState: androidx.compose.runtime.State<List<ImportantNewsItemData>>,
    activity: Activity?,
    colors: List<androidx.compose.ui.graphics.Color>,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = ThemeDimens.dimen14),
        contentPadding = PaddingValues(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        buildNewsTabItems(tabsState, colors, activity)
    }
}

private fun androidx.compose.foundation.lazy.LazyListScope.buildNewsTabItems(
    tabsState: androidx.compose.runtime.State<List<ImportantNewsItemData>>,
    colors: List<androidx.compose.ui.graphics.Color>,
    activity: Activity?,
) {
    val items = readNewsTabs(tabsState)
    items(
        count = items.size,
        key = { index -> newsTabKey(index, items[index]) },
    ) { index ->
        val item = items[index]
        Box(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        0f to colors[index % colors.size],
                        1f to ThemeColors.swatch29,
                    ),
                    shape = ThemeShapes.cornerShapeB,
                )
                .padding(ThemeDimens.dimen13)
                .clickable {
                    // The tap is reported on every click, even when there is no activity to
                    // navigate from.
                    TrackReporter.report(item.pointCode)
                    if (activity != null) {
                        // The list screen receives the tile's title, key and type under these
                        // extra names, which it must read back using the same strings.
                        val intent = Intent(activity, HomeImportantNewsListActivity::class.java).apply {
                            putExtra("HomeImportantNewsTypeName", item.title)
                            putExtra("HomeImportantNewsKey", item.key)
                            putExtra("HomeImportantNewsType", item.type)
                        }
                        activity.startActivity(intent)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            androidx.compose.material3.Text(
                text = item.title,
                color = ThemeColors.swatch24,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * For example, index 2 with key "x" gives "home_news_tab_2_x".
 */
private fun newsTabKey(index: Int, item: ImportantNewsItemData): Any = "home_news_tab_${index}_${item.key}"

/**
 * For example, an article with id "42" gives "home_news_42".
 */
private fun newsItemKey(item: InfoHotNewsListDataModel): Any = "home_news_${item.id}"
