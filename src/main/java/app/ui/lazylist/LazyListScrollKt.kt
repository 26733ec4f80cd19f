package app.ui.lazylist

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

suspend fun LazyListState.animateScrollToIndex(
    index: Int,
    itemSizePx: Int,
    centerInViewport: Boolean,
) {
    // Layout is read once, so the visibility check and target lookup use the same snapshot.
    val info = layoutInfo
    val visible = info.visibleItemsInfo

    // Skip if every item is already visible and within viewport bounds
    val allVisible = visible.size == info.totalItemsCount &&
        run {
            val first = visible.firstOrNull()
            val last = visible.lastOrNull()
            val size = info.viewportEndOffset - info.viewportStartOffset
            first != null && last != null &&
                    last.offset + last.size <= size &&
                    first.offset >= 0
        }
    if (allVisible) return

    val target = visible.find { it.index == index }
    if (target != null) {
        // Item is visible — smooth scroll its center to the chosen position
        val targetCenter = target.offset + target.size / 2
        val containerCenter = if (centerInViewport) {
            (info.viewportStartOffset + info.viewportEndOffset) / 2
        } else {
            // Without centerInViewport, the target's center lines up with half an item size, e.g.
            // 45 for itemSizePx 90.
            itemSizePx / 2
        }
        animateScrollBy((targetCenter - containerCenter).toFloat())
    } else {
        // Item is off-screen — check direction
        val firstVisibleIndex = visible.firstOrNull()?.index ?: 0
        // A negative offset stops a third of an item short, e.g. -30 for itemSizePx 90.
        val offsetPx = -(itemSizePx / 3)
        if (index < firstVisibleIndex) {
            // Target is above visible range — scroll to it with a slight lead offset
            animateScrollToItem(index, offsetPx)
        } else {
            // Target is below visible range — smooth scroll to it
            animateScrollToItem(index, offsetPx)
        }
    }
}
