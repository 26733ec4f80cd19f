/*
 * Scrolls a pager to the tab matched by one colon-separated segment of a jump key, then clears the
 * jump once no deeper segment remains.
 */
package app.compose.effect

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun QTabNavigationEffect(
    targetKey: String?,
    tabs: List<Any?>,
    pagerState: PagerState,
    segmentIndex: Int,
    tabKey: (Any?) -> Any?,
    clearJump: () -> Unit,
    onTabIndex: (Int) -> Unit = {},
) {
    // Restarts when the key or the tab list changes, so a key arriving before the tabs load is
    // retried.
    LaunchedEffect(targetKey, tabs) {
        val key = targetKey?.takeIf { it.isNotEmpty() } ?: return@LaunchedEffect
        // targetKey 以 ":" 分段，取第 segmentIndex 段（没有则取最后一段）匹配页签
        val parts = key.split(":")
        // segmentIndex counts from 1; for "a:b" with index 3, getOrNull(2) is null and "b" is
        // used.
        val currentSegment = parts.getOrNull(segmentIndex - 1)
            ?: parts.lastOrNull()
            ?: return@LaunchedEffect

        val tabIndex = tabs.indexOfFirst { tab ->
            tabKey(tab) == currentSegment
        }.takeIf { it > -1 } ?: return@LaunchedEffect

        onTabIndex(tabIndex)
        pagerState.scrollToPage(tabIndex)

        // For "home:news", index 2 clears the jump; index 1 keeps it for a nested level.
        if (parts.size <= segmentIndex) {
            clearJump()
        }
    }
}
