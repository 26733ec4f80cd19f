/*
 * Shows a date-grouped timeline of news and quotation entries from the view model as a list with
 * pull-to-refresh and load-more. InfoBillNewsScreen collects the view model's flows into Compose
 * State and unwraps them with the small read helpers to feed RefreshList. For each group it emits
 * a sticky date header and one BillNewsItem per child. Tapping a header launches a calendar
 * activity and sends the returned date back to the view model. Tapping an image opens a photo
 * viewer. BillNewsItem keeps only a local expanded flag and derives its truncated text and image
 * size from the entry and the screen width.
 */
package info.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.SubcomposeAsyncImage
import com.melretra.qeubee.mobile.info.model.InfoBillGroupBean
import com.melretra.qeubee.mobile.info.model.InfoBillNewsQuotationVo
import com.melretra.qeubee.mobile.info.view.InfoCalendarActivity
import com.melretra.qeubee.mobile.info.viewmodel.InfoBillNewsViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotViewModel
import com.melretra.qeubee.mobile.tool.PhotoViewActivity
import rc.DateFormatter2
import app.compose.widget.RefreshList
import app.resources.ResourceIdsMain
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.info.widget.NewsHeaderSwitch

/**
 * Each helper only returns the State's value. Reading it during composition still subscribes the
 * calling scope, so the screen recomposes when the matching flow emits.
 */
private fun readBills(state: State<List<InfoBillGroupBean>>): List<InfoBillGroupBean> = state.value

private fun readRefreshingState(state: State<Boolean>): Boolean = state.value

private fun readShowImportant(state: State<Boolean>): Boolean = state.value

private fun readCurrentDate(state: State<String>): String = state.value

private fun readHasMore(state: State<Boolean>): Boolean = state.value

private fun readLoadingMore(state: State<Boolean>): Boolean = state.value

private fun readSameDay(state: State<Boolean>): Boolean = state.value

/**
 * 数据/账单/新闻页：按日期分组的时间轴列表，支持下拉刷新、加载更多，点击日期条可打开日历选择日期。
 */
