/*
 * Renders a date-grouped news feed with pull-to-refresh and paging, driven by StateFlows from
 * InfoWallStreetViewModel. Each group becomes a sticky date header followed by keyed news rows
 * inside RefreshList. Tapping a header's date opens InfoCalendarActivity through a result
 * launcher, and a returned date is handed to updateCurrentDate. A row's forward action stores that
 * item's title, time and content in local state, which opens the QShare sheet until it is
 * dismissed. Rows whose content reaches 100 characters start truncated and can be expanded in
 * place.
 */
package info.view

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.compose.widget.RefreshList
import app.compose.widget.QShare
import app.compose.widget.ShareMode
import app.info.widget.NewsHeaderSwitch
import app.resources.ResourceIdsMain
import app.theme2.AppTypography
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import rc.DateFormatter2

import com.melretra.qeubee.mobile.info.model.InfoWallStreetItemBean
import com.melretra.qeubee.mobile.info.view.InfoCalendarActivity
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoWallStreetViewModel

/**
 * wall street screen
 *
 * @param listState list scroll state
 * @param autoLoad auto first load
 */
@Composable
fun InfoWallStreetScreen(
    listState: LazyListState = rememberLazyListState(),
    autoLoad: Boolean = true,
    viewModel: InfoWallStreetViewModel = viewModel()
) {
    // Every flow is read with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED and the screen recomposes whenever the view model emits.
    val listData = viewModel.listData.collectAsStateWithLifecycle()
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val showImportant = viewModel.showImportant.collectAsStateWithLifecycle()
    val infoHotViewModel: InfoHotViewModel = viewModel()
    val shareDialogVisible = remember { mutableStateOf(false) }
    val currentShareDetail = remember { mutableStateOf("") }
    val currentShareTitle = remember { mutableStateOf("") }
    val currentShareDate = remember { mutableStateOf("") }
    val context = LocalContext.current
    val currentActivity = context as? Activity
    val currentDate = viewModel.currentDate.collectAsStateWithLifecycle()
    // isSameDay is a single flag from the view model, and every header's date colour uses it, not
    // a comparison with that header's own date.
    val highlighted = viewModel.isSameDay.collectAsStateWithLifecycle()
    // 初次加载 & 刷新事件监听
    LaunchedEffect(autoLoad) {
        // When autoLoad is false, neither the first request nor the refresh subscription runs, so
        // refreshEvent emissions are ignored.
        if (!autoLoad) return@LaunchedEffect
        viewModel.onFirstRequest()
        // collect suspends for as long as the effect lives, so every refreshEvent triggers
        // onRefresh until autoLoad changes or the screen leaves composition. It must come after
        // onFirstRequest because that call would never be reached once collect starts.
        infoHotViewModel.refreshEvent.collect {
            viewModel.onRefresh()
        }
    }

    // 日历选择结果处理
    val calendarActivityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The date only applies when the calendar returned RESULT_OK with a non-empty
            // "result_date" extra. A cancelled picker or a missing extra leaves the current date
            // unchanged.
            val selectedDate = result.data?.getStringExtra("result_date")
            if (!selectedDate.isNullOrEmpty()) {
                viewModel.updateCurrentDate(selectedDate)
            }
        }
    }
    // 从 stateFlow 获取数据
    val itemData = listData.value
    val currentUiState = uiState.value
    val showNoData = itemData.isEmpty()
    val isRefreshing = currentUiState.isRefreshing
    // This flag holds uiState.isLoadingMore despite its name, and it is passed to RefreshList as
    // isWaiting.
    val showErrorState = currentUiState.isLoadingMore
    val canLoadNextPage = currentUiState.canLoadMore
    // RefreshList is told it is loading more during a refresh as well. For example, isRefreshing
    // true and isLoadingMore false gives true here while isWaiting stays false.
    val isLoadingMore = isRefreshing || showErrorState

    // RefreshList with header + list
    RefreshList(
        isEmpty = showNoData,
        listState = listState,
        isRefreshing = isRefreshing,
        refreshCallback = { viewModel.onRefresh() },
        isLoadingMore = isLoadingMore,
        canLoadMore = canLoadNextPage,
        isWaiting = showErrorState,
        loadMoreCallback = { viewModel.onLoadMore() },
    ) {
        // Lazy list keys must be unique, so two groups with the same date, or two items with the
        // same newsId, would produce clashing keys.
        itemData.forEach { parentBean ->
            stickyHeader(key = "header_${parentBean.date}") {
                val isHeaderVisible = remember {
                    // The check recomputes only when the visible items change. Visible items are
                    // listed in layout order, so the first key containing "header_" belongs to the
                    // topmost header on screen.
                    derivedStateOf {
                        val visibleItem = listState.layoutInfo.visibleItemsInfo
                            .filter { it.key.toString().contains("header_") }
                            .firstOrNull()
                        // The result is true for just one header at a time, the topmost visible
                        // one, so only that header shows the filter switch.
                        visibleItem?.key == "header_${parentBean.date}"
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
                    Row(
                        modifier = Modifier.clickable {
                            // Both the date text and the calendar icon sit in this clickable row.
                            // It passes the view model's current date rather than this header's
                            // date, so the picker opens on the selected day.
                            openCalendarPicker(
                                activity = currentActivity,
                                calendarActivityResultLauncher = calendarActivityResultLauncher,
                                currentDate = currentDate.value,
                            )
                        },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = DateFormatter2.formatDate(parentBean.date),
                            color = if (highlighted.value) ThemeColors.swatch25 else ThemeColors.swatch27,
                            fontSize = 14.sp
                        )
                        Image(
                            painter = painterResource(id = ResourceIdsMain.ic_calendar),
                            contentDescription = "Calendar",
                            modifier = Modifier
                                .width(28.dp)
                                .aspectRatio(1F)
                                .padding(start = 5.dp),
                            colorFilter = ColorFilter.tint(if (highlighted.value) ThemeColors.swatch25 else ThemeColors.swatch27),
                        )
                    }
                    // Because of the check above, headers lower on screen show only their date and
                    // icon.
                    if (isHeaderVisible.value) {
                        NewsHeaderSwitch(
                            modifier = Modifier.padding(start = 5.dp),
                            title = "只看重要",
                            checked = showImportant.value,
                            onCheckedChange = { checked ->
                                viewModel.toggleImportant(checked)
                            }
                        )
                    }
                }
            }
            items(
                count = parentBean.childData.size,
                key = { index -> "list_${parentBean.childData[index].newsId}" },
                contentType = { "wall_street_item" }
            ) { index ->
                val data = parentBean.childData[index]
                // isFirst is true for the first item of each date group, not just the first in the
                // whole list, and it switches that row's top padding.
                WallStreetNewsItem(data, index == 0) {
                    // The share sheet reads these three states. Null title or content becomes an
                    // empty string, and the date is reformatted to full date and time.
                    shareDialogVisible.value = true
                    currentShareDetail.value = data.content ?: ""
                    currentShareTitle.value = data.title ?: ""
                    // 格式化日期为 yyyy-MM-dd HH:mm:ss
                    currentShareDate.value = DateFormatter2.formatDateTime(data.pubTime, "yyyy-MM-dd HH:mm:ss")
                }
            }
        }
    }

    // Share Bottom Sheet
    if (shareDialogVisible.value) {
        // The sheet stays composed while the flag is true. onDismiss only clears the flag, so the
        // stored text remains until the next forward tap overwrites it.
        QShare(
            snapshotType = ShareMode.WALL_STREET_NEWS,
            title = currentShareTitle.value,
            subtitle = currentShareDate.value,
            body = currentShareDetail.value,
            onDismiss = {
                shareDialogVisible.value = false
            },
        )
    }
}

