/*
 * Builds a futures quote screen in Compose from the flows of a BrinoToViewModel: a header of price
 * and order-book figures, a tab-switched time or K-line chart, and an indicator list, all inside a
 * pull-to-refresh scroll view with a share button below it. FuturesQuotesScreen collects each flow
 * and hands plain values down to the private Render functions, which only draw and report tab
 * clicks back. The header and chart are recorded into a graphics layer as they draw, so pressing
 * share turns that layer into a bitmap and opens QShare with it. A lifecycle observer asks the
 * view model to refresh on each resume.
 */
package app.futures.quotes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.compose.widget.QCircleTab
import app.compose.widget.RefreshScrollView
import app.compose.widget.ShareMode
import app.compose.widget.QShare
import app.live.util.PriceColors
import app.live.util.ToastHelper
import app.resources.ResourceIdsMain
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes
import app.ui.lazylist.drawBottomDivider
import chart2.FuturesKLineChartContent
import chart2.FuturesTimeChart
import com.melretra.qeubee.mobile.commonpage.model.FutureKLineData
import com.melretra.qeubee.mobile.commonpage.model.FuturesPanKouHeaderModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTargetModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTimeChartModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesUpDownModel
import com.melretra.qeubee.mobile.commonpage.viewmodel.BrinoToViewModel
import rc.DateFormatter2
import kotlinx.coroutines.launch
import numeric.formatSigned
import numeric.formatSignedWithZero

@Composable
fun FuturesQuotesScreen(viewModel: BrinoToViewModel) {
    // Keyed on Unit, so the first request runs once when the screen enters composition and not on
    // recomposition; leaving and re-entering composition runs it again.
    LaunchedEffect(Unit) {  viewModel.quotesFirstRequest() }

    // Each flow is collected only while the lifecycle is at least STARTED; the values below are
    // the only data the child renderers receive.
    val quoteTabIndex by viewModel.currentQuotesTabIndex.collectAsStateWithLifecycle()
    val panKouData by viewModel.panKouData.collectAsStateWithLifecycle()
    val upDown by viewModel.upDown.collectAsStateWithLifecycle()
    val targetData by viewModel.targetData.collectAsStateWithLifecycle()
    val timeChartData by viewModel.timeChartData.collectAsStateWithLifecycle()
    val kLineData by viewModel.kLineData.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Column weights shared by the price row and the detail rows: with 1.4, 1.0 and 1.2 the first
    // detail column gets 1.4 / 3.6, about 39% of the width, and the change column beside the price
    // gets 2.2 / 3.6.
    val priceWidths = remember {
        listOf(1.4f, 1.0f, 1.2f)
    }

    // Set true only after the bitmap has been stored, and reset by the QShare dismiss callback.
    var showBitmapShare by remember { mutableStateOf(false) }
    // The title is read once when this screen is first composed and held in state from then on.
    val title by remember {
        mutableStateOf(viewModel.title)
    }
    /** 以下是截图的过程 **/
    val graphicsLayer = rememberGraphicsLayer()
    val coroutineScope = rememberCoroutineScope()
    var gridImage: ImageBitmap? by remember { mutableStateOf(null) }


    // The DisposableEffect below is keyed on this owner, so a different owner removes the old
    // observer before a new one is added.
    val lifecycleOwner = LocalLifecycleOwner.current

    // 监听生命周期
    DisposableEffect(lifecycleOwner) {
        // 创建观察者
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // addObserver replays events up to the owner's current state, so if the owner is
                // already resumed this branch fires at once, alongside the first request above.
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.onQuotesResume()
                    ToastHelper.logInfo("futures========onQuotesResume")
                }
                else -> {
                    // 忽略其他事件
                }
            }
        }

        // 注册观察者
        lifecycleOwner.lifecycle.addObserver(observer)

        // 返回清理块
        onDispose {
            // 当 DisposableEffect 被移除时执行
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The scroll view takes all height left after the share button, which stays fixed under it.
    Column (modifier = Modifier.fillMaxSize()) {
        // isRefreshing and canLoadMore come from uiState; pulling to refresh calls onQuotesRefresh
        // on the view model.
        RefreshScrollView(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = ThemeDimens.dimen13),
            isRefreshing = uiState.isRefreshing,
            onRefresh = viewModel::onQuotesRefresh,
            canLoadMore = uiState.canLoadMore,
        ) {

            // Each draw pass records this column's content into graphicsLayer and then draws the
            // layer, so the screen shows the same pixels the share bitmap is built from.
            Column (modifier = Modifier.drawWithContent {
                graphicsLayer.record {
                    this@drawWithContent.drawContent()
                }
                // Without this call the recorded content would not appear on screen.
                drawLayer(graphicsLayer)
            }) {
                /** 内容详情 **/
                RenderHeader(
                    panKouData,
                    priceWidths,
                    upDown = upDown
                )
                /** 分时 or K线 **/
                RenderChart(
                    quoteTabIndex,
                    viewModel,
                    timeChartData,
                    targetData,
                    kLineData
                )
            }

            // Placed outside the recorded column, so the indicator list is shown on screen but
            // left out of the shared image.
            RenderTarget(targetData)
        }
        RenderBottomShare(onClick = {
            /** 显示分享页面 **/
            coroutineScope.launch {
                // toImageBitmap suspends, hence the coroutine; it captures what the layer last
                // recorded, which is the header and chart only.
                val bitmap = graphicsLayer.toImageBitmap()
                gridImage = bitmap
                // The flag is set after the image is stored, so QShare opens with the bitmap from
                // this press.
                showBitmapShare = true
            }
        })
    }

    // Composed only while the flag is set; the trailing lambda is its dismiss path and clears the
    // flag, while gridImage keeps the last bitmap.
    if (showBitmapShare) {
        QShare(
            snapshotType = ShareMode.TITLE_BITMAP,
            title = title,
            bitmap = gridImage,
        ){
            showBitmapShare = false
        }
    }
}

