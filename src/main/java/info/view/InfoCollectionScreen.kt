/*
 * Shows a pull-to-refresh, paged list of collected news items from InfoCollectionViewModel, and
 * each item opens a detail web page when tapped. List data and UI state are collected with
 * lifecycle awareness, and RefreshList calls back into the model to refresh or load more. When
 * refreshOnResume is true, the screen makes a first request, refreshes on every resume and also
 * refreshes whenever InfoHotViewModel emits a refresh event.
 */
package info.view

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.effect.OnResumeEffect
import app.compose.widget.RefreshList
import rc.DateFormatter2
import app.info.widget.NewsItemWidget
import state.NewsListState
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import com.melretra.qeubee.mobile.info.model.InfoCollectionModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoCollectionViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity

@Composable
fun InfoCollectionScreen(
    listState: LazyListState = rememberLazyListState(),
    refreshOnResume: Boolean = true,
    model: InfoCollectionViewModel = viewModel()
) {
    val data = model.listData.collectAsStateWithLifecycle()
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // The cast yields null when the context is not an Activity, and tapping an item then does
    // nothing.
    val activity = LocalContext.current as? Activity
    val hotModel = viewModel<InfoHotViewModel>()
    OnResumeEffect {
        if(refreshOnResume) {
            model.resumeRefresh()
        }
    }

    // Keyed on refreshOnResume, so the effect restarts when the flag changes. collect suspends for
    // the effect's lifetime, so onFirstRequest runs once per start and each refreshEvent emission
    // calls onRefresh.
    LaunchedEffect(refreshOnResume) {
        if(refreshOnResume) {
            model.onFirstRequest()
            hotModel.refreshEvent.collect {
                model.onRefresh()
            }
        }
    }

    val isEmpty = data.value.isEmpty()

    val state: NewsListState = uiState.value

    // isWaiting covers both refreshing and loading more, while isLoadingMore is passed as false
    // and the footer is hidden.
    RefreshList(isEmpty = isEmpty, listState = listState, isRefreshing = state.isRefreshing,
        refreshCallback = {
        model.onRefresh()
    }, isWaiting = state.isRefreshing || state.isLoadingMore, canLoadMore = state.hasMore,
        isLoadingMore = false,
        isEndReached =  state.isEndReached, loadMoreCallback = {
            model.onLoadMore()
        }, showFooter = false){
        // Keys must be unique in a lazy list, so two items sharing an id would fail at runtime.
        items(items = data.value,
            key = { it: InfoCollectionModel ->
                "list_${it.id}"
            }) { model ->
            Column {
                // For example, a publish time of 7 March 14:05 shows as "03/07 14:05".
                NewsItemWidget(
                    model.title, DateFormatter2.format(
                        model.publishDate, pattern = "MM/dd HH:mm"
                    ), modifier = Modifier
                        .padding(
                            horizontal = ThemeDimens.dimen13,
                            vertical = ThemeDimens.dimen15
                        ).clickable {
                            activity?.apply {
                                val bundle = Bundle()
                                bundle.putString("title", model.title)
                                // Every item opens the same detail URL, and the page is told which
                                // item to show only through the "id" extra.
                                bundle.putString("url", AppUrls.WebPage.detailUrl())
                                bundle.putString("id", model.id)
                                bundle.putBoolean("showShare", true)
                                bundle.putBoolean("showImg", true)
                                WebViewActivity.start(this, bundle)
                            }
                        },
                    titleColor = if (model.isRead) ThemeColors.swatch60 else ThemeColors.swatch24
                )
            }
        }
    }
}
