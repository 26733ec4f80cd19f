/*
 * Renders a Compose date-picker screen: a weekday header row sits above a pull-to-refresh
 * LazyColumn, where each month is one header item followed by one row item per seven-entry chunk
 * of its days. State comes from three InfoCalendarViewModel flows (data, selectedDateTimestamp and
 * isRefreshing). Tapping an enabled day calls selectDate, pulling down calls loadPreYear, and the
 * toolbar's confirm action hands the selected date back to the calling Activity as a yyyy-MM-dd
 * string. Once the data is non-empty and a date is selected, the list scrolls a single time to the
 * week that holds that date. That scroll index is computed separately, so it has to follow the
 * exact item order that buildMonthItems emits.
 */
package info.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.widget.QAppBar
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import com.melretra.qeubee.mobile.info.model.CalendarDayModel
import com.melretra.qeubee.mobile.info.model.CalendarYearModel
import com.melretra.qeubee.mobile.info.view.InfoCalendarActivity
import com.melretra.qeubee.mobile.info.viewmodel.InfoCalendarViewModel
import rc.DateFormatter2

/**
 * 日历选择页面：按月展示可选择的日期，下拉加载上一年份的数据。
 */

fun weekKey(model: CalendarYearModel, week: List<CalendarDayModel>): String {
    // The key combines year, month value and the timestamp of the first labelled day, so it does
    // not depend on list position. If no day is labelled, or that day has a null date, the week's
    // hashCode is used instead.
    return "week_${model.year}_${model.month.value}_${week.firstOrNull { it.label.isNotEmpty() }?.date?.time ?: week.hashCode()}"
}

@Composable
fun InfoCalendarPage(model: InfoCalendarViewModel = viewModel()) {
    // 页面主体：顶部星期头 + 月标题行 + 周列表（LazyColumn）

    val weeks = listOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")
    // dataState and selectedDate stay as State objects rather than delegated values, so child
    // functions and click lambdas read the current value when they run.
    val dataState = model.data.collectAsStateWithLifecycle()
    val selectedDate = model.selectedDateTimestamp.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val isRefreshing by model.isRefreshing().collectAsStateWithLifecycle()
    // This flag makes the auto-scroll happen once, so later emissions such as a prepended year do
    // not move the user back to the selected week.
    var didInitialScroll by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // This holds the previous isRefreshing value, so the effect below can detect when loading
    // ends.
    var didShowToast by remember { mutableStateOf(false) }

    // 加载结束后弹出一次 Toast
    LaunchedEffect(isRefreshing) {
        // The toast fires only on a true-to-false transition. On first composition the flag is
        // false, so no toast appears; a refresh that goes true and then false shows it once.
        if (didShowToast && !isRefreshing) {
            Toast.makeText(context, "日历已更新", Toast.LENGTH_SHORT).show()
        }
        didShowToast = isRefreshing
    }

    // Example: if the data holds January with 35 days (5 weeks) and February has the selected date
    // in its second chunk, January adds 1+5=6. February then adds 1+1, giving 8. That is
    // February's header at 6, week 0 at 7 and week 1 at 8.
    LaunchedEffect(dataState.value) {
        if (didInitialScroll) return@LaunchedEffect
        if (dataState.value.isEmpty()) return@LaunchedEffect
        // A non-positive timestamp means nothing is selected, so there is no target to scroll to.
        if (selectedDate.value <= 0) return@LaunchedEffect
        // 计算选中日期所在周在列表中的位置：每个月占 header(1) + 周数
        var index = 0
        var found = false
        for (monthModel in dataState.value) {
            val monthWeeks = monthModel.days.chunked(7)
            // Matching uses exact millisecond equality on date.time, the same test that DayItem
            // uses for highlighting.
            if (monthModel.days.any { it.date?.time == selectedDate.value }) {
                // header 自身占 1，再加上所在周的序号
                index += monthWeeks.indexOfFirst { week -> week.any { it.date?.time == selectedDate.value } } + 1
                found = true
                break
            }
            index += 1 + monthWeeks.size
        }
        // If the date is not in the current data, the flag stays false and the next data emission
        // tries again.
        if (found) {
            listState.scrollToItem(index)
            didInitialScroll = true
        }
    }
    Scaffold(
            topBar = {
                // 顶部工具栏，确认按钮联动当前选中日期
                datePickerDialog(context, selectedDate)
            }
    ) { padding ->
        pageContent(
                model,
                weeks,
                isRefreshing,
                listState,
                dataState,
                selectedDate,
                padding,
        )
    }
}

