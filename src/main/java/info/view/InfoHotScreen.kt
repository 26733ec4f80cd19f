/*
 * InfoHotScreen reads the tab list and breaking news from InfoHotViewModel. It lays out an
 * optional breaking row above an inner tab pager that is linked with the parent pager. Three tab
 * keys open fixed screens, and every other key opens InfoHotSubScreen, which keeps a view model
 * per tab for its day-grouped list, important-only switch, refresh and paging. First requests wait
 * until a page is visible: the outer screen waits for shouldComposeTopChild, and each sub page
 * waits until it is current and settled. Tapping the breaking row or a news item opens the article
 * in WebViewActivity, and a tapped item is marked read first.
 */
package info.view

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.widget.PagerLinkageScaffold
import app.compose.widget.QLargeTabString
import app.compose.widget.RefreshList
import app.info.widget.NewsHeaderSwitch
import app.info.widget.NewsItemWidget
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListDataModel
import com.melretra.qeubee.mobile.info.model.InfoNavItemTab
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotSubViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import rc.DateFormatter2
import info.news.InfoBillNewsScreen
import track.TrackReporter

/**
 * 热点: the breaking line, then the hot tabs (收藏, 7x24, 票据快讯 and the server's news tabs), each
 * page its own list.
 */
@Composable
fun InfoHotScreen(
    pagerState: PagerState,
    pageIndex: Int,
    shouldComposeTopChild: Boolean,
    viewModel: InfoHotViewModel = viewModel(),
) {
    val tabs by viewModel.hotNav.collectAsStateWithLifecycle()
    val breaking by viewModel.breakingData.collectAsStateWithLifecycle()
    // This is null when the context is not an Activity, and openArticle then does nothing.
    val activity = LocalContext.current as? Activity
    // The page count lambda reads tabs each time, so the inner pager follows changes to the tab
    // list.
    val hotPagerState = rememberPagerState(pageCount = { tabs.size })

    // Restarts whenever the flag changes but requests only when it becomes true, so hiding the
    // page never triggers a load.
    LaunchedEffect(shouldComposeTopChild) {
        if (shouldComposeTopChild) viewModel.onFirstRequest()
    }

    Column {
        // Only the first breaking item is shown. With an empty list the row is left out and the
        // tabs sit at the top.
        breaking.firstOrNull()?.let { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.swatch17)
                    .clickable { openArticle(activity, item.id, item.title) }
                    .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15)
            ) {
                Text(text = "快讯", color = ThemeColors.swatch21, fontSize = 13.sp)
                // The title is cut to one line with an ellipsis, so the row keeps its height.
                Text(
                    text = item.title,
                    color = ThemeColors.swatch24,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(start = ThemeDimens.dimen4)
                )
            }
        }
        // The scaffold receives the parent pager with this page's index as well as the inner
        // pager. Tab clicks reach it through onSelectPage.
        PagerLinkageScaffold(
            tabs = tabs,
            parentPagerState = pagerState,
            parentPage = pageIndex,
            pagerState = hotPagerState,
            tabBarContent = { selectedIndex, onSelectPage ->
                QLargeTabString(
                    selectedIndex = selectedIndex,
                    tabs = tabs.map { it.title },
                    showIndicator = true,
                    pagerState = hotPagerState,
                    onTabClick = onSelectPage,
                )
            },
            pageContent = { page, tab ->
                val item = tab as InfoNavItemTab
                val isCurrentPage = shouldComposeTopChild &&
                    hotPagerState.currentPage == page && hotPagerState.settledPage == page
                LaunchedEffect(isCurrentPage) {
                    // Reports the tab's point code when the page becomes both current and settled,
                    // not while a swipe passes over it. A page revisited later reports again.
                    if (isCurrentPage) TrackReporter.report(item.pointCode)
                }
                when (item.key) {
                    "Info_Collection" -> InfoCollectionScreen()
                    "Market_News" -> InfoWallStreetScreen()
                    "Bill_Assistant" -> InfoBillNewsScreen()
                    else -> InfoHotSubScreen(item.key, isCurrentPage)
                }
            },
        )
    }
}

