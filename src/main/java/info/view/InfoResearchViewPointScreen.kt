/*
 * Builds the research viewpoint section as a two-level pager: the outer screen turns the group
 * list from its ViewModel into tabs and pages, and each page shows a per-group sub screen. Each
 * sub screen has a collapsible header and a list of items grouped by date. The header shows a
 * banner, the HTML weekly summary in a native TextView that folds to six lines, and the
 * recommend/all switch. Tab jumps come from an activity-scoped MainViewModel and are cleared once
 * handled. Tapping an item marks it read before opening the web page, so the list greys it out.
 */
package info.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointGroupItemModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointWeeklyModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoResearchViewPointSubViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoResearchViewPointViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.ShareSourceTags
import com.melretra.qeubee.mobile.tool.WebViewActivity
import com.melretra.qeubee.mobile.viewmodel.MainViewModel
import app.resources.ResourceIdsMain
import app.resources.ResourceIdsMinor
import app.compose.effect.QTabNavigationEffect
import app.compose.widget.QCircleTab
import app.compose.widget.QEmptyWidget
import app.compose.widget.QErrorWidget
import app.compose.widget.CollapsibleScaffold
import app.compose.widget.QLargeTabString
import app.compose.widget.PagerLinkageScaffold
import app.compose.widget.QTimelineItem
import app.compose.widget.StickyHeaderWidget
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes
import rc.DateFormatter2
import rc.DateFormatter
import track.TrackReporter

/**
 * Hosts the group pager inside a parent pager at pageIndex; group data is requested only when this
 * page becomes selected, and analytics and sub-page loading both depend on the same selection
 * flag.
 */
@Composable
fun InfoResearchReViewPointScreen(
    parentPagerState: PagerState,
    pageIndex: Int,
    isSelected: Boolean = true,
    viewModel: InfoResearchViewPointViewModel = viewModel()
) {
    val effectiveIsSelected = isSelected

    // groupData drives tab titles, page count and the tab-jump lookup, so all three stay in step
    // as the list changes.
    val groupItems by viewModel.groupData.collectAsStateWithLifecycle()
    val groupUiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Getting the ViewModel from the hosting ComponentActivity's store returns the same
    // MainViewModel instance as any other screen that asks that activity. That is how a jump
    // request set elsewhere reaches this screen.
    val mainViewModel: MainViewModel = viewModel(
        viewModelStoreOwner = (LocalContext.current as? ComponentActivity)!!
    )
    val infoTabJump by mainViewModel.infoTabJumpFlow.collectAsStateWithLifecycle()

    // The page count is a lambda that reads groupItems.size, so the pager starts with zero pages
    // and grows when the group list arrives without recreating the state.
    val pagerState = rememberPagerState(pageCount = { groupItems.size })

    // 选中时首次请求分组数据
    LaunchedEffect(effectiveIsSelected) {
        // The effect is keyed on the selection flag, so it runs again on every change but only
        // calls onFirstRequest when the page turns selected.
        if (effectiveIsSelected) viewModel.onFirstRequest()
    }

    // 当收到外部 tab jump 时，滚动到对应的 group tab
    QTabNavigationEffect(
        targetKey = infoTabJump,
        tabs = groupItems,
        pagerState = pagerState,
        segmentIndex = 2,
        tabKey = { (it as InfoResearchViewPointGroupItemModel).id },
        clearJump = { mainViewModel.clearInfoTabJump() }
    )

    PagerLinkageScaffold(
        tabs = groupItems,
        parentPagerState = parentPagerState,
        parentPage = pageIndex,
        pagerState = pagerState,
        beyondBoundsPageCount = 2,
        progressContent = {
            QErrorWidget(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f),
                text = "暂无数据",
                showRetry = !groupUiState.isLoading,
                onRetry = {
                    viewModel.requestGroup()
                }
            )
        },
        tabBarContent = { selectedIndex, onTabSelected ->
            QLargeTabString(
                selectedIndex = selectedIndex,
                tabs = groupItems.map { it.appTabName },
                showIndicator = true,
                backgroundColor = ThemeColors.swatch16,
                pagerState = pagerState,
                onTabClick = onTabSelected,
            )
        },
        pageContent = { page, tab ->
            val tabItem = tab as InfoResearchViewPointGroupItemModel
            val isCurrentPage =
                effectiveIsSelected &&
                    pagerState.currentPage == page &&
                    pagerState.settledPage == page
            // 当前页可见时上报埋点
            LaunchedEffect(isCurrentPage) {
                // Because the effect is keyed on isCurrentPage, the point code is reported again
                // every time the page turns current, not just once.
                if (isCurrentPage) TrackReporter.report(tabItem.pointCode)
            }
            InfoResearchReViewPointSubScreen(
                tabItem.appTabName,
                tabItem.id,
                isCurrentPage)
        }
    )
}