@Composable
private fun datePickerDialog(context: Context, state: State<Long>) {
    // The lambdas are remembered with their keys, so QAppBar receives the same instances across
    // recompositions.
    val onDismissLambda: () -> Unit =
        remember(context) {
            {
                dismissDatePicker(context)
            }
        }
    // The lambda captures the State object itself, so a click reads the latest selection rather
    // than the value current when the lambda was created.
    val onConfirmLambda: () -> Unit =
        remember(context, state) {
            {
                confirmDatePick(context, state)
            }
        }
    QAppBar(
            "日期选择",
            showTextAction = true,
            actionText = "确定",
            onLeadingIconClick = onDismissLambda,
            onActionTextClick = onConfirmLambda
    )
}

private fun dismissDatePicker(context: Context) {
    // The screen closes only when the context is an InfoCalendarActivity; for any other context
    // the leading icon click has no effect.
    if (context is InfoCalendarActivity) {
        context.finish()
    }
}

private fun confirmDatePick(context: Context, state: State<Long>) {
    // The context must be an Activity and a date must be selected; without a selection, confirm
    // leaves the screen open.
    if (context is Activity && state.value > 0) {
        val dateStr = DateFormatter2.format(state.value, "yyyy-MM-dd")
        val intent = Intent()
        // The caller reads the chosen date from the result_date string extra.
        intent.putExtra("result_date", dateStr)
        context.setResult(Activity.RESULT_OK, intent)
        context.finish()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun pageContent(
    model: InfoCalendarViewModel,
    weeks: List<String>,
    isRefreshing: Boolean,
    listState: androidx.compose.foundation.lazy.LazyListState,
    dataState: State<List<CalendarYearModel>>,
    selectedDate: State<Long>,
    padding: PaddingValues,
) {
    // The Scaffold padding is applied here, so the weekday row starts below the app bar.
    Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Row(
                modifier =
                        Modifier.fillMaxWidth()
                                .background(ThemeColors.swatch29)
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
        ) {
            // Each label gets weight 1f inside 10dp horizontal padding, which matches the day
            // rows, so the headers line up with the day columns.
            weeks.forEach { week ->
                // 七列平分
                Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                ) { Text(text = week, color = ThemeColors.swatch25, fontSize = 12.sp) }
            }
        }

        val pull = rememberPullToRefreshState()
        // onRefresh asks the model for the previous year, and the indicator follows the model's
        // isRefreshing flow rather than local state.
        PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { model.loadPreYear() },
                modifier = Modifier.fillMaxSize(),
                state = pull,
                indicator = { pullIndicatorContent(pull, isRefreshing) }
        ) { monthListContent(listState, dataState, model, selectedDate) }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun pullIndicatorContent(
    pull: PullToRefreshState,
    isRefreshing: Boolean,
) {
    // The indicator is wrapped in a full-width box so it stays centred at the top.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        PullToRefreshDefaults.Indicator(
                state = pull,
                isRefreshing = isRefreshing,
                containerColor = ThemeColors.swatch128,
                color = ThemeColors.swatch24
        )
    }
}