/**
 * One server tab's news, grouped by day, newest first; "只看重要" keeps the important ones.
 */
@Composable
fun InfoHotSubScreen(tab: String, isSelected: Boolean) {
    // One view model per tab, so each page keeps its own list.
    val model: InfoHotSubViewModel = viewModel(key = "infoHot_$tab")
    // Collection follows the lifecycle, so updates pause while the screen is below STARTED.
    val listData by model.listData.collectAsStateWithLifecycle()
    val showImportant by model.showImportant.collectAsStateWithLifecycle()
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val activity = LocalContext.current as? Activity

    // Runs when the page first enters composition and again if the tab key changes.
    LaunchedEffect(tab) { model.initTab(tab) }
    // Keyed on both values, so a page that becomes selected again calls onFirstRequest again.
    LaunchedEffect(isSelected, tab) {
        if (isSelected) model.onFirstRequest(tab)
    }

    Column {
        // The switch holds no state of its own: it shows showImportant and sends each change to
        // toggleImportant.
        NewsHeaderSwitch(
            modifier = Modifier.padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15),
            title = "只看重要",
            checked = showImportant,
            onCheckedChange = { model.toggleImportant(it) },
        )
        // The empty view appears only when the list is empty and no first load is running.
        // isLoading2, not isLoading, drives the refresh indicator. canLoadMore and isEndReached
        // both come from hasMore, so they always agree.
        RefreshList(
            isEmpty = listData.isEmpty() && !uiState.isLoading,
            isRefreshing = uiState.isLoading2,
            refreshCallback = { model.onRefresh() },
            isLoadingMore = uiState.isLoadingMore,
            canLoadMore = uiState.hasMore,
            isEndReached = !uiState.hasMore,
            loadMoreCallback = { model.onLoadMore() },
        ) {
            // Each day group adds a date header followed by its news items to the same lazy list.
            for (group in listData) {
                item(key = "date_${tab}_${group.date}") {
                    Text(
                        text = group.date,
                        color = ThemeColors.swatch60,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen4)
                    )
                }
                // The key combines tab, date and news id, so the same news under two dates stays
                // distinct and item state survives list updates.
                items(group.list, key = { "news_${tab}_${group.date}_${it.id}" }) { news ->
                    NewsItemWidget(
                        title = news.title,
                        tailText = DateFormatter2.format(news.publishTimeStamp, "HH:mm"),
                        titleColor = newsColor(news),
                        modifier = Modifier
                            .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15)
                            .clickable {
                                // Marks the item read before the article opens, so the model's
                                // read state is updated first.
                                model.markAsRead(news)
                                openArticle(activity, news.id, news.title)
                            }
                    )
                }
            }
        }
    }
}

/** Read news is dimmed; unread important news is marked. */
private fun newsColor(news: InfoHotNewsListDataModel) = when {
    // isRead is tested first, so a read important item is dimmed rather than marked.
    news.isRead -> ThemeColors.swatch60
    // Importance is the text "1", and any other value, null included, counts as ordinary.
    news.importanceLevel == "1" -> ThemeColors.swatch48
    else -> ThemeColors.swatch24
}

/**
 * Every article gets the same detail URL. The article's id and title travel as separate extras.
 */
private fun openArticle(activity: Activity?, id: String, title: String) {
    // Without an Activity no page can be started, so the tap is ignored.
    activity ?: return
    val bundle = Bundle().apply {
        putString("title", title)
        putString("url", AppUrls.WebPage.detailUrl())
        putString("id", id)
        // Sharing and images are turned on for every article opened here.
        putBoolean("showShare", true)
        putBoolean("showImg", true)
    }
    WebViewActivity.start(activity, bundle)
}
