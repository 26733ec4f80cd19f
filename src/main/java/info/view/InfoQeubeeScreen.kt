/*
 * Shows a pull-to-refresh screen of live streams. It has an optional banner carousel at the top, a
 * tab row that stays pinned, and a list of live items that loads more pages. InfoQeubeeScreen
 * collects five view-model flows as lifecycle-aware State, works out the item sizes from the
 * screen width, and passes everything to RefreshList. The content lambda of RefreshList calls
 * buildRefreshList to emit the lazy items. Refresh, load-more and tab clicks go back to the view
 * model. Taps on a banner or a row reach openLiveRoom, which opens playback only when both an
 * Activity and an item id exist.
 */
package info.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melretra.qeubee.mobile.info.model.InfoQeubeeTitleBean
import com.melretra.qeubee.mobile.info.viewmodel.InfoQeubeeViewModel
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import app.info.widget.LiveItem
import playback.PlaybackNavigator
import state.NewsListState
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.live.util.ToastHelper
import app.compose.widget.AsyncImage
import app.compose.widget.AsyncImageOptions
import app.compose.widget.QCircleTab
import app.compose.widget.RefreshList
import app.compose.widget.pagedSwiper

@Composable
fun InfoQeubeeScreen(modifier: Modifier = Modifier, viewModel: InfoQeubeeViewModel = viewModel()) {
    val banners = viewModel.bannerData.collectAsStateWithLifecycle()
    val titles = viewModel.titleData.collectAsStateWithLifecycle()
    val listItems = viewModel.listData.collectAsStateWithLifecycle()
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val selectedTab = viewModel.selectedTabIndex.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // item sizes derive from the screen width
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // For example, a 360dp-wide screen gives an item width of 144dp, an item height of 81dp (9 ×
    // 144 / 16) and a content width of 216dp.
    val itemWidth = 0.4f * screenWidth
    val itemHeight = 9 * itemWidth / 16
    val contentWidth = screenWidth * 0.6f
    // This is null when the composition's context is not an Activity, and every later click then
    // does nothing.
    val activity = LocalContext.current as? Activity
    // full-screen loading only while nothing has been loaded yet
    val showLoading = getUiStateValue(uiState).isLoading &&
        getBanners(banners).isEmpty() &&
        getTitles(titles).isEmpty() &&
        getListItems(listItems).isEmpty()
    // Because titles is the remember key, the names are mapped again only when the title list
    // changes.
    val titleNames = remember(getTitles(titles)) { getTitles(titles).map { it.name } }
    // This is true only when all three lists are empty, so a screen with only tabs loaded still
    // counts as not empty.
    val isEmpty = getBanners(banners).size + getTitles(titles).size + getListItems(listItems).size == 0
    // Two flags are used here: isRefreshing reads isLoading2, while the full-screen wait reads
    // showLoading, which is built from isLoading.
    RefreshList(
        modifier = modifier,
        isEmpty = isEmpty,
        listState = listState,
        isRefreshing = getUiStateValue(uiState).isLoading2,
        refreshCallback = { refreshScreen(viewModel) },
        isWaiting = showLoading,
        isLoadingMore = getUiStateValue(uiState).isLoadingMore,
        canLoadMore = getUiStateValue(uiState).hasMore,
        loadMoreCallback = { loadMoreAction(viewModel) },
    ) {
        // The State holders are passed in, not their values, so each lazy item reads them inside
        // its own scope and recomposes on its own.
        buildRefreshList(
            banners,
            titleNames,
            viewModel,
            selectedTab,
            listItems,
            itemWidth,
            itemHeight,
            contentWidth,
            activity
        )
    }
}

/**
 * Each getter reads State.value, so the scope that calls it subscribes to changes in that state.
 */
private fun getBanners(state: State<List<LiveHotBean>>) = state.value
private fun getTitles(state: State<List<InfoQeubeeTitleBean>>) = state.value
private fun getListItems(state: State<List<LiveHotBean>>) = state.value
private fun getUiStateValue(state: State<NewsListState>) = state.value
private fun getSelectedTab(state: State<Int>) = state.value
private fun refreshScreen(viewModel: InfoQeubeeViewModel) {
    viewModel.onRefresh()
}

private fun loadMoreAction(viewModel: InfoQeubeeViewModel) {
    // The log line runs before the view model is asked for the next page.
    ToastHelper.logVerbose("live======loadMore")
    viewModel.onLoadMore()
}

