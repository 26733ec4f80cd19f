/*
 * Renders a lending-rate detail screen in Compose: a header of current figures, a tabbed chart
 * card and a list of related products, all collected as state from LendingDetailViewModel. A
 * DisposableEffect registers a lifecycle observer that forwards ON_RESUME to onResume and
 * ON_DESTROY to unSub, and LifecycleObserverDisposable removes that observer when the effect is
 * disposed. Pull-to-refresh calls onRefresh and shows uiState.isLoading. A tab click goes through
 * refreshTabIndex, and the index that comes back in currentSelectedIndex chooses which chart data
 * is drawn. fundType and isSHIBOR() decide which header, chart and rate column appear, and tapping
 * a related row starts LendingDetailActivity for that row.
 */
package app.brinoto

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melretra.qeubee.mobile.commonpage.model.LendingDetailTargetModel
import com.melretra.qeubee.mobile.commonpage.model.LendingFunDataModel
import com.melretra.qeubee.mobile.commonpage.view.LendingDetailActivity
import com.melretra.qeubee.mobile.commonpage.viewmodel.LendingDetailViewModel
import app.live.util.PriceColors
import app.live.util.ToastHelper
import chart.view.DataEmptyView
import chart2.ShiborHistoryChart
import chart2.DRHistoryChart
import chart2.TimeLineChart
import chart2.TimeChart
import format.NumberFormats
import app.compose.widget.QCircleTab
import app.compose.widget.RefreshList
import app.compose.widget.QAppBar
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes

/**
 * Builds the body of the page's DisposableEffect. It wraps onLifecycleEvent in one observer,
 * attaches it to the owner's lifecycle, and returns a disposable that detaches that same instance,
 * so each run of the effect adds exactly one observer and its disposal removes it.
 */
private fun observeLifecycle(
    owner: androidx.lifecycle.LifecycleOwner,
    model: LendingDetailViewModel,
    scope: androidx.compose.runtime.DisposableEffectScope
): androidx.compose.runtime.DisposableEffectResult {
    val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
        onLifecycleEvent(model, event)
    }
    // Lifecycle replays the events up to the owner's current state to a newly added observer, so
    // if the screen is already resumed, onResume runs once right after the first composition.
    owner.lifecycle.addObserver(observer)
    return LifecycleObserverDisposable(owner, observer)
}

/**
 * Only resume and destroy act here; every other event is ignored. If the effect is disposed before
 * the owner is destroyed, the observer is already gone and unSub is not reached through this path.
 */
private fun onLifecycleEvent(model: LendingDetailViewModel, event: androidx.lifecycle.Lifecycle.Event) {
    when (event) {
        androidx.lifecycle.Lifecycle.Event.ON_RESUME -> model.onResume()
        androidx.lifecycle.Lifecycle.Event.ON_DESTROY -> model.unSub()
        else -> Unit
    }
}

/**
 * Entry composable for the screen. The default viewModel() is scoped to the nearest
 * ViewModelStoreOwner, so recompositions and configuration changes reuse the same model and its
 * flows.
 */
