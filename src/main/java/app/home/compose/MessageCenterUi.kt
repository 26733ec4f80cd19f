/*
 * Renders a message-center screen in Jetpack Compose. MessageCenterPage collects today's items,
 * history items and a loading flag from the view model as lifecycle-aware state, then passes them
 * with the current Activity to MessageCenterContent. That content shows a placeholder while
 * loading or when both lists are empty. Otherwise it shows a lazy list with a sticky header for
 * each non-empty section and one row for every item in every group. Each row picks an icon from
 * the item's index, and tapping an announcement opens the web view activity with a bundle
 * describing the item.
 */
package app.home.compose

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.ResourceIdsMain
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import com.melretra.qeubee.mobile.home.bean.MessageCenterBean
import com.melretra.qeubee.mobile.home.bean.MessageCenterItemBean
import com.melretra.qeubee.mobile.home.viewmodel.MessageCenterViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity

object MessageCenterUi {

    @Composable
    internal fun MessageCenterItem(bean: MessageCenterItemBean, context: Context?) {
        // Padding comes before clickable, so the padded margin around the row is not part of the
        // tap target.
        Row(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dimen13, vertical = 8.dp)
                .clickable { openItemDetail(bean, context) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Only indices 0, 1 and 2 have a branch. Any other index draws no icon, and the text
            // then starts with only its own 10dp start padding.
            when (bean.index) {
                0 -> {
                    MessageCenterItemIcon(ResourceIdsMain.firstTypeIcon)
                }

                1 -> {
                    MessageCenterItemIcon(ResourceIdsMain.secondTypeIcon)
                }

                2 -> {
                    MessageCenterItemIcon(ResourceIdsMain.thirdTypeIcon)
                }
            }

            // With weight(1f) the text column takes whatever width the icon leaves, so long titles
            // wrap and ellipsize instead of widening the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = bean.date,
                    color = ThemeColors.swatch25,
                    fontSize = 12.sp
                )
                Text(
                    text = bean.title,
                    color = ThemeColors.swatch24,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }

    // Only announcements open a detail page in the web view.
    private fun openItemDetail(bean: MessageCenterItemBean, context: Context?) {
        // Taps on non-announcement items do nothing. So do taps when no Activity was found,
        // because the page passes null in that case.
        if (bean.isAnnouncement && context != null) {
            val mapping = Bundle()
            mapping.putString("title", bean.title)
            // Every announcement gets the same url. Only the id entry tells the detail page which
            // item to show.
            mapping.putString("url", AppUrls.DetailUrls.instance.announcementUrl())
            mapping.putString("id", bean.id)
            mapping.putBoolean("showShare", true)
            mapping.putBoolean("showImg", true)
            WebViewActivity.start(context, mapping)
        }
    }

    @Composable
    fun MessageCenterItemIcon(@DrawableRes iconRes: Int) {
        // The empty content description gives the icon no spoken label. The size is fixed at 20dp
        // by 20dp whatever the drawable's own size is.
        Image(
            painter = painterResource(iconRes), contentDescription = "",
            modifier = Modifier
                .width(20.dp)
                .height(20.dp)
        )
    }

    @Composable
    fun MessageCenterPage(
        viewModel: MessageCenterViewModel = viewModel()
    ) {

        // These state holders stop collecting while the lifecycle is below STARTED and resume
        // after that, so each recomposition reads the latest emitted value.
        val todayData = viewModel.todayData.collectAsStateWithLifecycle()
        val historyData = viewModel.historyData.collectAsStateWithLifecycle()
        val showLoading = viewModel.showLoading.collectAsStateWithLifecycle()
        // The safe cast gives null when the composition's context is not an Activity. Rows then
        // render but cannot open details.
        val context = LocalContext.current as? Activity
        Scaffold(topBar = StickyHeaderComposables.reminderTitle) { innerPadding ->

            MessageCenterContent(todayData, context, historyData, showLoading, innerPadding)
        }
    }

    @Composable
    private fun MessageCenterContent(
        todayData: State<List<MessageCenterBean>>,
        context: Activity?,
        historyData: State<List<MessageCenterBean>>,
        showLoading: State<Boolean>,
        innerPadding: PaddingValues
    ) {
        // The loading state is checked first, so stale lists stay hidden until loading is false.
        if (showLoading.value) {
            PlaceholderView()
        } else if (todayData.value.isEmpty() && historyData.value.isEmpty()) {
            // The empty-state text appears only when both sections are empty. If just one section
            // is empty, its header is simply left out below.
            PlaceholderView("暂无数据", ThemeColors.swatch25)
        } else {
            // Only the list applies the Scaffold's inner padding; the placeholders ignore it.
            LazyColumn(modifier = Modifier.padding(innerPadding)) {

                if (todayData.value.isNotEmpty()) {

                    stickyHeader(content = StickyHeaderComposables.todayHeader)

                    // Each group adds its own items block under the single today header. For
                    // example, groups of 3 and 2 items give one header followed by 5 rows.
                    todayData.value.forEach { messageBean ->
                        val item = messageBean.list

                        items(
                            count = item.size,
                            contentType = { null },
                            itemContent = {
                                val bean = item[it]
                                MessageCenterItem(bean, context)
                            })
                    }
                }

                // History is built after today in the same way, so its header sticks only once the
                // today rows have scrolled past.
                if (historyData.value.isNotEmpty()) {
                    stickyHeader(content = StickyHeaderComposables.historyHeader)
                    historyData.value.forEach { messageBean ->
                        val item = messageBean.list

                        items(
                            count = item.size,
                            contentType = { null },
                            itemContent = {
                                val bean = item[it]
                                MessageCenterItem(bean, context)
                            })
                    }
                }
            }
        }
    }

    @Composable
    private fun PlaceholderView(text: String = "加载中...", color: Color = ThemeColors.swatch24) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = text,
                style = TextStyle(color = color)
            )
        }
    }
}
