/*
 * Shows a live-stream list with pull-to-refresh and load-more, driven by InfoClassViewModel. The
 * list and UI state flows are collected with lifecycle awareness and passed to RefreshList, whose
 * refresh and load-more callbacks go back to onRefresh and onLoadMore. Tapping an item opens
 * playback for that stream's id.
 */
package info.view

import android.app.Activity
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.widget.RefreshList
import app.info.widget.LiveItem
import app.live.util.ToastHelper
import com.melretra.qeubee.mobile.info.viewmodel.InfoClassViewModel
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import playback.PlaybackNavigator

/**
 * 热门直播列表
 */
@Composable
fun InfoClassScreen(
    model:  InfoClassViewModel = viewModel(),
) {
    val listState = model.listData.collectAsStateWithLifecycle()
    val uiStateNew = model.uiState.collectAsStateWithLifecycle()
    val scrollState = rememberLazyListState()
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    //宽高比 16:9.
    val itemWidth = screenWidth * 0.4f
    // On a 360dp screen, items are 144dp wide and 81dp tall.
    val itemHeight = itemWidth * 9f / 16f
    // The remaining 60% goes to the text area, so the two widths add up to the screen width.
    val contentWidth = screenWidth * 0.6f
    // The safe cast gives null when the context is not an Activity, and taps then do nothing.
    val activity = LocalContext.current as? Activity

    // The refresh spinner follows only isLoading2, while isWaiting also counts isLoading.
    RefreshList(
        isEmpty = listState.value.isEmpty(),
        listState = scrollState,
        isRefreshing = uiStateNew.value.isLoading2,
        refreshCallback = {
            model.onRefresh()
        },
        isWaiting = uiStateNew.value.isLoading2 || uiStateNew.value.isLoading,
        canLoadMore = uiStateNew.value.hasMore,
        loadMoreCallback = {
            ToastHelper.logVerbose("live======loadMore")
            model.onLoadMore()
        }
    ) {
        items(
            items = listState.value,
            key = { item ->
                "live_" + item.id
            },
            contentType = {
                "live_item"
            }
        ) { bean ->
            LiveItem(itemWidth, itemHeight, bean, contentWidth) {
                openLiveRoom(activity, bean)
            }
        }
    }
}

private fun openLiveRoom(activity: Activity?, bean: LiveHotBean) {
    // Navigation runs only when both the activity and bean.id are non-null.
    activity?.let { resolvedActivity ->
        bean.id?.let { liveId ->
            PlaybackNavigator.open(resolvedActivity, liveId)
        }
    }
}