/**
 * Renders one group's page. The ViewModel is keyed by the group id, data loading waits for
 * isSelected, and item clicks open a web page carrying the item's id.
 */
@Composable
fun InfoResearchReViewPointSubScreen(
    name: String,
    id: String,
    isSelected: Boolean = true,
) {
    // The key gives each group id its own ViewModel instance in the store, so pages for different
    // groups never share summary, list or paging state.
    val viewModel: InfoResearchViewPointSubViewModel = viewModel(
        key = "researchViewPoint_$id"
    )
    val summary by viewModel.summary.collectAsStateWithLifecycle()
    val listData by viewModel.listData.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val activity = context as? Activity
    // The same web URL is used for every item; the item id travels separately in the bundle to
    // tell pages apart.
    val webUrl = AppUrls.Web.spBlogResearchUrl()
    // The checks run in order, so a name containing both keywords gets the credit banner. Every
    // other name, including one with neither keyword, falls back to the rate banner.
    val weeklyImageRes = when {
        name.contains("信用债") -> ResourceIdsMain.creditBondBanner
        name.contains("多资产") -> ResourceIdsMain.multiAssetBanner
        else -> ResourceIdsMain.rateBondBanner
    }
    // Unlike the banner choice, the rate title needs its keyword; a name matching none of the
    // three is shown as-is.
    val weeklyContentDesc =
        if (name.contains("信用债")) "信用债市场观点"
        else if (name.contains("多资产")) "多资产市场观点"
        else if (name.contains("利率债")) "利率债市场观点"
        else name

    // The constant string key makes initTab run once per id for the life of this composition. The
    // load effect below re-runs whenever selection or id changes.
    LaunchedEffect("researchViewPoint_$id") { viewModel.initTab(id) }
    LaunchedEffect(isSelected, id) {
        if (isSelected) viewModel.loadFirstIfNeeded(id)
    }

    CollapsibleScaffold(
        onRefresh = { viewModel.onRefresh() },
        isRefreshing = uiState.isRefreshing,
        hasMore = uiState.hasMore,
        onLoadMore = { viewModel.onLoadMore() },
        headerContent = {
            Column {
                HeaderContent(
                    listDataTitle = weeklyContentDesc,
                    imageRes = weeklyImageRes,
                    weeklyModel = summary
                )
                TabContent(viewModel = viewModel)
            }
        },
        pageContent = {
            if (listData.isEmpty()) {
                // 没有数据时显示空状态组件
                item {
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = "更多数据即将上线",
                            color = ThemeColors.swatch60,
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(resId = ResourceIdsMinor.contentFont)),
                            textAlign = TextAlign.Center
                        )
                        QEmptyWidget(text = "敬请期待")
                    }
                }
            } else {
                // 遍历所有分组，生成分组头和对应项
                for ((date, items) in listData) {
                    // The group id is part of the key, so header keys stay distinct even if two
                    // groups have lists with the same date.
                    stickyHeader(key = "header_${id}_$date") {
                        StickyHeaderWidget(
                            text = if (DateFormatter.isToday(date)) "$date 今天" else date,
                            textColor = ThemeColors.swatch24,
                            showDivider = false,
                            backgroundColor = ThemeColors.swatch16,
                            trailingContent = {},
                        )
                    }
                    // 每项的 key 由分组日期与业务 ID 组成
                    itemsIndexed(
                        items,
                        key = { _, item -> "list_${id}_${date}_${item.id}" },
                    ) { index, item ->
                        QTimelineItem(
                            time = DateFormatter2.format(item.publishTime, "HH:mm"),
                            content = item.title,
                            color = if (item.isRead) ThemeColors.swatch60 else ThemeColors.swatch24,
                            isFirst = index == 0,
                            showMarker = true,
                            onClick = {
                                // 标记已读
                                viewModel.markAsRead(item)
                                activity?.let {
                                    val bundle = Bundle().apply {
                                        putString("title", item.title)
                                        putString("url", webUrl)
                                        putString("id", item.id)
                                        putBoolean("showShare", true)
                                        putBoolean("showImg", true)
                                        putString("sourceForShare", ShareSourceTags.SPBlogResearch.source)
                                    }
                                    WebViewActivity.start(it, bundle)
                                }
                            }
                        )
                    }
                }
            }
        },
    )
}