@Composable
fun LendingDetailPage(model: LendingDetailViewModel = viewModel()) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so these
    // values stop updating in the background and resume on return.
    val relativeList by model.relativeList.collectAsStateWithLifecycle()
    val tabList by model.tabTitle.collectAsStateWithLifecycle()
    val currentTabIndex by model.currentSelectedIndex.collectAsStateWithLifecycle()
    val preData by model.prePoint.collectAsStateWithLifecycle()
    val chartGCData by model.timeData.collectAsStateWithLifecycle()
    val chartHistoryData by model.historyData.collectAsStateWithLifecycle()
    val shibor3HistoryData by model.shibor3HistoryData.collectAsStateWithLifecycle()
    val shibor12HistoryData by model.shibor12HistoryData.collectAsStateWithLifecycle()
    val targetModel by model.target.collectAsStateWithLifecycle()
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // title and fundType are read directly rather than collected as flows.
    val title = model.title
    val type = model.fundType
    // The cast yields null when the composition's context is not an Activity; openFundDetail then
    // only logs and starts nothing.
    val context = LocalContext.current as? Activity
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner: if a different LifecycleOwner is supplied, the old observer is removed
    // before one is added to the new owner.
    DisposableEffect(lifecycleOwner) {
        observeLifecycle(lifecycleOwner, model, this)
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        QAppBar(title)
        // Load-more and the footer are off, so only pull-to-refresh triggers a reload, through
        // onRefresh.
        RefreshList(
            modifier = Modifier.padding(horizontal = ThemeDimens.dimen13),
            refreshCallback = { model.onRefresh() },
            isRefreshing = uiState.isLoading,
            loadMoreEnabled = false,
            showFooter = false,
            content = {

                item {
                    // SHIBOR gets its own header without the current-price column and the previous
                    // close; every other type gets RenderHeader with preData as the previous
                    // close.
                    if (model.isSHIBOR()) {
                        RenderShiborHeader(targetModel)
                    } else {
                        RenderHeader(targetModel, preData)
                    }
                }
                item {
                    Column(
                        modifier = Modifier
                            .padding(top = ThemeDimens.dimen14)
                            .background(
                                ThemeColors.swatch18,
                                shape = ThemeShapes.cornerShapeB
                            )
                            .padding(ThemeDimens.dimen14)
                    ) {
                        // The selected index comes from the model, so a click is only reflected
                        // after refreshTabIndex updates currentSelectedIndex.
                        QCircleTab(
                            backgroundColor = Color.Transparent,
                            selectedIndex = currentTabIndex,
                            tabs = tabList,
                            onTabClick = {
                                model.refreshTabIndex(it)
                            }
                        )
                        // Uppercasing makes the match case-insensitive, so "dr" behaves like "DR";
                        // any type outside GC, DR and SHIBOR draws the tabs but no chart. For
                        // SHIBOR, tab 0 plots shibor3HistoryData and any other index plots
                        // shibor12HistoryData.
                        when (type.uppercase()) {
                            "GC" -> {
                                // For GC, tab 0 draws the intraday TimeChart against preData as
                                // its reference line, and any other tab draws the history series.
                                if (currentTabIndex == 0) TimeChart(
                                    chartGCData,
                                    preData,
                                    modifier = Modifier
                                        .padding(top = ThemeDimens.dimen14)
                                        .fillMaxWidth()
                                        .height(200.dp)
                                ) else DRHistoryChart(
                                    chartHistoryData,
                                    modifier = Modifier
                                        .padding(top = ThemeDimens.dimen14)
                                        .fillMaxWidth()
                                        .height(200.dp)
                                )
                            }
                            "DR" -> {
                                // DR differs from GC only in using TimeLineChart on tab 0; higher
                                // tab indexes share DRHistoryChart.
                                if (currentTabIndex == 0) TimeLineChart(
                                    chartGCData,
                                    preData,
                                    modifier = Modifier
                                        .padding(top = ThemeDimens.dimen14)
                                        .fillMaxWidth()
                                        .height(200.dp)
                                ) else DRHistoryChart(
                                    chartHistoryData,
                                    modifier = Modifier
                                        .padding(top = ThemeDimens.dimen14)
                                        .fillMaxWidth()
                                        .height(200.dp)
                                )
                            }
                            "SHIBOR" -> ShiborHistoryChart(
                                if (currentTabIndex == 0) shibor3HistoryData else shibor12HistoryData,
                                modifier = Modifier
                                    .padding(top = ThemeDimens.dimen14)
                                    .fillMaxWidth()
                                    .height(200.dp)
                            )
                        }
                    }
                }
                item {
                    Column(
                        modifier = Modifier
                            .padding(top = ThemeDimens.dimen14)
                            .background(
                                ThemeColors.swatch18,
                                shape = ThemeShapes.cornerShapeB
                            )
                            .clip(ThemeShapes.cornerShapeB)

                    ) {
                        // The header weights of 1:1:1 match the data rows below, so the three
                        // titles line up over their columns.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(ThemeColors.swatch29)
                                .padding(
                                    horizontal = ThemeDimens.dimen14,
                                    vertical = ThemeDimens.dimen19
                                ),
                            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = "相关品种",
                                color = ThemeColors.swatch25,
                                fontSize = 12.sp,
                                modifier = Modifier.weight(1f),
                                textAlign = TextAlign.Start
                            )
                            // Matched without regard to case, so any casing of "DR" gets the 加权平均
                            // label.
                            Text(
                                text = if (type.equals("DR", ignoreCase = true)) "加权平均" else "利率",
                                color = ThemeColors.swatch25,
                                fontSize = 12.sp,
                                modifier = Modifier.weight(1.0f),
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = "涨跌",
                                color = ThemeColors.swatch25,
                                fontSize = 12.sp,
                                modifier = Modifier.weight(1.0f),
                                textAlign = TextAlign.End
                            )
                        }
                        // Every row is composed inside this single lazy item rather than as
                        // separate items, and an empty list shows DataEmptyView in its place.
                        if (relativeList.isNotEmpty()) {
                            relativeList.forEachIndexed { index, item ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            openFundDetail(context, item)
                                        }
                                        .padding(horizontal = ThemeDimens.dimen14)
                                        .drawBehind {
                                            // Modifier order matters here. clickable comes before
                                            // any padding, so the whole row reacts to taps.
                                            // drawBehind sits after the horizontal padding but
                                            // before the vertical one, so the divider is inset at
                                            // the sides and drawn at the row's bottom edge.
                                            drawDivider(index, relativeList, this)
                                        }
                                        .padding(vertical = ThemeDimens.dimen14),
                                    horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    Text(
                                        text = item.fundName,
                                        modifier = Modifier.weight(1f),
                                        textAlign = TextAlign.Start
                                    )
                                    // SHIBOR rows show recentRate and all other types show the
                                    // weighted rate, both signed with 4 decimals.
                                    Text(
                                        text = if (model.isSHIBOR()) NumberFormats.formatSigned(
                                            item.recentRate,
                                            4
                                        ) else NumberFormats.formatSigned(
                                            item.weighted, 4
                                        ),
                                        modifier = Modifier.weight(1.0f),
                                        color = ThemeColors.swatch76,
                                        textAlign = TextAlign.Center
                                    )
                                    // An empty bp shows "--". Otherwise the formatted signed value
                                    // gets a "bp" suffix, and PriceColors picks the color from the
                                    // raw bp string in both cases.
                                    Text(
                                        text = if (item.bp.isEmpty()) "--" else NumberFormats.formatBpValue(
                                            item.bp, showSign = true
                                        ) + "bp",
                                        modifier = Modifier.weight(1.0f),
                                        color = PriceColors.color(item.bp),
                                        fontWeight = FontWeight.W600,
                                        textAlign = TextAlign.End
                                    )
                                }
                            }
                        } else {
                            DataEmptyView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(100.dp)
                            )
                        }

                    }
                }
            },
        )

    }
}