@Composable
private fun monthListContent(
    listState: LazyListState,
    dataState: State<List<CalendarYearModel>>,
    model: InfoCalendarViewModel,
    selectedDate: State<Long>,
) {
    // The 100dp bottom padding lets the last week scroll clear of the screen edge.
    LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 100.dp)
    ) {
        buildMonthItems(dataState, model, selectedDate, this)
    }
}

private fun buildMonthItems(
    dataState: State<List<CalendarYearModel>>,
    model: InfoCalendarViewModel,
    selectedDate: State<Long>,
    lazyListScope: LazyListScope,
) {
    // Each month emits its header first and then its weeks; the scroll index computed in
    // InfoCalendarPage depends on this order.
    dataState.value.forEach { monthModel ->
        lazyListScope.item(key = "header_${monthModel.year}_${monthModel.month.value}") {
            monthHeader(monthModel)
        }

        // The last chunk may hold fewer than seven entries; for example, 33 entries give four full
        // weeks plus a chunk of five.
        val newWeek = monthModel.days.chunked(7)

        lazyListScope.items(
                count = newWeek.size,
                key = { index -> weekKey(monthModel, newWeek[index]) }
        ) { index ->
            val currentWeek = newWeek[index]
            Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
            ) {
                currentWeek.forEach { day ->

                    val isSelectable = day.date != null && day.isEnabled
                    Box(
                            modifier =
                                    Modifier.weight(1f).clickable(enabled = isSelectable) {
                                        model.selectDate(day.date!!.time)
                                    },
                            contentAlignment = Alignment.Center
                    ) {
                        // An entry with an empty label still takes up a weighted column, keeping
                        // the days after it under the right weekday.
                        if (day.label.isNotEmpty()) {
                            DayItem(day, selectedDate = selectedDate.value)
                        }
                    }
                }
                // The spacer takes the remaining weight; a five-day chunk gets weight 2, so each
                // cell keeps one-seventh of the width.
                if (currentWeek.size < 7) {
                    Spacer(
                            modifier = Modifier.weight(7 - currentWeek.size.toFloat())
                    )
                }
            }
        }
    }
}

@Composable
private fun monthHeader(monthModel: CalendarYearModel) {
    // The bottom padding comes before the background, so the 20dp gap lies outside the coloured
    // band.
    Row(
            modifier =
                    Modifier.fillMaxWidth()
                            .padding(bottom = 20.dp)
                            .background(ThemeColors.swatch29)
                            .padding(horizontal = 16.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ) {
        Text(
                text = "${monthModel.year}/${monthModel.month.label}",
                color = ThemeColors.swatch25,
                fontSize = 12.sp
        )
    }
}

@Composable
fun DayItem(day: CalendarDayModel, selectedDate: Long) {
    // Selection is decided by exact timestamp equality with the state value passed in.
    val isSelected = day.date != null && day.date.time == selectedDate
    Column(
            modifier = Modifier.height(50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
                text = day.label,
                modifier =
                        if (isSelected) {
                            // The selected day gets a filled rounded background with a border in
                            // the same colour as its text.
                            Modifier.background(
                                            ThemeColors.swatch22,
                                            RoundedCornerShape(ThemeDimens.dimen3)
                                    )
                                    .border(
                                            1.dp,
                                            ThemeColors.swatch27,
                                            RoundedCornerShape(ThemeDimens.dimen3)
                                    )
                                    .padding(horizontal = 4.dp, vertical = 2.dp)
                        } else {
                            Modifier.padding(horizontal = 4.dp, vertical = 2.dp)
                        },
                color =
                        when {
                            // Selection takes precedence, so a selected disabled day still shows
                            // the selected colour.
                            isSelected -> ThemeColors.swatch27
                            !day.isEnabled -> ThemeColors.swatch59
                            else -> ThemeColors.swatch24
                        }
        )

        // The fixed 50dp column height keeps rows with and without the Today label the same
        // height.
        if (day.isToday) {
            Text(text = "Today", color = ThemeColors.swatch27, fontSize = 12.sp)
        }
    }
}
