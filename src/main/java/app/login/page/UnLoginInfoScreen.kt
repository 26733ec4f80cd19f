/*
 * Builds the logged-out news screen: a title bar with a back button, then a refreshable, paged
 * list made of an auto-scrolling banner, a block of top items and day groups under sticky headers.
 * All content and flags come from UnLoginInfoViewModel state flows. User actions go back to the
 * view model through onRefresh, onLoadMore and toggleImportant, and resumeRefresh runs on every
 * resume. Banner, top and news taps all end in openWebView, which starts WebViewActivity with a
 * Bundle of extras. These taps and the back button need the hosting Activity, and do nothing when
 * the context is not one.
 */
package app.login.page

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.melretra.qeubee.mobile.info.model.InfoRecommendBeanItem
import com.melretra.qeubee.mobile.login.viewmodel.UnLoginInfoViewModel
import com.melretra.qeubee.mobile.tool.WebViewActivity
import com.melretra.qeubee.mobile.tool.AppUrls

import app.resources.ResourceIdsMain
import app.info.widget.NewsHeaderSwitch
import app.info.widget.NewsItemWidget
import app.info.widget.NewsLiveItemWidget
import app.compose.widget.pagedSwiper
import app.compose.widget.RefreshList
import app.date.DateFormatter2
import app.theme2.AppTypography
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.image.loadRemoteImage
import playback.PlaybackAccessPolicy

@Composable
fun UnLoginInfoScreen(
    viewModel: UnLoginInfoViewModel = viewModel()
) {
    // Each flow is collected only while the lifecycle is at least STARTED, so the screen stops
    // updating in the background and gets the latest value when it returns.
    val bannerData by viewModel.bannerData.collectAsStateWithLifecycle()
    val topListData by viewModel.topListData.collectAsStateWithLifecycle()
    val listData by viewModel.listData.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val showImportant by viewModel.showImportant.collectAsStateWithLifecycle()
    val hasMore by viewModel.hasMore.collectAsStateWithLifecycle()
    val isLoadingMore by viewModel.isLoadingMore.collectAsStateWithLifecycle()
    // RefreshList and the sticky-header pin check below share this one list state, so both read
    // the same scroll position.
    val listState = rememberLazyListState()
    // This is null when the composition's context is not an Activity, and then every tap handler
    // here does nothing.
    val activity = LocalContext.current as? Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the owner. If the owner changes, onDispose removes the old observer
    // before a new one is added, so one resume never triggers two refreshes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // 页面进入前台：执行刷新
                    viewModel.resumeRefresh()
                }

                else -> {}
            }
        }
        // addObserver replays events up to the current state, so a screen that is already resumed
        // gets ON_RESUME at once and also refreshes on first display.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // statusBarsPadding comes before height, so the bar keeps its full 40dp below the status
        // bar instead of sharing it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(40.dp)
                .padding(horizontal = ThemeDimens.dimen13),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This empty box has the same 24dp size as the back button, so SpaceBetween keeps the
            // title centred.
            Box(
                modifier = Modifier
                    .size(24.dp)
            )

            Text(
                text = "要闻",
                style = AppTypography.titleSmall
            )

            //返回按钮
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .border(
                        width = 2.dp,
                        color = ThemeColors.swatch24,
                        shape = CircleShape
                    )
                    .padding(2.dp)
                    .clickable { activity?.finish() },
                contentAlignment = Alignment.TopStart
            ) {
                // The icon uses the same colour as the ring border, so the icon and the outline
                // match.
                Image(
                    painter = painterResource(ResourceIdsMain.ic_back),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(ThemeColors.swatch24)
                )
            }
        }


        // The empty state shows only when all three sources are empty (0 + 0 + 0). A single banner
        // item makes the list non-empty. isWaiting counts either loading flag as busy.
        RefreshList(
            isEmpty = bannerData.size + topListData.size + listData.size == 0,
            listState = listState,
            isRefreshing = isRefreshing,
            refreshCallback = { viewModel.onRefresh() }, //刷新接口
            isWaiting = isRefreshing || isLoadingMore,
            canLoadMore = hasMore, //是否有更过
            isLoadingMore = isLoadingMore,
            loadMoreCallback = { viewModel.onLoadMore() },//加载更多接口
            content = {
                // ---------- 顶部拼图 ----------
                if (bannerData.isNotEmpty()) {
                    // Every key carries a section prefix (section_, top_, header_, list_), so the
                    // same id in the top block and in a day group does not clash. Compose lazy
                    // lists throw on duplicate keys, so ids must still be unique across all
                    // groups, and dates must be unique across headers.
                    item(key = "section_banner") {
                        BuildBanner(bannerData)
                    }
                }

                items(
                    count = topListData.size,
                    key = { "top_${topListData[it].id}" }
                ) { index ->
                    val item = topListData[index]
                    // Top items have no date header, so their tail shows month/day plus time.
                    // Grouped items below show only HH:mm.
                    NewsItemWidget(
                        title = item.title ?: "--",
                        tailText = DateFormatter2.formatDateTime(item.date, "MM/dd HH:mm"),
                        titleColor = ThemeColors.swatch63,
                        modifier = Modifier
                            .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15)
                            .clickable { openWebView(activity, item) }
                    )
                }

                //每日列表
                listData.forEach { group ->
                    stickyHeader(key = "header_${group.date}") {
                        // derivedStateOf makes the header recompose only when this boolean flips,
                        // not on every scroll frame. It takes the first visible item whose key
                        // starts with header_ and compares that key with this group's key. For
                        // example, with visible keys list_7, header_B, list_9, only group B's
                        // header reports pinned.
                        val isPinned = remember {
                            derivedStateOf {
                                listState.layoutInfo.visibleItemsInfo
                                    .filter { it.key.toString().startsWith("header_") }
                                    .firstOrNull()?.key == "header_${group.date}"
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(ThemeDimens.dimen69)
                                .background(ThemeColors.swatch29)
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = DateFormatter2.formatDateAdaptive(group.date),
                                fontSize = 12.sp,
                                color = ThemeColors.swatch25
                            )
                            // Only one header at a time shows the important-only switch. Its
                            // checked state comes from the single showImportant flag, so it is the
                            // same for every group.
                            if (isPinned.value) {
                                NewsHeaderSwitch(
                                    modifier = Modifier.padding(start = 5.dp),
                                    title = "只看重要",
                                    checked = showImportant,
                                    onCheckedChange = { viewModel.toggleImportant(it) }
                                )
                            }
                        }
                    }
                    items(
                        count = group.childData.size,
                        key = {
                            "list_${group.childData[it].id}"
                        },
                        contentType = {
                            null
                        }
                    ) { index ->

                        val item = group.childData[index]
                        // Only the "news" and "live" types draw anything. Any other value still
                        // takes a keyed slot but renders empty.
                        if (item.newsType == "news") {
                            NewsItemWidget(
                                title = item.title ?: "--",
                                tailText = DateFormatter2.formatDateTime(item.date, "HH:mm"),
                                titleColor = when {
                                    // Read state wins over importance, so a read important item
                                    // gets the read colour. isImportant is nullable, and null
                                    // counts as not important.
                                    item.isRead -> ThemeColors.swatch60
                                    item.isImportant == true -> ThemeColors.swatch48
                                    else -> ThemeColors.swatch24
                                },
                                modifier = Modifier
                                    .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15)
                                    .clickable { openItem(activity, item) }
                            )
                        } else if (item.newsType == "live") {
                            // Live entries use their own widget with a cover image, title and
                            // time. A null coverUrl is passed as an empty string.
                            NewsLiveItemWidget(
                                modifier = Modifier
                                    .padding(horizontal = ThemeDimens.dimen13, vertical = 8.dp)
                                    .clickable { PlaybackAccessPolicy.isLoggedIn },
                                topImg = item.coverUrl ?: "",
                                title = item.title ?: "--",
                                time = DateFormatter2.formatDateTime(item.date, "HH:mm")
                            )
                        }

                    }

                }
            }
        )
    }
}