/**
 * Draws the banner card for the weekly summary. A TextView shows the HTML content folded to six
 * lines, and the expand control appears only after a post-layout check finds the text truncated.
 */
@Composable
private fun HeaderContent(listDataTitle: String, imageRes: Int, weeklyModel: InfoResearchViewPointWeeklyModel) {
    // 这些状态用来存：文本是否展开、是否发生了文字截断
    var isContentExpanded by remember { mutableStateOf(false) }
    var isContentOverflowing by remember { mutableStateOf(false) }

    // The clip keeps the banner image inside the rounded shape. animateContentSize animates the
    // height jump when maxLines switches between six and unlimited.
    Box(
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dimen13, vertical = ThemeDimens.dimen15)
            .fillMaxWidth()
            .clip(ThemeShapes.cornerShapeD)
            .animateContentSize()  // 高度变化时自动执行动画
    ) {
        // matchParentSize lets the banner fill whatever height the Column needs without adding
        // height of its own, so the text decides the card size.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription =  null,
            modifier = Modifier.matchParentSize(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = ResourceIdsMain.viewPointLabel),
                    contentDescription = null,
                    modifier = Modifier
                        .width(62.dp)
                        .height(18.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = listDataTitle,
                    color = ThemeColors.swatch21,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // 如果内容不为空，渲染正文
            if (weeklyModel.content.isNotEmpty()) {
                // dp -> px，TextView 的额外行间距要用像素
                val density = LocalDensity.current
                // toInt truncates the pixel value. At a density of 2.75, 4.dp is 11 px; at 1.5 it
                // is 6 px.
                val lineHeight = with(density) { 4.dp.toPx().toInt() }
                // 段落末尾（换行处）额外增加的高度，这里用 8.dp 对应的像素
                val extraBottomPaddingPx = with(density) { 8.dp.toPx().toInt() }

                // 核心：构造给 TextView 用的富文本；
                // 用 remember 是因为：只要 weeklyModel.content 不变，就没必要每次重组都重新生成
                val spannableContent = remember(weeklyModel.content) {
                    // 第一步：把传进来的 HTML 字符串转换成 Spanned
                    val html = HtmlCompat.fromHtml(weeklyModel.content, HtmlCompat.FROM_HTML_MODE_COMPACT)

                    // 第二步：复制一份 Spanned 到 SpannableStringBuilder，这样后面可以在上面添加 span
                    val builder = SpannableStringBuilder(html)

                    // 第三步：移除原来所有的链接样式 span
                    builder.getSpans(0, builder.length, URLSpan::class.java).forEach {
                        // Removing URLSpan drops the link styling the HTML would otherwise keep,
                        // so links read as plain text in the summary colour.
                        builder.removeSpan(it)
                    }

                    // 第四步：去掉末尾多余的一个换行
                    if (builder.isNotEmpty() && builder[builder.length - 1] == '\n') {
                        // Only one trailing newline is removed: "a\n\n" becomes "a\n". Without
                        // this the last paragraph would also get the extra bottom padding and a
                        // blank line.
                        builder.delete(builder.length - 1, builder.length)
                    }

                    // 第五步：给整个正文文本设置前景色
                    builder.setSpan(
                        ForegroundColorSpan(0xFFFFEBC8.toInt()),
                        0,
                        builder.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // 第六步：在以换行结尾的行（段落末尾）下方额外增加间距
                    builder.setSpan(
                        LineHeightSpan { text, _, end, _, _, fm ->
                            if (fm != null && end > 0 && end <= (text?.length ?: 0) && text != null &&
                                text[end - 1] == '\n'
                            ) {
                                fm.descent += extraBottomPaddingPx
                                fm.bottom += extraBottomPaddingPx
                            }
                        },
                        0,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 第七步：返回这个重新组织好的富文本给 TextView 使用
                    builder
                }

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 最终的 TextView 配置逻辑
                    val createSummary: (Context) -> TextView = remember {
                        { ctx ->
                            // 创建一个原生的 TextView
                            TextView(ctx).apply {
                                // 字体大小（sp）
                                textSize = 14f
                                // 超出最大行数时末尾显示省略号
                                ellipsize = TextUtils.TruncateAt.END
                                // 字体
                                val font = ResourcesCompat.getFont(ctx, ResourceIdsMinor.contentFont)
                                typeface = font
                            }
                        }
                    }
                    // The text body itself toggles expansion, but only after overflow has been
                    // detected, so short summaries ignore taps.
                    AndroidView(
                        factory = createSummary,  // 真正创建 TextView 的地方
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                enabled = isContentOverflowing,
                                onClick = { isContentExpanded = !isContentExpanded }
                            ),
                        update = { textView ->
                            // 根据当前展开状态决定最大行数：
                            //  - 展开：Int.MAX_VALUE → 不再截断；
                            //  - 收起：6 行
                            textView.maxLines = if (isContentExpanded) Int.MAX_VALUE else 6

                            // 每次更新都把“已经构造好的富文本内容”赋值给 TextView
                            textView.text = spannableContent

                            textView.setLineSpacing(
                                lineHeight.toFloat(),    // extra，表示额外行间距（像素）
                                1f                       // multiplier，保持 1f 不缩放
                            )

                            // 关掉高亮色，防止有 span 选中时背景高亮
                            textView.highlightColor = Color.TRANSPARENT

                            // 只在收起状态下需要计算“文字是否被 6 行 + 省略号截断”
                            if (!isContentExpanded) {
                                // 把“判断是否超过 6 行 + 最后一行是否有省略号”的工作
                                // 放到当前这次 layout 完成之后再执行，
                                // 确保此时 textView.layout 已经是最新的
                                textView.post {
                                    // Before the first layout, layout is null; the elvis then
                                    // counts zero ellipsized characters, so only lineCount can
                                    // report overflow on that pass.
                                    val layout = textView.layout
                                    // 如果总行数 > 6，说明一定被截断了
                                    // 或者虽然行数 <= 6，但最后一行的 ellipsisCount > 0，也说明用了省略号
                                    val isOverflow = textView.lineCount > 6 ||
                                            (layout?.getEllipsisCount(layout.lineCount - 1) ?: 0) > 0

                                    // Writing the state triggers recomposition, which runs update
                                    // and posts this check again. Comparing first stops repeated
                                    // writes of the same value. The check is skipped while
                                    // expanded, so the flag stays true and the collapse control
                                    // remains available.
                                    if (isContentOverflowing != isOverflow) {
                                        // 把结果写回 Compose State，
                                        // 下一轮重组时就能决定：要不要显示“展开”按钮，以及 clickable 是否启用
                                        isContentOverflowing = isOverflow
                                    }
                                }
                            }
                        }
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // 第二部分：日期 + “展开/收起”
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // lastUpdateTime takes priority; publishTime is used only when
                        // lastUpdateTime is an empty string.
                        Text(
                            text = DateFormatter2.format(
                                weeklyModel.lastUpdateTime.ifEmpty { weeklyModel.publishTime },
                                "yyyy/MM/dd"
                            ),
                            color = ThemeColors.swatch60,
                            fontSize = 12.sp
                        )
                        // 是否真的超出限制
                        if (isContentOverflowing) {
                            // This toggle flips the same state as tapping the text body, so both
                            // controls always agree.
                            Text(
                                // 根据当前状态，显示“展开/收起”文案
                                text = if (isContentExpanded) "收起" else "展开",
                                color = ThemeColors.swatch21,
                                fontSize = 12.sp,
                                modifier = Modifier.clickable {
                                    // 点击文字：切换展开状态
                                    isContentExpanded = !isContentExpanded
                                }
                            )
                        }
                    }
                }
            } else {
                // content 为空时，展示一个占位
                QEmptyWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    fontSize = 12.sp
                )
            }
        }
    }

}

/**
 * The selected index comes from the ViewModel and clicks go back through toggleSubTab, so the
 * highlight changes only once the ViewModel updates subTabIndex. Index 0 is 推荐 and index 1 is 全部,
 * following the list order.
 */
@Composable
private fun TabContent(viewModel: InfoResearchViewPointSubViewModel) {
    // Tab 内部的 “推荐 / 全部” 切换
    val selectedIndex by viewModel.subTabIndex.collectAsStateWithLifecycle()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.swatch16)
            .padding(horizontal = ThemeDimens.dimen13),
        verticalAlignment = Alignment.CenterVertically
    ) {
        QCircleTab(
            selectedIndex = selectedIndex,
            tabs = listOf("推荐", "全部"),
            modifier = Modifier.weight(1f),
            onTabClick = { viewModel.toggleSubTab(it) },
            backgroundColor = ThemeColors.swatch16,
            contentPadding = PaddingValues(0.dp)
        )
    }
}
