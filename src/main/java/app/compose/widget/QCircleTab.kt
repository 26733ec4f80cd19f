/*
 * Renders a horizontal strip of rounded tab labels where one index is highlighted and a tap
 * reports the tapped index to the caller. The public composable builds one shared row modifier,
 * then lays the labels out either in a scrollable lazy row or in a plain row, and each label is
 * drawn by the private item composable. Selection is held by the caller: the strip only reads
 * selectedIndex and calls onTabClick, so the highlight moves only when a new index is passed in.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.AppTypography
import app.theme2.ThemeColors
import app.ui.lazylist.animateScrollToIndex

// ==== Tab row ====

@Composable
fun QCircleTab(
    modifier: Modifier = androidx.compose.ui.Modifier,
    backgroundColor: Color = ThemeColors.swatch16,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 0.dp,
        vertical = 8.dp
    ),
    selectedIndex: Int,              // ✅ Index, bukan isSelected di item
    tabs: List<String>,
    height: Dp? = null,
    horizontalPadding: Dp = 8.dp,
    spacing: Dp = 8.dp,
    textStyle: TextStyle = AppTypography.bodyMedium,
    scrollable: Boolean = true,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(
        spacing,
        Alignment.Start
    ),
    onTabClick: (index: Int) -> Unit,      // ✅ Klik tab = info index
) {
    // Remembered across recompositions and shared by the effect below and the LazyRow, so the
    // scroll call drives the same list that is on screen.
    val listState = rememberLazyListState()
    val config = LocalConfiguration.current

    val density = LocalDensity.current
    // Screen width in whole pixels, passed as itemSizePx; for example 360dp at density 2.0 gives
    // 720.
    val screenWidthPx = with(density) {
        config.screenWidthDp.dp.roundToPx()
    }
    // Keyed on selectedIndex, so the effect restarts only when the selection changes; in
    // non-scrollable mode it runs but skips the scroll.
    LaunchedEffect(selectedIndex) {
        if (scrollable) {
            listState.animateScrollToIndex(
                index = selectedIndex,
                itemSizePx = screenWidthPx,
                centerInViewport = false
            )
        }
    }

    // Background comes before padding, so the contentPadding area is also filled with
    // backgroundColor, and a fixed height includes that padding; with a null height the row wraps
    // its content.
    val rowModifier = modifier
        .fillMaxWidth()
        .background(backgroundColor)
        .then(if (height != null) Modifier.height(height) else Modifier)
        .padding(contentPadding)

    if (scrollable) {
        LazyRow(
            modifier = rowModifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keys join index and text so repeated labels stay distinct: two tabs named All at
            // positions 0 and 2 get the keys 0_All and 2_All.
            itemsIndexed(
                items = tabs,
                key = { index, tab -> "${index}_${tab}" })
            { index, tab ->
                QCircleTabItem(
                    text = tab,
                    isSelected = index == selectedIndex,
                    style = textStyle,
                    onClick = { onTabClick(index) }
                )
            }
        }
    } else {
        // Unlike the LazyRow, this branch uses the horizontalArrangement parameter and applies
        // horizontalPadding as outer padding rather than content padding.
        Row(
            modifier = rowModifier.padding(horizontal = horizontalPadding),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEachIndexed { index, tab ->
                QCircleTabItem(
                    text = tab,
                    isSelected = index == selectedIndex,
                    style = textStyle,
                    onClick = { onTabClick(index) }
                )
            }
        }
    }
}

// ==== Item ====
@Composable
private fun QCircleTabItem(
    text: String,
    isSelected: Boolean,
    style: TextStyle,
    onClick: () -> Unit
) {
    // The click has no indication, so no ripple shows. Clipping before background keeps the fill
    // inside the rounded shape. When unselected, the border and fill share the same swatch, so no
    // separate outline is visible.
    Column(
        modifier = androidx.compose.ui.Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = if (isSelected) ThemeColors.swatch21 else ThemeColors.swatch29,
                shape = RoundedCornerShape(8.dp)
            )
            .background(if (isSelected) ThemeColors.swatch22 else ThemeColors.swatch29)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When selected, the text color matches the border color, so label and outline change
        // together.
        Text(
            text = text,
            color = if (isSelected) ThemeColors.swatch21 else ThemeColors.swatch25,
            style = style
        )
    }
}
