/*
 * Builds an information screen with a row of four tabs above a horizontal pager. Tab taps, swipes
 * and jump requests from outside all move the same pager state, so they stay in step. A jump key
 * from the activity-scoped view model goes to QTabNavigationEffect together with the tab list, the
 * pager state and a callback that clears the jump. A snapshot flow copies the pager's current page
 * into local state. That state drives the tab highlight and decides which header icons appear, and
 * each page's content is chosen by its tab item's key string.
 */
package app.info

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.effect.QTabNavigationEffect
import app.compose.widget.ItemSpec
import app.compose.widget.largeTab
import app.resources.ImageRes
import app.resources.ResourceIdsMain
import app.theme2.AppTypography
import app.theme2.ThemeColors
import com.melretra.qeubee.mobile.qblive.ui.QbLivePersonalCenterActivity
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.viewmodel.MainViewModel
import info.view.InfoClassScreen
import info.view.InfoHotScreen
import info.view.InfoQeubeeScreen
import info.view.InfoResearchReViewPointScreen
import kotlinx.coroutines.launch

@Composable
fun InfoScreenNew() {
    // The safe cast gives null when the host is not a ComponentActivity, and the next line's
    // non-null assertion then throws. So past that line context is known non-null, and the later
    // null-safe startActivity calls always run.
    val context = LocalContext.current as? ComponentActivity
    val mainViewModel = viewModel<MainViewModel>(viewModelStoreOwner = context!!)
    // Index 1 in tabItems, which is the icon tab keyed "Info_Qeubee"; it is passed as segmentIndex
    // to the navigation effect.
    val defaultSelectedItem = 1
    // List order fixes the page indexes: 0 is Important_News, 1 is Info_Qeubee, 2 is View_Point
    // and 3 is Info_Class. The key strings must match the branches of the when block inside the
    // pager, or a page renders nothing. The list is rebuilt on each recomposition.
    val tabItems = listOf(
        ItemSpec.Text("热点", "Important_News"),
        ItemSpec.Icon2(
            ImageRes.infoQeubeeTab,
            contentDescription = "直播",
            key = "Info_Qeubee",
            width = 66.dp,
            height = 17.dp,
            selectedWidth = 70.dp,
            selectedHeight = 18.dp
        ),
        ItemSpec.Text("观点", "View_Point"),
        ItemSpec.Text("课堂", "Info_Class"),
    )
    // The page count is read through a lambda from tabItems, giving four pages.
    val pagerState = rememberPagerState(pageCount = { tabItems.size })
    val scope = rememberCoroutineScope()
    // Starts at 0, matching the pager's default initial page, and is then kept in step by the
    // collector below.
    var currentPage by remember { mutableIntStateOf(0) }
    val jumpTitle by mainViewModel.infoTabJumpFlow.collectAsStateWithLifecycle()

    // Each tab is matched to the jump key through its ItemSpec key. clearJump resets the view
    // model's pending jump once the effect has handled it.
    QTabNavigationEffect(
        targetKey = jumpTitle,
        tabs = tabItems,
        pagerState = pagerState,
        segmentIndex = defaultSelectedItem,
        tabKey = { (it as ItemSpec).key },
        clearJump = { mainViewModel.clearInfoTabJump() },
    )

    // Keyed on pagerState, so the collector starts once and restarts only if the pager state
    // object changes. snapshotFlow emits each new currentPage, including changes made mid-swipe.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { currentPage = it }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(ThemeColors.swatch17),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        largeTab(
            selectedIndex = currentPage,
            items = tabItems,
            tabHeight = 24.dp,
            fontSize = 20.sp,
            selectedFontSize = 17.sp,
            textStyle = AppTypography.headlineSmall,
            showIndicator = true,
            showTrailingContent = true,
            trailingContent = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The personal center icon shows only on page 1 (Info_Qeubee) and page 3
                    // (Info_Class). The search icon after it shows on every page.
                    if (currentPage == 1 || currentPage == 3) {
                        Image(
                            painter = painterResource(id = ImageRes.personalCenter),
                            contentDescription = "个人中心",
                            Modifier
                                .width(width = 32.dp)
                                .height(height = 24.dp)
                                .clickable {
                                    val intent = Intent(context, QbLivePersonalCenterActivity::class.java)
                                    context?.startActivity(intent)
                                }
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            colorFilter = ColorFilter.tint(ThemeColors.swatch24)
                        )
                    }
                    Image(
                        painter = painterResource(id = ResourceIdsMain.search),
                        contentDescription = "",
                        Modifier
                            .width(width = 40.dp)
                            .height(height = 24.dp)
                            .clickable {
                                val intent = Intent(context, SearchActivity::class.java)
                                context?.startActivity(intent)
                            }
                            .padding(start = 8.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                        colorFilter = ColorFilter.tint(ThemeColors.swatch24)
                    )
                }
            },
            onTabSelected = { scope.launch { pagerState.scrollToPage(it) } }
        )
        // With three extra pages kept on each side and only four pages in total, every page stays
        // composed once the pager has laid it out.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 3,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val item = tabItems[page]
            // True only when the pager has both reached and settled on this page. For example,
            // while a swipe from page 0 to page 2 is in progress, page 2 can already be
            // currentPage while settledPage is still 0, so the flag stays false until scrolling
            // ends.
            val shouldComposeTopChild = pagerState.currentPage == page && pagerState.settledPage == page
            when (item.key) {
                "Info_Qeubee" -> {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        InfoQeubeeScreen(modifier = Modifier.fillMaxSize())
                    }
                }
                "View_Point" -> InfoResearchReViewPointScreen(parentPagerState = pagerState, pageIndex = page, isSelected = shouldComposeTopChild)
                "Important_News" -> InfoHotScreen(pagerState = pagerState, pageIndex = page, shouldComposeTopChild = shouldComposeTopChild)
                "Info_Class" -> InfoClassScreen()
            }
        }
    }
}