@Composable
fun InfoBillNewsScreen(
    listState: LazyListState = rememberLazyListState(),
    loadOnStart: Boolean = true,
    model: InfoBillNewsViewModel = viewModel(),
) {
    // Lifecycle-aware collection pauses below STARTED. Each State then keeps its last value until
    // collection resumes.
    val listData = model.listData.collectAsStateWithLifecycle()
    val isRefreshing = model.isRefreshing.collectAsStateWithLifecycle()
    val showImportant = model.showImportant.collectAsStateWithLifecycle()
    val hasMore = model.hasMore.collectAsStateWithLifecycle()
    val isLoadingMore = model.isLoadingMore.collectAsStateWithLifecycle()
    val currentDate = model.currentDate.collectAsStateWithLifecycle()
    val isSameDay = model.isSameDay.collectAsStateWithLifecycle()
    // Only this view model's refreshEvent is used here; every emission becomes a refresh of the
    // bill list.
    val hotVm: InfoHotViewModel = viewModel()
    // This is null when the context is not an Activity. The calendar and image taps then do
    // nothing.
    val activity = LocalContext.current as? Activity

    // The effect is keyed on loadOnStart, so it restarts if the flag changes. After the first
    // request, collect suspends for the effect's lifetime. When loadOnStart is false, neither the
    // first request nor the hot-refresh forwarding happens.
    LaunchedEffect(loadOnStart) {
        if (loadOnStart) {
            model.onFirstRequest()
            hotVm.refreshEvent.collect { model.onRefresh() }
        }
    }

    // The callback accepts only RESULT_OK with a non-empty "result_date" extra. A cancel or a
    // missing date leaves currentDate unchanged.
    val calendarLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val newDate = result.data?.getStringExtra("result_date")
            if (!newDate.isNullOrEmpty()) {
                model.updateCurrentDate(newDate)
            }
        }
    }

    // isWaiting is true while either a refresh or a load-more is running. For example,
    // refreshing=false with loadingMore=true gives isWaiting=true and isRefreshing=false. isEmpty
    // comes from the same list that is iterated below.
    RefreshList(
        listState = listState,
        isEmpty = readBills(listData).isEmpty(),
        isRefreshing = readRefreshingState(isRefreshing),
        isWaiting = readRefreshingState(isRefreshing) || readLoadingMore(isLoadingMore),
        canLoadMore = readHasMore(hasMore),
        isLoadingMore = readLoadingMore(isLoadingMore),
        refreshCallback = { model.onRefresh() },
        loadMoreCallback = { model.onLoadMore() },
    ) {
        // 按日分组，遍历账单构建时间轴
        readBills(listData).forEach { bill ->
            // 日期分割头：只有当前最靠上的可见日期头显示“只看重要”开关
            val headerKey = "header_${bill.date}"
            // Lazy list keys must be unique, so group dates must not repeat. The "header_" prefix
            // is what the derived state below uses to find headers; item keys start with "list_"
            // and never match.
            stickyHeader(key = headerKey) {
                // derivedStateOf re-reads layoutInfo on every scroll but recomposes only when the
                // boolean flips. Example: visible keys header_A, list_7, header_B make header_A
                // the top header, so only group A shows the switch.
                val isTopHeader = remember {
                    derivedStateOf {
                        listState.layoutInfo.visibleItemsInfo
                            .filter { it.key.toString().startsWith("header_") }
                            .firstOrNull()?.key == headerKey
                    }
                }
                // The fixed height and the theme background keep the pinned header a solid bar
                // above the items that scroll beneath it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ThemeDimens.dimen69)
                        .background(ThemeColors.swatch29)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Only the date text and icon are clickable, so taps on the switch never open
                    // the calendar.
                    Row(
                        modifier = Modifier.clickable {
                            // 打开日历页
                            activity?.let {
                                // The preselected date is the view model's current date, not this
                                // header's bill.date.
                                val intent = Intent(it, InfoCalendarActivity::class.java).apply {
                                    putExtra("selected_date", readCurrentDate(currentDate))
                                }
                                calendarLauncher.launch(intent)
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // Every header reads the same isSameDay flag, so all headers change color
                        // together rather than per group.
                        Text(
                            text = DateFormatter2.formatDate(bill.date),
                            color = if (readSameDay(isSameDay)) ThemeColors.swatch25 else ThemeColors.swatch27,
                            fontSize = androidx.compose.ui.unit.TextUnit(14f, androidx.compose.ui.unit.TextUnitType.Sp)
                        )
                        // The icon is tinted the same color as the date. Its 28dp square includes
                        // the 5dp start padding.
                        Image(
                            painter = painterResource(ResourceIdsMain.ic_calendar),
                            contentDescription = "Calendar",
                            modifier = Modifier
                                .width(28.dp)
                                .aspectRatio(1f)
                                .padding(start = 5.dp),
                            colorFilter = ColorFilter.tint(if (readSameDay(isSameDay)) ThemeColors.swatch25 else ThemeColors.swatch27)
                        )
                    }
                    // 切换开关
                    if (isTopHeader.value) {
                        // The switch is drawn only on the top header. Its checked value comes from
                        // the view model, and each toggle is forwarded there.
                        NewsHeaderSwitch(
                            title = "只看重要",
                            checked = readShowImportant(showImportant),
                            onCheckedChange = { model.toggleImportant(it) },
                            modifier = Modifier.padding(start = 5.dp),
                        )
                    }
                }
            }

            // 新闻+行情时间轴
            items(
                count = bill.childData.size,
                key = { index -> "list_${bill.childData[index].id}" },
                contentType = { "bill_news_item" },
            ) { index ->
                val vo = bill.childData[index]
                // isFirst is true for index 0 within each group. That item gets the smaller top
                // padding below its header.
                BillNewsItem(vo, index == 0) { images, idx ->
                    // 打开图片查看
                    activity?.let {
                        // putStringArrayList needs an ArrayList, so the image list is copied. idx
                        // is the position within this entry's filtered image list.
                        val bundle = Bundle().apply {
                            putStringArrayList("imgList", ArrayList(images))
                            putInt("index", idx)
                            putBoolean("canDownload", true)
                        }
                        PhotoViewActivity.start(it, bundle)
                    }
                }
            }
        }
    }
}

/**
 * 时间轴条目：左侧时间，右侧标题、正文（超过100字可展开/收起）与图片。
 */