/**
 * With isVisible false the click is disabled and the icon and label switch to the dimmer swatch59;
 * the only caller here passes the default true.
 */
@Composable
private fun RenderBottomShare(isVisible: Boolean = true, onClick: () -> Unit = {}) {
    val itemColor = if (isVisible) ThemeColors.swatch25 else ThemeColors.swatch59
    Column(
        modifier = Modifier.padding(bottom = 20.dp).fillMaxWidth().height(56.dp)
            .clickable(isVisible) { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint uses itemColor, so the icon and the label always change colour together.
        Image(
            painter = painterResource(id = ResourceIdsMain.ic_share),
            contentDescription = "",
            modifier = Modifier.padding(bottom = ThemeDimens.dimen19).size(ThemeDimens.dimen13)
                .graphicsLayer { renderEffect = null },
            colorFilter = ColorFilter.tint(itemColor)
        )
        Text("分享", fontSize = 12.sp, color = itemColor)
    }
}

/**
 * Shows the two-tab switcher over a chart of fixed 300 dp height.
 */
@Composable
private fun RenderChart(
    quoteTabIndex: Int,
    viewModel: BrinoToViewModel,
    timeChartData: List<FuturesTimeChartModel>,
    targetData: FuturesTargetModel,
    kLineData: List<FutureKLineData>,
) {
    Column(
        modifier = Modifier.padding(top = ThemeDimens.dimen14)
            .background(ThemeColors.swatch29, ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14)
    ) {
        // A tab click only reports the index to the view model; the chart switches when
        // currentQuotesTabIndex emits it back as quoteTabIndex.
        QCircleTab(
            backgroundColor = Color.Transparent,
            selectedIndex = quoteTabIndex,
            tabs = listOf("分时", "K线"),
            spacing = 0.dp,
            onTabClick = { item ->
                viewModel.refreshQuoteTabIndex(item)
            }
        )
        // Index 0 shows the time chart and any other index the K-line chart. zuojie is parsed with
        // toFloatOrNull, so an empty or non-numeric string passes null rather than throwing.
        if (quoteTabIndex == 0) FuturesTimeChart(Modifier.fillMaxWidth().height(300.dp),
            timeChartData, targetData.zuojie.toFloatOrNull()) else FuturesKLineChartContent(Modifier.fillMaxWidth().height(300.dp), kLineData)
    }
}

/**
 * Lists each indicator of targetData as a label and value row.
 */
@Composable
private fun RenderTarget(targetData: FuturesTargetModel) {
    // Rebuilt only when targetData changes by equality; some values pass through formatSigned with
    // a decimal count, while others are shown as received.
    val list: List<Pair<String, String>> = remember(targetData) {
        listOf(
            "开盘" to targetData.impliedRate.formatSigned(3),
            "涨跌" to targetData.udbp.formatSignedWithZero(2, needSigned = true),
            "久期" to targetData.jiuqi.formatSigned(2),
            "现手" to targetData.xianshou,
            "总手" to targetData.zonshou,
            "持仓" to targetData.chicang.formatSigned(0),
            "增仓" to targetData.zengcang.formatSigned(0, needSigned = true),
            "量比" to targetData.liangbi.formatSigned(2),
            "振幅" to targetData.zhenfu,
            "涨停" to targetData.zhangting.formatSigned(3),
            "跌停" to targetData.dieting.formatSigned(3),
            "CTD" to targetData.ctd,
            "VWAP" to targetData.vwap,
            "TWAP" to targetData.twap,
            "昨结" to targetData.zuojie.formatSigned(3),
            "竞买率" to targetData.jinmailv,
            "结算" to targetData.jiesuan,
            "成交持仓比" to targetData.cjccb,
            "1M波动率" to targetData.mbdRate1,
        )
    }
    Column (
        modifier = Modifier.padding(top = ThemeDimens.dimen14)
            .background(ThemeColors.swatch29, ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14)
    ) {
        Text("指标", fontSize = 16.sp)
        list.forEachIndexed { index, item ->
            val (first, second) = item
            var currentModifier: Modifier = Modifier
            // Every row but the last gets a bottom divider, so a list of n rows draws n - 1
            // dividers.
            if (index < list.size - 1) {
                currentModifier = currentModifier.drawBottomDivider()
            }
            Row(
                modifier = Modifier.fillMaxWidth().then(currentModifier).padding(vertical = ThemeDimens.dimen13),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(first)
                // Empty values show as "--". Only the 涨跌 row passes its own text to
                // PriceColors.color for its colour; every other row uses swatch48.
                Text(second.ifEmpty { "--" }, color = if (first == "涨跌") PriceColors.color(second, true, ThemeColors.swatch48) else ThemeColors.swatch48)
            }
        }
    }
}

/**
 * Draws the large price with its change, three rows of order-book and session figures, and a
 * timestamp.
 */
@Composable
private fun RenderHeader(
    panKouData: FuturesPanKouHeaderModel,
    priceWidths: List<Float>,
    upDown: FuturesUpDownModel,
) {
    // Formatted once at first composition and never refreshed, so it shows when the screen
    // appeared, not when data last arrived.
    val currentDate = remember {
        DateFormatter2.formatNow("yyyy年MM月dd日 HH:mm")
    }
    // Each inner list is one row of three cells, and a cell's index picks its weight from
    // priceWidths. The third row starts with NoValue, an empty cell that keeps the other two under
    // their columns. Recomputed only when panKouData changes.
    val details = remember (panKouData) {
        listOf(
            listOf(
                ValueItem.TwoValue("卖一", panKouData.sellPrice.formatSigned(3), panKouData.sellVolume, color = ThemeColors.swatch85),
                ValueItem.SingleValue("最高", panKouData.highPrice.formatSigned(3)),
                ValueItem.SingleValue("成交量(手)", panKouData.volume.ifEmpty { "--" })
            ),
            listOf(
                ValueItem.TwoValue("买一", panKouData.buyPrice.formatSigned(3), panKouData.buyVolume, color = ThemeColors.swatch83),
                ValueItem.SingleValue("最低", panKouData.lowPrice.formatSigned(3)),
                ValueItem.SingleValue("持仓量(手)", panKouData.openInterest.formatSigned(0))
            ),
            listOf(
                ValueItem.NoValue,
                ValueItem.SingleValue("开盘", panKouData.openPrice.formatSigned(3)),
                ValueItem.SingleValue("增仓(手)    ", panKouData.increase.formatSigned(0))
            ),
        )
    }
    Column(
        modifier = Modifier.padding(top = ThemeDimens.dimen14)
            .background(ThemeColors.swatch29, ThemeShapes.cornerShapeB)
            .padding(ThemeDimens.dimen14)
    ) {
        // The price takes weight priceWidths[0] and the change column the other two weights
        // combined, so the change starts at the same x as the second detail column.
        Row(modifier = Modifier.fillMaxWidth()) {
            // Both the price and the change text pass upDown.value to PriceColors.color; the price
            // also passes swatch48.
            Text(
                panKouData.price.formatSigned(3),
                modifier = Modifier.weight(priceWidths[0]),
                color = PriceColors.color(upDown.value, true, ThemeColors.swatch48),
                fontSize = 28.sp,
                fontWeight = FontWeight.W600,
                maxLines = 1
            )
            Column(modifier = Modifier.weight(priceWidths[1] + priceWidths[2])) {
                Text("涨跌", fontSize = 11.sp, color = ThemeColors.swatch25)
                Text(
                    upDown.valueStr.ifEmpty { "--" },
                    color = PriceColors.color(upDown.value, true),
                    fontWeight = FontWeight.W600,
                    maxLines = 1
                )
            }
        }
        // The first row has no top padding so it sits right under the price row; the later rows
        // are spaced by dimen19.
        details.forEachIndexed { index, detailItems ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = if (index == 0) 0.dp else ThemeDimens.dimen19),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An index past priceWidths falls back to weight 1f; with three cells per row and
                // three weights that branch is not reached here.
                detailItems.forEachIndexed { index, item ->
                    Box(modifier = Modifier.weight(if (index < priceWidths.size) priceWidths[index] else 1f), contentAlignment = Alignment.TopStart) {
                        when (item) {
                            is ValueItem.SingleValue -> RendererDetailItem(
                                label = item.key,
                                value = item.value
                            )
                            is ValueItem.TwoValue -> RendererDetailItem2(
                                label = item.key,
                                value = item.value,
                                value2 = item.value2,
                                color = item.color
                            )

                            is ValueItem.NoValue -> {}
                        }
                    }
                }
            }
        }
        Text(
            currentDate, modifier = Modifier.fillMaxWidth()
                .padding(top = ThemeDimens.dimen14), color = ThemeColors.swatch59, fontSize = 12.sp
        )
    }
}

