/*
 * Receives settled page indices and, when the pager rests on either padding copy at its ends,
 * jumps without animation to the matching real page.
 */
package app.compose.widget

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 无限轮播 - Flow 收集器
 */
internal class InfinitePageCollector(private val pagerState: PagerState): FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onPageSettled(value)
    }

    private suspend fun onPageSettled(page: Int) {
        when {
            // With 3 items the pager has 5 pages: settling on 4 jumps to 1, and settling on 0
            // jumps to 3.
            page == pagerState.pageCount - 1 -> pagerState.scrollToPage(1)
            page == 0 -> pagerState.scrollToPage(pagerState.pageCount - 2)
            else -> {   }
        }
    }
}