/**
 * Top row: the large average, plus the current price in the middle column. Bottom row: highest,
 * lowest and previous close. The weights 1.5/1/1 match across rows so the columns align.
 */
@Composable
fun RenderHeader(model: LendingDetailTargetModel, preClose: Float?) {
    Column(
        modifier = Modifier
            .background(ThemeColors.swatch18, shape = ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14)
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = NumberFormats.formatValue(model.average, 4),
                modifier = Modifier.weight(1.5f),
                color = ThemeColors.swatch48,
                fontSize = 30.sp,
                fontWeight = FontWeight.W600,
                maxLines = 1
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "现价",
                    color = ThemeColors.swatch25,
                    fontSize = 12.sp
                )
                Text(
                    text = NumberFormats.formatValue(model.now, 4),
                    maxLines = 1
                )
            }
            // An empty third column keeps the top row's widths equal to the detail row below.
            Box(modifier = Modifier.weight(1f))
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dimen14)
        ) {
            RendererDetailItem(Modifier.weight(1.5f), "最高", NumberFormats.formatValue(model.highest, 4))
            RendererDetailItem(Modifier.weight(1f), "最低", NumberFormats.formatValue(model.lowest, 4))
            // The previous close comes from the model's prePoint rather than the target model. It
            // is nullable, so it uses formatFloat instead of formatValue.
            RendererDetailItem(Modifier.weight(1f), "昨收", NumberFormats.formatFloat(preClose, 4))
        }
    }
}

