/*
 * Shows a pull-to-refresh, paginated list whose content is chosen by the view model's type string:
 * news items for "NEWS_CATEGORY", reports for "RESEARCH_SOURCE", and a centered hint for anything
 * else. The model's list, report and UI-state flows are collected in a lifecycle-aware way, and
 * the refresh and load-more gestures call back into the model, which updates those flows and
 * causes recomposition. Tapping a row first marks it read through the model and then opens
 * WebViewActivity with a Bundle describing the item.
 */
package app.contract

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import calendar.funds.HomeNewsItem
import com.melretra.qeubee.mobile.home.viewmodel.HomeImportantNewsListViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.ShareSourceTags
import com.melretra.qeubee.mobile.tool.WebViewActivity
import app.compose.widget.RefreshList
import app.compose.widget.QAppBar
import app.theme2.ThemeColors
import rc.DateFormatter2

@Composable
fun HomeImportantNewsListPage(
    model: HomeImportantNewsListViewModel = viewModel()
){
    // Title and type are read as plain properties rather than collected as flows, so the branch
    // picked below follows whatever type holds when this runs.
    val  title = model.title
    val  type = model.type
    // Both lists are collected whatever the type is, but only the list matching the type is
    // rendered.
    val newsList = model.listData.collectAsStateWithLifecycle()
    val reportList = model.reportData.collectAsStateWithLifecycle()
    // One shared UI state drives the refresh, load-more and end-reached flags for both list
    // branches.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // The safe cast gives null when the context is not an Activity; a tap then still marks the row
    // read but opens nothing.
    val activity = LocalContext.current as? Activity
    // Every row shares the same detail URL and differs only by the id put in the Bundle.
    val url = AppUrls.Links.current.detailUrl()
    Scaffold(
        topBar = { QAppBar(title) },
        content = {innerPadding ->
            val state = uiState.value
            val isRefreshing = state.isRefreshing
            val isLoadingMore = state.isLoadingMore
            val showFooterError = state.isRefreshing || state.isLoadingMore
            when (type) {
                "NEWS_CATEGORY" -> {

                    val items = newsList.value
                    // isWaiting gets showFooterError, which is true while either a refresh or a
                    // load-more is running; for example, isRefreshing false and isLoadingMore true
                    // gives true.
                    RefreshList(
                        modifier = Modifier.padding(innerPadding),
                        isEmpty = items.isEmpty(),
                        isRefreshing = isRefreshing,
                        refreshCallback = { model.onRefresh() },
                        isWaiting = showFooterError,
                        isEndReached = state.isEndReached,
                        isLoadingMore = isLoadingMore,
                        loadMoreCallback = { model.onLoadMore() },
                    ) {
                        // Keys join the type and the item id, so type "NEWS_CATEGORY" with id "42"
                        // gives "home_news_NEWS_CATEGORY_42". Each id should appear only once in
                        // the list so that every row's key is distinct.
                        items(
                            count = items.size,
                            key = { index ->
                                "home_news_${type}_${items[index].id}"
                                },
                            itemContent =
                                {seatch-> var item = items[seatch]
                                    HomeNewsItem(
                                        title = item.title,
                                        subtitle = DateFormatter2.formatDate(item.publishTimeStamp.toString()),
                                        titleColor = if (item.isRead) ThemeColors.swatch60 else ThemeColors.swatch24,

                                        onClick = {
                                            model.markNewsAsRead(item)
                                            activity?. let{
                                                // markNewsAsRead runs before the launch, so the
                                                // row's read state is updated before the user leaves
                                                // the screen; a read row takes swatch60 and an
                                                // unread one swatch24.
                                                var bundle = Bundle()
                                                bundle.putString("title", item.title)
                                                bundle.putString("url", url)
                                                bundle.putString("id" , item.id)
                                                bundle.putBoolean("showShare", true)
                                                bundle.putBoolean("showImg", true)
                                                // The share tag is the only Bundle value that
                                                // differs from the report branch, where
                                                // SPBlogResearch is used instead.
                                                bundle.putString("sourceForShare", ShareSourceTags.SPBlogArticle.tag)
                                                WebViewActivity.start(it, bundle)
                                            }
                                        }
                                    )
                                }
                        )
                    }


                }
                "RESEARCH_SOURCE" -> {
                    // This branch mirrors the news branch, but it passes publishTime to the date
                    // formatter as it is, whereas news items convert publishTimeStamp with
                    // toString first.
                    val items = reportList.value
                    RefreshList(
                        modifier = Modifier.padding(innerPadding),
                        isEmpty = items.isEmpty(),
                        isRefreshing = isRefreshing,
                        refreshCallback = { model.onRefresh() },
                        isWaiting = showFooterError,
                        isEndReached = state.isEndReached,
                        isLoadingMore = isLoadingMore,
                        loadMoreCallback = { model.onLoadMore() },
                    ) {
                        // The key prefix is the same as in the news branch; the type part of the
                        // key still keeps the two branches' keys apart.
                        items(
                            count = items.size,
                            key = { index ->
                                "home_news_${type}_${items[index].id}"
                            },
                            itemContent =
                                {seatch-> var item = items[seatch]
                                    HomeNewsItem(
                                        title = item.title,
                                        subtitle = DateFormatter2.formatDate(item.publishTime),
                                        titleColor = if (item.isRead) ThemeColors.swatch60 else ThemeColors.swatch24,

                                        onClick = {
                                            model.markReportAsRead(item)
                                            activity?. let{
                                                // The report is marked read through markReportAsRead
                                                // before the page opens, so its title colour changes
                                                // the same way as a news row.
                                                var bundle = Bundle()
                                                bundle.putString("title", item.title)
                                                bundle.putString("url", url)
                                                bundle.putString("id" , item.id)
                                                bundle.putBoolean("showShare", true)
                                                bundle.putBoolean("showImg", true)
                                                bundle.putString("sourceForShare", ShareSourceTags.SPBlogResearch.tag)
                                                WebViewActivity.start(it, bundle)
                                            }
                                        }
                                    )
                                }
                        )
                    }
                }
                else -> {
                    // Unknown list type: show a hint instead of a list
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = BiasAlignment(0f, -0.5f)) {
                        // The hint sits horizontally centered, halfway between the vertical center
                        // and the top, because of BiasAlignment(0f, -0.5f), and it appears for any
                        // type other than the two handled above.
                        Text(
                            text = "无法识别该类型，请联系客服或尝试升级 app",
                            color = ThemeColors.swatch25,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
        )
}