/**
 * Shows the banner items in a swiper set to auto-scroll every 5000 ms. Each page is a cropped
 * image with its title and time over a bottom gradient, and a tap opens the same web view as the
 * top items.
 */
@Composable
fun BuildBanner(bannerData: List<InfoRecommendBeanItem>) {
    val activity = LocalContext.current as? Activity
    pagedSwiper(
        items = bannerData,
        modifier = Modifier
            .height(200.dp)
            .padding(horizontal = ThemeDimens.dimen13, vertical = 8.dp),
        autoScrollMillis = 5000L,
    ) { raw ->
        val notice = raw as InfoRecommendBeanItem
        // The as-cast on raw throws ClassCastException for any item that is not an
        // InfoRecommendBeanItem, which bannerData's type rules out here. clip comes before
        // clickable, so the ripple stays inside the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(ThemeDimens.dimen1))
                .clickable { openWebView(activity, notice) },
            contentAlignment = Alignment.TopStart
        ) {
            loadRemoteImage(
                raw = notice.pic,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // The gradient stays transparent over the top 60% of the caption column, then darkens
            // to 80% black at its bottom edge. This gives the caption text a dark backing over
            // bright images.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = arrayOf(
                                0.0f to Color.Transparent,
                                0.6f to Color.Transparent, // 中间渐变起点
                                1.0f to Color.Black.copy(alpha = 0.8f) // 底部黑色
                            )
                        )
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment =  Alignment.Start
            ) {
                // Long titles stop at three lines with an ellipsis, so the caption cannot grow
                // over the whole 200dp banner.
                Text(
                    text = notice.title ?: "--",
                    color = ThemeColors.swatch48,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
                Text(
                    text = DateFormatter2.formatDateTime(notice.date, "MM/dd HH:mm"),
                    color = ThemeColors.swatch25,
                    fontSize = 12.sp
                )
            }

        }
    }
}

/**
 * Does nothing when activity is null. The url extra comes from AppUrls.shareUrl() and not from the
 * item, so the page learns which item it shows only from the id and title extras. showShare and
 * showImg are always true.
 */
fun openWebView(activity: Activity?, item: InfoRecommendBeanItem) {
    activity?.let {
        val extras = Bundle(). apply {
            putString("title", item.title)
            putString("url", AppUrls.shareUrl())
            putString("id", item.id)
            putBoolean("showShare", true)
            putBoolean("showImg", true)
        }
        WebViewActivity.start(it, extras)
    }
}

/**
 * This is the tap entry point for grouped news rows. It only forwards to openWebView, so top,
 * banner and list items all open the same way.
 */
fun openItem(activity: Activity?, item: InfoRecommendBeanItem) {
    openWebView(activity, item)
}
