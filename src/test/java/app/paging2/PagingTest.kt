/*
 * Tests three paging helpers. PagedListFlow.collectPages loads pages through a loader until the
 * reported total, and on a bad page it stops and keeps the items it has so far. PageAccumulator
 * checks page order and caps its size. RefreshController turns Paging's CombinedLoadStates into
 * calls on a PageRenderer, which the Renderer here records in order. The page helper builds a
 * response from the given total, page number and items.
 */
package app.paging2

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import app.paging.PageRenderer
import app.paging.RefreshState
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.ui.page.state.PageResult
import com.melretra.qeubee.ui.page.state.PageState2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import app.paging.LoadState as PagingStatus

class PagingTest {

    private fun page(num: Int, total: Long, vararg items: String) = BasePagedListResp(total, num, 2, items.toList())

    @Test
    fun pagesAccumulateInOrderUntilTheTotalAndAFaultyPageStopsWithTheItemsSoFar() = runBlocking {
        // The lambda maps each item to a one-element list of itself, so two equal strings collide,
        // as the broken case below shows.
        val flow = PagedListFlow<String>(pageSize = 2, maxItems = 10) { listOf(it) }
        val full = flow.collectPages(pagesAhead = 2, loader = { num, _ ->
            PageResult.Success(listOf(page(1, 5, "a", "b"), page(2, 5, "c", "d"), page(3, 5, "e"))[num - 1])
        })
        // A total of 5 at two per page means pages 1 to 3, the last holding one item; loading
        // stops there with all five.
        assertEquals(listOf("a", "b", "c", "d", "e"), full.items)
        assertTrue(full.isClientComplete)

        // a repeated item on page 2 ends loading with page 1 kept
        val broken = flow.collectPages(loader = { num, _ ->
            PageResult.Success(if (num == 1) page(1, 4, "a", "b") else page(2, 4, "b", "c"))
        })
        assertEquals(listOf("a", "b"), broken.items)
        assertFalse(broken.isClientComplete)
        // The failure message names the cause, here the b repeated on page 2.
        assertEquals("duplicate_identity", broken.failure?.message)

        // an empty first page is a failure, not an empty complete list
        assertEquals("incomplete_members", flow.collectPages(loader = { _, _ -> PageResult.Success(page(1, 3)) }).failure?.message)
    }

    @Test
    fun accumulatorCapsAtMaxSizeAndRefusesPagesOutOfOrder() {
        val accumulator = PageAccumulator<String>(pageSize = 2, maxSize = 3) { listOf(it) }
        // Pages must start at 1: page 2 first is refused and leaves the accumulator empty for page
        // 1.
        assertTrue(accumulator.addPage(2, 2, 10, listOf("x")).isFailure)
        assertTrue(accumulator.addPage(1, 2, 10, listOf("a", "b")).isSuccess)
        assertTrue(accumulator.addPage(2, 2, 10, listOf("c", "d")).isSuccess)
        // maxSize 3 keeps only c from page 2, and d is dropped.
        assertEquals(listOf("a", "b", "c"), accumulator.snapshot())
        // Both flags are true here, though the total is 10, so reaching the cap also counts as
        // exhausted.
        assertTrue(accumulator.isExhausted && accumulator.isFull)
    }

    private class Renderer : PageRenderer {
        val calls = mutableListOf<Any>()
        override fun setOnRefresh(callback: (() -> Unit)?) = Unit
        override fun dispatch(state: RefreshState) { calls += state }
        override fun reset() = Unit
        override fun renderBody(state: PageState2, emptyResId: Int, errorResId: Int, onRetry: (() -> Unit)?) { calls += state }
        override fun render(status: PagingStatus) { calls += status }
    }

    private fun states(refresh: LoadState, append: LoadState = LoadState.NotLoading(false)) =
        LoadStates(refresh, LoadState.NotLoading(false), append).let { CombinedLoadStates(refresh, it.prepend, append, it) }

    @Test
    fun aUserRefreshEndsInIdleOnceItsLoadHasRunAndFinished() {
        val renderer = Renderer()
        val controller = RefreshController(renderer) {}
        controller.refresh()
        controller.render(states(LoadState.Loading), 0) {}
        // After a user refresh, a loading refresh state shows the loading body and the idle
        // footer.
        assertEquals(listOf(PageState2.LoadingState, PagingStatus.Idle.INSTANCE), renderer.calls)

        renderer.calls.clear()
        controller.render(states(LoadState.NotLoading(false), LoadState.NotLoading(true)), 4) {}
        // Refresh has finished with 4 items and append reports the end. The body shows content,
        // the footer shows the end, and only now is IDLE dispatched, because the refresh both
        // started and finished.
        assertEquals(listOf(PageState2.ContentState(4), PagingStatus.EndReached.INSTANCE, RefreshState.IDLE), renderer.calls)

        renderer.calls.clear()
        controller.render(states(LoadState.NotLoading(false)), 0) {}
        // With no refresh pending, an empty result shows the empty state and dispatches no further
        // RefreshState.
        assertEquals(listOf(PageState2.EmptyState(0), PagingStatus.Idle.INSTANCE), renderer.calls)
    }
}