@Composable
fun BillNewsItem(
    vo: InfoBillNewsQuotationVo,
    isFirst: Boolean = false,
    onImageClick: (List<String>, Int) -> Unit,
) {
    // Plain remember is not saved, so the expanded state resets when the item leaves composition,
    // for example when scrolled far away, or on a configuration change.
    val expanded = remember { mutableStateOf(false) }
    // Null or empty URLs are dropped so indexes match the filtered list. Example: url1="",
    // url2="a", url3="b" gives ["a","b"], and tapping "b" reports idx 1.
    val imgList = remember(vo.imageUrl1, vo.imageUrl2, vo.imageUrl3) {
        listOfNotNull(vo.imageUrl1, vo.imageUrl2, vo.imageUrl3).filter { it.isNotEmpty() }
    }
    // The threshold is inclusive: content of exactly 100 characters counts as long.
    val hasMore = remember(vo.content) { (vo.content?.length ?: 0) >= 100 }
    val isExpanded by (expanded)

    // 文字内容：未展开时只显示前100字并追加省略号
    val displayContent = remember(vo.content, isExpanded, hasMore) {
        // Short or expanded content is shown in full, with null content treated as empty.
        if (!hasMore || isExpanded) vo.content ?: ""
        else {
            // This branch is reached only when hasMore is true, which requires non-null content.
            // Example: 150 characters collapse to the first 100 followed by "...".
            val short = vo.content?.take(100)
            "$short..."
        }
    }

    // 图片宽度：内容区宽度减去左边距与图片间距后三等分
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // This value is used only in the width arithmetic below. The FlowRow's own spacing is set
    // separately.
    val flexboxMargin = 4.dp
    // This uses the full screen width, not the measured width of this item.
    val contentWidth = screenWidth - 50.dp - 12.dp // 减去时间列 + 右边距
    val flexboxWidth = contentWidth - 5.dp - 2 * flexboxMargin
    // Example: a 360dp screen gives contentWidth 298dp, flexboxWidth 298-5-8=285dp, and imgWidth
    // 95dp per image.
    val imgWidth = flexboxWidth / 3

    // animateContentSize animates the height change when the text expands or collapses.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.dimen13,
                top = if (isFirst) ThemeDimens.dimen13 else ThemeDimens.dimen15,
                end = ThemeDimens.dimen13,
                bottom = ThemeDimens.dimen15,
            )
            .animateContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 时间列
        Text(
            text = DateFormatter2.format(vo.releaseDateTime, "HH:mm"),
            modifier = Modifier.width(40.dp),
            fontSize = androidx.compose.ui.unit.TextUnit(12f, androidx.compose.ui.unit.TextUnitType.Sp),
            color = ThemeColors.swatch25,
        )

        // 内容列
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 5.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // 标题 + 正文
            val annotatedText = remember(vo.title, displayContent, vo.isSeriousness) {
                // The title is wrapped in brackets, followed by a tab and set in W600.
                // isSeriousness == true switches the title color, and null counts as false. The
                // body is appended in normal weight.
                buildAnnotatedString {
                    if (!vo.title.isNullOrEmpty()) {
                        withStyle(SpanStyle(
                            color = if (vo.isSeriousness == true) ThemeColors.swatch48 else ThemeColors.swatch24,
                            fontSize = androidx.compose.ui.unit.TextUnit(14f, androidx.compose.ui.unit.TextUnitType.Sp),
                            fontWeight = FontWeight.W600,
                        )) {
                            append("[${vo.title}]\t")
                        }
                    }
                    withStyle(SpanStyle(
                        color = ThemeColors.swatch24,
                        fontSize = androidx.compose.ui.unit.TextUnit(14f, androidx.compose.ui.unit.TextUnitType.Sp),
                        fontWeight = FontWeight.Normal,
                    )) {
                        append(displayContent)
                    }
                }
            }
            // The click is disabled for short content. Tapping the body and tapping the toggle
            // label below flip the same state.
            Text(
                text = annotatedText,
                modifier = Modifier.clickable(enabled = hasMore) { if (hasMore) expanded.value = !expanded.value },
                lineHeight = androidx.compose.ui.unit.TextUnit(20f, androidx.compose.ui.unit.TextUnitType.Sp),
            )

            // 图片流式布局，每行最多3张
            if (imgList.isNotEmpty()) {
                // There are at most three URLs and each row holds up to three, so all images fit
                // on one row.
                FlowRow(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    maxItemsInEachRow = 3,
                ) {
                    // The loading and error slots are empty boxes. A slow or failed image keeps
                    // its 2:1 footprint, so the layout does not shift.
                    imgList.forEachIndexed { idx, url ->
                        // 宽高比 2:1
                        SubcomposeAsyncImage(
                            model = url,
                            contentDescription = "",
                            modifier = Modifier
                                .width(imgWidth)
                                .aspectRatio(2f)
                                .clickable { onImageClick(imgList, idx) },
                            loading = { Box(Modifier.fillMaxSize()) },
                            error = { Box(Modifier.fillMaxSize()) },
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }

            // 底部操作栏：展开/收起
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The expand/collapse label appears only for long content. The Row itself is
                // always emitted, even when it is empty.
                if (hasMore) {
                    Text(
                        text = if (isExpanded) "收起" else "展开",
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .clickable { expanded.value = !expanded.value },
                        color = ThemeColors.swatch14,
                        fontSize = androidx.compose.ui.unit.TextUnit(12f, androidx.compose.ui.unit.TextUnitType.Sp),
                    )
                }
            }
        }
    }
}