/**
 * The SHIBOR header shows now as the large figure, has no current-price column, and shows lastDay
 * where RenderHeader shows the previous close. It also adds top padding that RenderHeader does
 * not.
 */
@Composable
fun RenderShiborHeader(model: LendingDetailTargetModel) {
    Column(
        modifier = Modifier
            .padding(top = ThemeDimens.dimen14)
            .background(ThemeColors.swatch18, shape = ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14)
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = NumberFormats.formatValue(model.now, 4),
                modifier = Modifier.weight(1.5f),
                color = ThemeColors.swatch48,
                fontSize = 30.sp,
                fontWeight = FontWeight.W600,
                maxLines = 1
            )
            Box(modifier = Modifier.weight(1f))
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dimen14)
        ) {
            RendererDetailItem(Modifier.weight(1.5f), "最高", NumberFormats.formatValue(model.highest, 4))
            RendererDetailItem(Modifier.weight(1f), "最低", NumberFormats.formatValue(model.lowest, 4))
            RendererDetailItem(Modifier.weight(1f), "昨日", NumberFormats.formatValue(model.lastDay, 4))
        }
    }
}

// Shows "title value" on one line; an empty value falls back to "--".
@Composable
fun RendererDetailItem(modifier: Modifier = Modifier, title: String = "--", value: String = "--") {
    // Keyed on title and value, so the styled string is rebuilt only when one of them changes, not
    // on every recomposition.
    val text = remember(title, value) {
        buildAnnotatedString {
            withStyle(SpanStyle(color = ThemeColors.swatch25, fontSize = 12.sp)) {
                append(title)
            }
            append(" ")
            withStyle(SpanStyle(color = ThemeColors.swatch24, fontSize = 12.sp)) {
                append(value.ifEmpty { "--" })
            }
        }
    }
    // Kept to a single line, with an ellipsis when the title and value exceed the given width.
    Text(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Opens the same detail activity for a related product, passing its code, type and name under the
 * extra keys "fundCode", "fundType" and "fundName".
 */
private fun openFundDetail(context: Activity?, item: LendingFunDataModel) {

    ToastHelper.logInfo("click=======lend=${context == null}")
    context?.let {
        val intent = Intent(it, LendingDetailActivity::class.java)
        intent.putExtra("fundCode", item.fundCode)
        intent.putExtra("fundType", item.fundType)
        intent.putExtra("fundName", item.fundName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With CLEAR_TOP, if a LendingDetailActivity is already in the task, the activities above
        // it are cleared. Under the standard launch mode and without SINGLE_TOP, that instance is
        // also finished and recreated with these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        it.startActivity(intent)
    }
}

// Draws a bottom divider under every row except the last one.
private fun drawDivider(index: Int, relativeList: List<*>, scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
    // With three rows, indices 0 and 1 get a divider and index 2 does not.
    if (index != relativeList.size - 1) {
        scope.run {
            val strokeWidth = 1.dp.toPx()
            // The line is raised one stroke width from the bottom so it stays inside the drawn
            // area. At 100px height and density 2, the stroke is 2px and y = 98.
            val y = this.size.height - strokeWidth
            drawLine(
                color = ThemeColors.swatch32,
                start = Offset(0f, y),
                end = Offset(this.size.width, y),
                strokeWidth = strokeWidth
            )
        }
    }
}
