/*
 * Draws a horizontal strip of tabs built from ItemSpec entries, either text or icon, and marks the
 * selected one with a colour and an optional underline. QLargeTab chooses between two layouts: a
 * scrolling LazyRow that scrolls toward the selected index on every change and can show side
 * content, or a fixed Row laid out by the given arrangement. The underline is drawn in one of two
 * ways. Either each QTabItem draws its own line under the selected tab, or, in the scrolling
 * layout with a PagerState, the whole row draws one line that slides between tabs using positions
 * each tab writes into a shared map. QLargeTabString and largeTab only adapt their arguments and
 * forward to QLargeTab.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ResourceIdsMain
import app.theme2.AppTypography
import app.theme2.ThemeColors
import app.ui.lazylist.animateScrollToIndex

/**
 * The showUnderline flag picks the layout, not the line: true gives the scrolling LazyRow with
 * optional side actions, and false gives a plain Row using arrangement. Whether any line appears
 * depends on showIndicator. With a pagerState the scrolling layout draws one shared sliding line,
 * while the Row layout ignores pagerState and lets each tab draw its own.
 */
@Composable
fun QLargeTab(
    selectedIndex: Int,
    tabs: List<ItemSpec>,
    height: Dp? = null,
    showIndicator: Boolean = false,
    horizontalPadding: Dp = 8.dp,
    tabSpacing: Dp = 16.dp,
    textStyle: androidx.compose.ui.text.TextStyle = AppTypography.titleMedium,
    indicatorStartPadding: Dp = 8.dp,
    indicatorEndPadding: Dp = 8.dp,
    selectedTextSize: TextUnit = 16.sp,
    unselectedTextSize: TextUnit = 16.sp,
    underlineHeight: Dp = 2.dp,
    tabPadding: Dp = 3.dp,
    indicatorMode: TabIndicatorMode = TabIndicatorMode.Content,
    showUnderline: Boolean = true,
    backgroundColor: Color = ThemeColors.swatch16,
    arrangement: Arrangement.Horizontal = Arrangement.Start,
    showSideActions: Boolean = false,
    sideContent: (@Composable () -> Unit)? = null,
    onLeftAction: (() -> Unit)? = null,
    onRightAction: (() -> Unit)? = null,
    pagerState: PagerState? = null,
    onTabClick: (Int) -> Unit
) {
    val lazyListState = rememberLazyListState()
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Whole-pixel screen width passed to the scroll helper; for example, 360 dp at density 3 gives
    // 1080 px.
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    // Maps a tab index to (left x in its parent, width) in pixels, with the width including the
    // tab's spacing padding. Tabs in the LazyRow write these values and drawIndicator reads them.
    // Because this is a snapshot map, a write makes the row redraw the line.
    val indicatorBounds = remember { mutableStateMapOf<Int, Pair<Float, Float>>() }

    // Keyed on selectedIndex, so this runs on first composition and restarts on every change. It
    // is guarded by showUnderline because lazyListState is attached to a list only in that layout.
    LaunchedEffect(selectedIndex) {
        if (showUnderline) {
            lazyListState.animateScrollToIndex(
                selectedIndex,
                screenWidthPx,
                showSideActions
            )
        }
    }
    // The shared sliding line needs a pager, at least one tab and showIndicator; this modifier is
    // applied only in the scrolling layout.
    val decoratedModifier = if (showIndicator && pagerState != null && tabs.isNotEmpty()) {
        // PagerState is read inside the draw lambda, so dragging the pager redraws the line
        // without recomposing the tabs.
        Modifier.drawBehind {
            drawIndicator(
                pagerState,
                indicatorBounds,
                tabSpacing,
                indicatorMode,
                underlineHeight
            )
        }
    } else {
        Modifier
    }
    if (showUnderline) {
        // decoratedModifier comes after background, so the sliding line is drawn over the
        // background colour and under the tabs.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .then(decoratedModifier)
                .padding(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the tabs whatever width the side actions leave, so extra tabs
            // scroll instead of pushing the arrows off screen. The two indicator paddings are
            // applied as top and bottom padding around the tabs.
            LazyRow(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = indicatorStartPadding, bottom = indicatorEndPadding),
                state = lazyListState,
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                tabItems(
                    tabs = tabs,
                    selectedIndex = selectedIndex,
                    tabSpacing = tabSpacing,
                    textStyle = textStyle,
                    selectedTextSize = selectedTextSize,
                    unselectedTextSize = unselectedTextSize,
                    underlineHeight = underlineHeight,
                    tabPadding = tabPadding,
                    indicatorMode = indicatorMode,
                    showIndicator = showIndicator,
                    pagerState = pagerState,
                    height = height,
                    onTabClick = onTabClick,
                    indicatorBounds = indicatorBounds
                )
            }
            // When given, sideContent replaces the default pair of arrow buttons entirely.
            if (showSideActions) {
                if (sideContent != null) {
                    sideContent()
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A 32x24 dp box minus 8 dp horizontal and 4 dp vertical padding on each
                        // side leaves a 16x16 dp icon. A click calls the matching callback and
                        // does nothing when it is null.
                        Image(
                            painter = painterResource(ResourceIdsMain.ic_tab_left),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(ThemeColors.swatch24),
                            modifier = Modifier
                                .width(32.dp)
                                .height(24.dp)
                                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                                .clickable { onLeftAction?.invoke() })
                        Image(
                            painter = painterResource(ResourceIdsMain.ic_tab_right),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(ThemeColors.swatch24),
                            modifier = Modifier
                                .width(32.dp)
                                .height(24.dp)
                                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                                .clickable { onRightAction?.invoke() })
                    }
                }
            }
        }
    } else {
        // Padding is applied before background, so the colour fills only the area inside the
        // horizontal padding. This Row does not scroll.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .background(backgroundColor),
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEachIndexed { index, item ->
                val isSelected = selectedIndex == index
                // The lambda is remembered per (onTabClick, index), so the tab receives the same
                // instance across recompositions.
                val onClick = remember(onTabClick, index) { { onTabClick(index) } }
                // No onPositioned is passed here, so indicatorBounds stays empty in this layout
                // and each tab draws its own line whenever showIndicator is set.
                QTabItem(
                    item = item,
                    tabSpacing = tabSpacing,
                    textStyle = textStyle,
                    selectedTextSize = selectedTextSize,
                    unselectedTextSize = unselectedTextSize,
                    underlineHeight = underlineHeight,
                    tabPadding = tabPadding,
                    indicatorMode = indicatorMode,
                    isSelected = isSelected,
                    showUnderline = showIndicator,
                    height = height,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * 接受 List<String>，内部映射为 ItemSpec.Text 的便利重载
 */
@Composable
fun QLargeTabString(
    selectedIndex: Int,
    tabs: List<String>,
    height: Dp? = null,
    showIndicator: Boolean = false,
    horizontalPadding: Dp = 8.dp,
    tabSpacing: Dp = 16.dp,
    textStyle: androidx.compose.ui.text.TextStyle = AppTypography.titleMedium,
    indicatorStartPadding: Dp = 8.dp,
    indicatorEndPadding: Dp = 6.dp,
    selectedTextSize: TextUnit = 16.sp,
    unselectedTextSize: TextUnit = 16.sp,
    underlineHeight: Dp = 2.dp,
    tabPadding: Dp = 3.dp,
    indicatorMode: TabIndicatorMode = TabIndicatorMode.Content,
    showUnderline: Boolean = true,
    backgroundColor: Color = ThemeColors.swatch16,
    arrangement: Arrangement.Horizontal = Arrangement.Start,
    showSideActions: Boolean = false,
    sideContent: (@Composable () -> Unit)? = null,
    onLeftAction: (() -> Unit)? = null,
    onRightAction: (() -> Unit)? = null,
    pagerState: PagerState? = null,
    onTabClick: (Int) -> Unit
) {
    // The list of Text items is rebuilt on every recomposition.
    val mapped = tabs.map { ItemSpec.Text(it, "") }

    // Every argument is forwarded unchanged; only the defaults differ, such as indicatorEndPadding
    // being 6.dp here versus 8.dp in QLargeTab.
    QLargeTab(
        selectedIndex = selectedIndex,
        tabs = mapped,
        height = height,
        showIndicator = showIndicator,
        horizontalPadding = horizontalPadding,
        tabSpacing = tabSpacing,
        textStyle = textStyle,
        indicatorStartPadding = indicatorStartPadding,
        indicatorEndPadding = indicatorEndPadding,
        selectedTextSize = selectedTextSize,
        unselectedTextSize = unselectedTextSize,
        underlineHeight = underlineHeight,
        tabPadding = tabPadding,
        indicatorMode = indicatorMode,
        showUnderline = showUnderline,
        backgroundColor = backgroundColor,
        arrangement = arrangement,
        showSideActions = showSideActions,
        sideContent = sideContent,
        onLeftAction = onLeftAction,
        onRightAction = onRightAction,
        pagerState = pagerState,
        onTabClick = onTabClick
    )
}

// ---------- 辅助函数：模块级 / 私有 ----------

internal fun DrawScope.drawIndicator(
    pagerState: PagerState,
    indicatorBounds: SnapshotStateMap<Int, Pair<Float, Float>>,
    tabSpacing: Dp,
    indicatorMode: TabIndicatorMode,
    underlineHeight: Dp
) {
    // In Compose's pager the offset fraction stays within -0.5..0.5, and currentPage switches once
    // the pager passes the midpoint.
    val currentPage = pagerState.currentPage
    val fraction = pagerState.currentPageOffsetFraction
    // The sign of the fraction gives the neighbour being dragged toward; for example, page 2 with
    // fraction 0.3 targets page 3 and with -0.3 targets page 1.
    val targetPage = when {
        fraction > 0 -> currentPage + 1
        fraction < 0 -> currentPage - 1
        else -> currentPage
    }
    val currentBounds = indicatorBounds[currentPage]
    // If the target tab has no recorded bounds, the current bounds are reused, so the line stays
    // on the current tab.
    val nextBounds = indicatorBounds[targetPage] ?: currentBounds
    // Nothing is drawn until the current page's tab has reported its position.
    if (currentBounds != null && nextBounds != null) {
        // 每项记录的是 (左边界, 宽度)
        val (startLeft, startWidth) = currentBounds
        val (endLeft, endWidth) = nextBounds
        var finalStartWidth = startWidth
        var finalStartLeft = startLeft
        var finalEndWidth = endWidth
        var finalEndLeft = endLeft
        val baseline = tabSpacing.toPx()
        // Recorded widths include tabSpacing/2 of padding on each side, so Content mode trims that
        // off to fit the label. For example, left 100 and width 80 with a 32 px spacing become
        // left 116 and width 48.
        if (indicatorMode == TabIndicatorMode.Content) {
            finalStartLeft += baseline / 2
            finalStartWidth -= baseline
            finalEndLeft += baseline / 2
            finalEndWidth -= baseline
        }
        val fractionAbs = kotlin.math.abs(fraction)
        // Left edge moves linearly with the drag; for example, from 116 to 216 at fraction 0.25
        // gives 141.
        val startX = finalStartLeft + (finalEndLeft - finalStartLeft) * fractionAbs
        val strokeWidth = underlineHeight.toPx()
        // drawLine centres the stroke on y, so the band spans from 1.5 to 0.5 stroke widths above
        // the bottom edge.
        val y = size.height - strokeWidth
        // Width interpolates by the same fraction; for example, from 48 to 80 at 0.25 gives 56, so
        // the line ends at 141 + 56 = 197.
        val endX = startX + (finalStartWidth + (finalEndWidth - finalStartWidth) * fractionAbs)
        drawLine(
            color = ThemeColors.swatch21,
            start = Offset(startX, y),
            end = Offset(endX, y),
            strokeWidth = strokeWidth
        )
    }
}

/**
 * Adds one lazy item per tab. Each item records its position into indicatorBounds through
 * onPositioned and draws its own line only when no pager supplies the shared one.
 */
internal fun LazyListScope.tabItems(
    tabs: List<ItemSpec>,
    selectedIndex: Int,
    tabSpacing: Dp,
    textStyle: androidx.compose.ui.text.TextStyle,
    selectedTextSize: TextUnit,
    unselectedTextSize: TextUnit,
    underlineHeight: Dp,
    tabPadding: Dp,
    indicatorMode: TabIndicatorMode,
    showIndicator: Boolean,
    pagerState: PagerState?,
    height: Dp?,
    onTabClick: (Int) -> Unit,
    indicatorBounds: SnapshotStateMap<Int, Pair<Float, Float>>
) {
    // Items are keyed by position only, so indicatorBounds entries follow indexes, not tab
    // identity.
    itemsIndexed(tabs) { index, item ->
        val isSelected = selectedIndex == index
        // 没有 PagerState 时由每一项自行绘制下划线
        val showUnderline = showIndicator && pagerState == null

        // 记录每一项的位置，供指示器绘制使用
        val onPositioned = remember(index) { { left: Float, width: Float -> indicatorBounds[index] = left to width } }
        val onClick = remember(onTabClick, index) { { onTabClick(index) } }

        QTabItem(
            item = item,
            tabSpacing = tabSpacing,
            textStyle = textStyle,
            selectedTextSize = selectedTextSize,
            unselectedTextSize = unselectedTextSize,
            underlineHeight = underlineHeight,
            tabPadding = tabPadding,
            indicatorMode = indicatorMode,
            isSelected = isSelected,
            showUnderline = showUnderline,
            height = height,
            onPositioned = onPositioned,
            onClick = onClick
        )
    }
}

// 选中项下方的下划线
private fun DrawScope.drawUnderLine(
    isSelected: Boolean,
    showUnderline: Boolean,
    underlineHeight: Dp,
    tabSpacing: Dp,
    indicatorMode: TabIndicatorMode
) {
    // Only the selected tab draws, and only when allowed. The size here is the label area inside
    // the spacing padding, because drawBehind follows padding in QTabItem.
    if (isSelected && showUnderline) {
        val strokeW = underlineHeight.toPx()
        // Centring the stroke half its width above the bottom makes the band touch the bottom
        // edge.
        val y = size.height - strokeW / 2
        val baseline = tabSpacing.toPx()
        // Full mode widens the line by half the spacing on each side to cover the padding; for
        // example, a 40 px label with 32 px spacing draws from -16 to 56.
        val lineWidth = if (indicatorMode == TabIndicatorMode.Content) size.width else size.width + baseline
        val startX = if (indicatorMode == TabIndicatorMode.Content) 0f else -baseline / 2
        val endX = startX + lineWidth
        drawLine(
            color = ThemeColors.swatch21,
            start = Offset(startX, y),
            end = Offset(endX, y),
            strokeWidth = strokeW
        )
    }
}

/**
 * Modifier order matters here. onGloballyPositioned comes before padding, so it reports the full
 * width including spacing. clickable also comes before padding, so the spacing area responds to
 * taps. drawBehind comes after padding, so it sees only the label's size.
 */
@Composable
private fun QTabItem(
    item: app.compose.widget.ItemSpec,
    tabSpacing: Dp,
    textStyle: TextStyle,
    selectedTextSize: TextUnit = 16.sp,
    unselectedTextSize: TextUnit = 16.sp,
    underlineHeight: Dp = 2.dp,
    tabPadding: Dp = 3.dp,
    indicatorMode: TabIndicatorMode,
    isSelected: Boolean,
    showUnderline: Boolean,
    height: Dp? = null,
    onPositioned: ((Float, Float) -> Unit)? = null,
    onClick: () -> Unit
) {
    val modifier = Modifier
        .let { base -> if (height != null) base.height(height) else base }
        .onGloballyPositioned { coords ->
            onPositioned?.invoke(coords.positionInParent().x, coords.size.width.toFloat())
        }
        .clickable(onClick = onClick, indication = null, interactionSource = remember { MutableInteractionSource() })
        .padding(horizontal = tabSpacing / 2)
        .drawBehind {
            drawUnderLine(isSelected, showUnderline, underlineHeight, tabSpacing, indicatorMode)
        }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        when (item) {
            is app.compose.widget.ItemSpec.Text -> {
                // The selected tab swaps in selectedTextSize and the accent colour; other tabs use
                // unselectedTextSize and the muted colour.
                val style = textStyle.copy(fontSize = if (isSelected) selectedTextSize else unselectedTextSize)
                androidx.compose.material3.Text(
                    text = item.title,
                    color = if (isSelected) ThemeColors.swatch21 else ThemeColors.swatch20,
                    style = style
                )
            }
            is app.compose.widget.ItemSpec.Icon2 -> {
                // The icon's tint and its width and height switch between the selected and normal
                // values of the item.
                val painter = painterResource(id = item.resId)
                androidx.compose.foundation.Image(
                    painter = painter,
                    contentDescription = item.contentDescription,
                    colorFilter = ColorFilter.tint(if (isSelected) ThemeColors.swatch21 else ThemeColors.swatch20),
                    modifier = Modifier
                        .width(if (isSelected) item.selectedWidth else item.width)
                        .height(if (isSelected) item.selectedHeight else item.height)
                )
            }
        }
        // The Spacer reserves underlineHeight plus tabPadding below the label, so the line drawn
        // at the bottom edge sits under the text instead of over it.
        if (showUnderline) {
            // 预留空间
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(underlineHeight + tabPadding).width(2.dp))
        }
    }
}

/** How far a tab's underline reaches: the label alone, or the label with its spacing. */
enum class TabIndicatorMode { Content, Full }

/**
 * The call form of the Info tab: [QLargeTab] with its trailing content beside the tabs.
 */
@Composable
fun largeTab(
    selectedIndex: Int,
    items: List<ItemSpec>,
    tabHeight: Dp? = null,
    fontSize: TextUnit = 16.sp,
    selectedFontSize: TextUnit = 16.sp,
    textStyle: TextStyle = AppTypography.titleMedium,
    showIndicator: Boolean = false,
    showTrailingContent: Boolean = false,
    trailingContent: (@Composable () -> Unit)? = null,
    onTabSelected: (Int) -> Unit
) {
    // fontSize maps to unselected tabs and selectedFontSize to selected ones. Other QLargeTab
    // options keep their defaults: the scrolling layout with no pager, so showIndicator makes each
    // tab draw its own line.
    QLargeTab(
        selectedIndex = selectedIndex,
        tabs = items,
        height = tabHeight,
        showIndicator = showIndicator,
        textStyle = textStyle,
        selectedTextSize = selectedFontSize,
        unselectedTextSize = fontSize,
        showSideActions = showTrailingContent,
        sideContent = trailingContent,
        onTabClick = onTabSelected
    )
}