/**
 * 通用的详情项-一个值
 */
@Composable
private fun RendererDetailItem(
    modifier: Modifier = Modifier,
    label: String = "--",
    value: String = "--"
) {
    // Label and value share one annotated string so they ellipsize together on a single line; an
    // empty value is not replaced here, so callers pass "--" or formatted text.
    val styledText = remember(label, value) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = ThemeColors.swatch25,
                    fontSize = 11.sp
                )
            ) {
                append(label)
            }

            append(" ")

            withStyle(
                style = SpanStyle(
                    color = ThemeColors.swatch24,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.W500
                )
            ) {
                append(value)
            }
        }
    }

    // With one line and Ellipsis, the value is cut first, since it is appended last.
    Text(
        text = styledText,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}


/**
 * 通用的详情项-两个值
 */
@Composable
private fun RendererDetailItem2(
    modifier: Modifier = Modifier,
    label: String = "--",
    value: String = "--",
    value2: String = "--",
    color: Color = ThemeColors.swatch24
) {
    // Builds the label, the value in the caller's colour, a " | " separator and value2, with each
    // empty value becoming "--"; e.g. label 卖一, value "" and value2 "5" render as 卖一 -- | 5.
    val styledText = remember(label, value, value2) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = ThemeColors.swatch25,
                    fontSize = 11.sp
                )
            ) {
                append(label)
            }

            append(" ")

            withStyle(
                style = SpanStyle(
                    color = color,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.W500
                )
            ) {
                append(value.ifEmpty { "--" })
            }

            append(" | ")

            withStyle(
                style = SpanStyle(
                    color = ThemeColors.swatch24,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.W500
                )
            ) {
                append(value2.ifEmpty { "--" })
            }
        }
    }

    Text(
        text = styledText,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