private fun LazyListScope.buildRefreshList(
    banners: State<List<LiveHotBean>>,
    titleNames: List<String>,
    viewModel: InfoQeubeeViewModel,
    selectedTab: State<Int>,
    listItems: State<List<LiveHotBean>>,
    itemWidth: Dp,
    itemHeight: Dp,
    contentWidth: Dp,
    activity: Activity?
) {
    // The banner item is always emitted under a fixed key, even when it has nothing to show, so
    // the positions of the header and rows stay stable.
    item("live_banner", "live_banner") {
        val bannerList = getBanners(banners)
        if (bannerList.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16 / 9f),
                contentAlignment = Alignment.TopStart
            ) {
                BuildBanner(getBanners(banners))
            }
        }
    }

    // The highlighted tab follows the view model's selectedTabIndex, and a click sends the tapped
    // index to refreshListAt.
    stickyHeader("live_tab", "live_tab") {
        QCircleTab(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = ThemeColors.swatch17,
            selectedIndex = getSelectedTab(selectedTab),
            tabs = titleNames,
            height = 40.dp,
            spacing = ThemeDimens.dimen13,
            onTabClick = { refreshListAt(viewModel, it) },
        )
    }

    val currentList = getListItems(listItems)
    // Rows with an id get string keys and rows without one get Int index keys, so the two kinds of
    // key cannot clash with each other.
    itemsIndexed(
        currentList,
        key = { index, item -> if (item.id == null) index else liveKey(item) },
        contentType = { _, item -> liveContentType(item) }
    ) { _, item ->
        LiveItem(itemWidth, itemHeight, item, contentWidth) {
            openLive(activity, item)
        }
    }
}

private fun refreshListAt(viewModel: InfoQeubeeViewModel, index: Int) {
    viewModel.refreshListData(index)
}

/**
 * Keys must be unique across the list, because the lazy list rejects duplicate keys. Rows with a
 * null id are keyed by their index instead.
 */
private fun liveKey(item: LiveHotBean) = "live_${item.id}"

/**
 * Every row returns the same content type, so the lazy list can reuse a row's composition for any
 * other row.
 */
private fun liveContentType(item: LiveHotBean) = "live_item"

private fun openLive(activity: Activity?, bean: LiveHotBean) {
    openLiveRoom(activity, bean)
}

/**
 * Banner taps and row taps both end here and share the same null checks.
 */
private fun openLiveRoom(activity: Activity?, bean: LiveHotBean) {
    activity?.let {
        // The `return` inside let leaves openLiveRoom without navigating when the bean's id is
        // null.
        PlaybackNavigator.open(it, bean.id ?: return)
    }
}

/**
 * 轮播
 */
@Composable
private fun BuildBanner(list: List<LiveHotBean>) {
    val context = LocalContext.current
    val currentActivity = context as? Activity
    // The carousel has its indicator hidden, and each page is cast back to LiveHotBean from the
    // list passed in here.
    pagedSwiper(
        list,
        Modifier.fillMaxSize().padding(horizontal = ThemeDimens.dimen13, vertical = 8.dp),
        showIndicator = false
    ) { page ->
        val item = page as LiveHotBean
        // The whole rounded card is clickable, and the badge stays in its top-start corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(ThemeDimens.dimen1))
                .clickable {
                    onBannerClick(currentActivity, item)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize makes the image fill the Box without adding to the Box's own size,
            // and the image is clipped to the same corner radius.
            AsyncImage(
                modifier = Modifier
                    .matchParentSize()
                    .clip(
                        RoundedCornerShape(ThemeDimens.dimen1)
                    ),
                model = item.coverUrl,
                options = AsyncImageOptions.LIVE
            )
            // Only the status values LIVING and NOT_STARTED get a badge, and any other status,
            // including null, shows the bare cover.
            val status = item.status
            if (status == "LIVING") {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(ThemeDimens.dimen1))
                        .background(ThemeColors.swatch36)
                        .padding(horizontal = 5.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "直播中",
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else if (status == "NOT_STARTED") {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(ThemeDimens.dimen1))
                        .background(ThemeColors.swatch11)
                        .padding(horizontal = 5.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "预告",
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * This delegates to openLiveRoom, so a banner tap behaves exactly like a list-row tap.
 */
private fun onBannerClick(activity: Activity?, bean: LiveHotBean) {
    openLiveRoom(activity, bean)
}