/**
 *  wall street item UI
 */
@Composable
fun WallStreetNewsItem(bean: InfoWallStreetItemBean, isFirst: Boolean = false, onForwardClick: () -> Unit) {
    // The expanded flag is local to each row and starts collapsed.
    val isExpanded = remember { mutableStateOf(false) }
    val content = bean.content
    // A null content counts as length 0, so it is never expandable and shows as an empty string.
    val contentLength = content?.length ?: 0
    // Content of 100 characters or more is expandable. For example, 99 characters shows in full
    // with no toggle, while 100 characters gets the toggle.
    val isExpandable = remember(content) {
        contentLength >= 100
    }

    val displayContent = remember(content, isExpanded.value, isExpandable) {
        when {
            // 如果不需要展开，直接显示完整内容
            !isExpandable -> content ?: ""

            // 如果需要展开但当前未展开，显示截断内容
            !isExpanded.value -> {
                // Content cannot be null here, since null gives length 0 and fails the expandable
                // test. Content of 250 characters collapses to its first 100 plus "...", which is
                // 103 characters in total.
                content?.take(100) + "..."
            }

            // 如果需要展开且已展开，显示完整内容
            else -> content ?: ""
        }
    }
    // 标题不为空，则需要展示第一行高亮
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.dimen13,
                top = if (isFirst) ThemeDimens.dimen13 else ThemeDimens.dimen15,
                end = ThemeDimens.dimen13,
                bottom = ThemeDimens.dimen15
            )
            .animateContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The publish time is shown as hours and minutes in a fixed 40dp column, so the text
        // column beside it lines up across rows.
        Text(
            text = DateFormatter2.format(bean.pubTime, "HH:mm"),
            modifier = Modifier
                .width(40.dp),
            color = ThemeColors.swatch25,
            fontSize = 12.sp,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val title = bean.title ?: ""
            val score = bean.score
            // A score of exactly 1 colours both the title and the body with swatch24. Any other
            // value, including null, uses swatch63.
            val horTextColor = if (score == 1) ThemeColors.swatch24 else ThemeColors.swatch63
            // The string is rebuilt only when the title, the shown text or the score changes. The
            // colour is derived from the score, so the score key also covers it.
            val annotatedString = remember(title, displayContent, score) {
                buildAnnotatedString {
                    // Items with an empty or null title show only the body text, with no bracketed
                    // prefix.
                    if (title.isNotEmpty()) {
                        // 添加标题文本
                        withStyle(
                            style = SpanStyle(
                                color = horTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W600
                            )
                        ) {
                            // The title is wrapped in brackets and followed by a tab so the body
                            // starts on the same line after it.
                            append("[$title]\t")
                        }
                    }

                    // 添加详情文本
                    withStyle(
                        style = SpanStyle(
                            color = horTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        append(displayContent)
                    }
                }
            }
            // The whole text toggles expansion only for expandable items. For other items the
            // click is disabled, so taps pass through.
            Text(
                text = annotatedString,
                modifier = Modifier
                    .clickable(enabled = isExpandable) {
                        // 只有展开图标存在时才处理点击事件
                        if (isExpandable) {
                            isExpanded.value = !isExpanded.value
                        }
                    },
                style = AppTypography.labelLarge,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The collapse/expand label appears only for expandable content and flips the same
                // state as tapping the text.
                if (isExpandable) {
                    Text(
                        text = if (isExpanded.value) "收起" else "展开",
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .clickable {
                                // 只有展开图标存在时才处理点击事件
                                isExpanded.value = !isExpanded.value
                            },
                        color = ThemeColors.swatch14,
                        fontSize = 12.sp
                    )
                }
                // The weighted spacer pushes the forward button to the right edge, whether or not
                // the toggle label is present.
                Spacer(modifier = Modifier.weight(1f))
                // 转发按钮
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable { onForwardClick() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = "转发",
                        color = ThemeColors.swatch25,
                        fontSize = 12.sp
                    )
                    // The empty content description leaves the icon unlabelled, so the "转发" text
                    // beside it serves as the label.
                    Image(
                        painter = painterResource(id = ResourceIdsMain.ic_forward),
                        contentDescription = "",
                        modifier = Modifier
                            .width(18.dp)
                            .height(18.dp),
                        colorFilter = ColorFilter.tint(ThemeColors.swatch25),
                    )
                }
            }
        }
    }
}

/**
 * open calendar picker
 */
private fun openCalendarPicker(
    activity: Activity?,
    calendarActivityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    currentDate: String
) {
    // The context is not always an Activity, and in that case tapping the header does nothing.
    if (activity == null) return
    val intent = Intent(activity, InfoCalendarActivity::class.java)
    // The current date goes out under "selected_date", and the picked date comes back under
    // "result_date" in the launcher callback inside InfoWallStreetScreen.
    intent.putExtra("selected_date", currentDate)
    calendarActivityResultLauncher.launch(intent)
}
