/*
 * Builds a futures trade detail screen driven by a BrinoToViewModel. Flows for the tab index, tip
 * text, rows and refresh flags are collected with lifecycle awareness, and user actions go back as
 * view model calls. FuturesTradeDetailScreen requests the first page on entering composition,
 * notifies the view model on each resume, and passes refresh and load-more callbacks to
 * RefreshList. A sticky header stacks a title, the tabs from RenderHeader and the captions from
 * RenderListHeader above rows drawn by RenderListItem. Header and rows split their width into the
 * same five equal columns.
 */
package app.futures.quotes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.widget.QCircleTab
import app.compose.widget.RefreshList
import app.live.util.PriceColors
import app.live.util.ToastHelper
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import com.melretra.qeubee.mobile.commonpage.model.FutureTradeDetailListItem
import com.melretra.qeubee.mobile.commonpage.viewmodel.BrinoToViewModel
import format.NumberFormats

@Composable
fun RenderHeader(viewModel: BrinoToViewModel) {
    // The selected tab comes from view model state; the tap callback below only reports the index,
    // and the view model decides what this flow emits.
    val currentTradeDetailTabIndex by viewModel.currentTradeDetailTabIndex.collectAsStateWithLifecycle()
    val tradeDetailTip by viewModel.tradeDetailTip.collectAsStateWithLifecycle()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = ThemeDimens.dimen13),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the tabs whatever width is left after the unweighted tip text is
        // measured.
        QCircleTab(
            modifier = Modifier.weight(1f),
            backgroundColor = Color.Transparent,
            selectedIndex = currentTradeDetailTabIndex,
            tabs = listOf("全部", "大单提取"),
        ){ index->
            viewModel.refreshTradeDetailTabIndex(index)
        }
        Text(text = tradeDetailTip, fontSize = 12.sp)
    }
}

@Composable
fun RenderListHeader() {
    val style = TextStyle(
        color = ThemeColors.swatch25,
        fontSize = 14.sp
    )
    // Five children of equal weight get one fifth of the width each. RenderListItem uses the same
    // split and alignments (start, three centred, end), so each caption sits over its value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ThemeColors.swatch29)
            .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen19),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(modifier = Modifier.weight(1f), text = "价格", style = style, textAlign = TextAlign.Start)
        Text(modifier = Modifier.weight(1f), text = "现手", style = style, textAlign = TextAlign.Center)
        Text(modifier = Modifier.weight(1f), text = "增仓", style = style, textAlign = TextAlign.Center)
        Text(modifier = Modifier.weight(1f), text = "性质", style = style, textAlign = TextAlign.Center)
        Text(modifier = Modifier.weight(1f), text = "时间", style = style, textAlign = TextAlign.End)
    }
}

@Composable
fun RenderListItem(item: FutureTradeDetailListItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // divider line along the bottom edge
            .drawBehind {
                // The line is drawn centred on y, so lifting it by one stroke keeps it inside the
                // row. For example, at density 3 a 48px row gets a 3px stroke at y = 45, covering
                // 43.5 to 46.5. Because drawBehind comes before padding, it spans the full padded
                // row.
                val strokeWidth = 1.dp.toPx()
                val y = size.height - strokeWidth
                drawLine(
                    color = ThemeColors.swatch32,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth
                )
            }
            .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen14),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = NumberFormats.formatNumber(item.price,3),
            fontSize = 12.sp,
            textAlign = TextAlign.Start
        )
        Text(
            modifier = Modifier.weight(1f),
            text = item.xianshou,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.weight(1f), text = NumberFormats.formatNumber(item.zengcang,0, includeSign = true),
            color = PriceColors.color(item.zengcang, true),
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.weight(1f),
            text = item.type,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.weight(1f),
            text = item.time,
            color = ThemeColors.swatch25,
            fontSize = 12.sp,
            textAlign = TextAlign.End
        )
    }
}

@Composable
fun FuturesTradeDetailScreen(viewModel: BrinoToViewModel) {
    // Keyed on Unit, so the first page is requested once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) { viewModel.requestTradeDetailList() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a different lifecycle owner causes dispose to remove the old observer
    // before a new one is added.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.onTradeResume()
                    ToastHelper.logDebug("futures========onQuotesResume")
                }

                else -> Unit
            }
        }
        // A newly added observer is brought up to the owner's current state. If the screen is
        // already resumed, ON_RESUME fires at once and onTradeResume runs alongside the initial
        // request.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returned as the effect result; its dispose removes this observer when the effect leaves
        // composition or its key changes.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }


    val list by viewModel.tradeDetailData.collectAsStateWithLifecycle()
    val newsState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()


    // isLoadingMore is also true while refreshing, so RefreshList sees a busy load-more state
    // during a pull refresh too.
    RefreshList(
        modifier = Modifier
            .padding(top = ThemeDimens.dimen14)
            .background(color = ThemeColors.swatch17),
        listState = listState,
        isRefreshing = newsState.isRefreshing,
        refreshCallback = {
            viewModel.onTradeDetailRefresh()
        },

        isLoadingMore = newsState.isRefreshing || newsState.isLoadingMore,
        isEndReached = newsState.isEndReached,
        loadMoreCallback = { viewModel.onTradeDetailLoadMore() },
        isEmpty = list.isEmpty(),
        content = {
            stickyHeader {
                // The opaque background lets the sticky header cover rows that scroll underneath
                // it.
                Column(
                    modifier = Modifier
                        .background(color = ThemeColors.swatch17)
                        .padding(top = ThemeDimens.dimen14),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = "逐笔成交", modifier = Modifier.padding(start = ThemeDimens.dimen13),
                        color = ThemeColors.swatch25)

                    RenderHeader(viewModel)
                    RenderListHeader()
                }
            }
            if (list.isEmpty()) {
                // With no rows, one empty item is emitted, and the labeled return leaves the
                // content block before any rows are added.
                item {

                }
                return@RefreshList
            }
            items(
                list.size, key = { index ->
                    val it = list[index]
                    "futures_trade:${it.id}:${it.time.length}:${it.time}:$index"
                }, contentType = {
                    null
                }
            ) { item ->
                val it = list[item]
                // Keys combine id, time length, time and index. For example, id 7 at index 2 with
                // time 09:30:01 gives futures_trade:7:8:09:30:01:2. The index keeps keys distinct
                // when id and time repeat, since lazy lists reject duplicate keys. A null
                // contentType puts every row in one type.
                RenderListItem(it)
            }
        }
    )

}
