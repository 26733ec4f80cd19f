package app.posture

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

// ─── Shared utilities ───────────────────────────────────────────────────────

/**
 * Collapsible-header connection: when the inner list scrolls up, the header collapses; when
 * scrolling down, it expands.
 */
@Composable
fun rememberCollapsibleHeaderConnection(
    headerOffsetHeightPx: MutableFloatState,
    headerHeightPx: Float,
): NestedScrollConnection {
    // Keyed on the height so the clamp bound follows a resized header.
    return remember(headerHeightPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Finger moving up (scrolling down content) → collapse header
                if (available.y < 0) {
                    // The offset stays in [-headerHeightPx, 0], where 0 is fully shown. Collapsing
                    // runs before the list scrolls, and only the part the header absorbed is
                    // returned. E.g. height 100, old -20, available -100: new -100, consumed -80,
                    // and the list gets -20.
                    val old = headerOffsetHeightPx.floatValue
                    val newOffset = (old + available.y).coerceIn(-headerHeightPx, 0f)
                    headerOffsetHeightPx.floatValue = newOffset
                    return Offset(0f, newOffset - old)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Finger moving down (scrolling up content) → expand header
                if (available.y > 0) {
                    // Expansion uses only what the list left over, so the list reaches its top
                    // before the header reappears.
                    val old = headerOffsetHeightPx.floatValue
                    val newOffset = (old + available.y).coerceIn(-headerHeightPx, 0f)
                    headerOffsetHeightPx.floatValue = newOffset
                    return Offset(0f, newOffset - old)
                }
                return Offset.Zero
            }
        }
    }
}

// ─── Pager-linked single swipe (nested scroll) ──────────────────────────────

/**
 * Nested-scroll connection for [HorizontalPager] swipe linking.
 */
@Composable
fun rememberPagerLinkageConnection(
    childPagerState: PagerState,
    parentPagerState: PagerState,
    childPageCount: Int,
    parentPageCount: Int,
): NestedScrollConnection {
    // ── gesture state ──

    /** Finger is touching the screen. */
    var userGesture by remember { mutableStateOf(false) }
    /** Parent page changed during the current gesture; it is settled on fling. */
    var parentReadyFromRight by remember { mutableStateOf(false) }
    /** Parent page where current gesture started (-1 = unknown). */
    var gestureParentPage by remember { mutableIntStateOf(-1) }

    // Gesture state is remembered outside this object, so it survives the connection being rebuilt
    // for new keys.
    return remember(childPagerState, parentPagerState, childPageCount, parentPageCount) {
        object : NestedScrollConnection {

            // ── scroll callbacks ──

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // This only observes and never consumes. The first user-input event starts a
                // gesture and records the parent page; a non-user source such as a fling ends it.
                if (source == NestedScrollSource.UserInput) {
                    if (!userGesture) {
                        userGesture = true
                        parentReadyFromRight = false
                        gestureParentPage = parentPagerState.currentPage
                    }
                } else if (userGesture) {
                    userGesture = false
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                val dx = available.x
                // Parent page changed during this gesture: settle it on fling.
                if (userGesture && parentPagerState.currentPage != gestureParentPage) {
                    parentReadyFromRight = true
                }

                // ── child at its edge: hand the swipe over to the parent ──
                if (source == NestedScrollSource.UserInput &&
                    abs(dx) > 0.1f &&
                    (dx > 0f && childPagerState.currentPage == 0 ||
                        dx < 0f && childPagerState.currentPage == childPageCount - 1) &&
                    abs(childPagerState.currentPageOffsetFraction) < 0.01f
                ) {
                    // Scroll deltas run opposite to finger motion: a rightward swipe (dx > 0)
                    // moves the parent back a page. Hand-off needs the child on its edge page and
                    // settled (offset fraction under 0.01); moves of 0.1 px or less are ignored.
                    parentPagerState.dispatchRawDelta(-dx)
                    return available // consume the full horizontal swipe
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val vx = available.x

                // Velocity is in px/s, and negative x is a leftward fling toward the next page.
                // Returning the full velocity keeps the child from flinging as well.
                if (vx < -400f && childPagerState.currentPage == childPageCount - 1 && parentPageCount > 0) {
                    // fast fling towards the next page at the last child page
                    parentReadyFromRight = false
                    val nextParentPage = (parentPagerState.currentPage + 1).coerceAtMost(parentPageCount - 1)
                    if (nextParentPage >= 0) parentPagerState.animateScrollToPage(nextParentPage)
                    return available
                }

                if (vx > 400f && childPagerState.currentPage == 0 && parentPageCount > 0) {
                    // fast fling towards the previous page at the first child page
                    parentReadyFromRight = false
                    val prevParentPage = (parentPagerState.currentPage - 1).coerceAtLeast(0)
                    if (prevParentPage < parentPageCount) parentPagerState.animateScrollToPage(prevParentPage)
                    return available
                }

                // Without an edge fling, a parent moved mid-gesture is snapped to its current
                // page; otherwise the child flings normally.
                if (!parentReadyFromRight) return Velocity.Zero
                parentReadyFromRight = false
                userGesture = false
                parentPagerState.animateScrollToPage(parentPagerState.currentPage)
                return available
            }

            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity,
            ): Velocity {
                // Clear all touch-related state once the gesture ends.
                gestureParentPage = -1
                parentReadyFromRight = false
                userGesture = false
                return super.onPostFling(consumed, available)
            }
        }
    }
}
