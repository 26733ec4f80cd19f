/*
 * Drives one RecyclerView that switches between an economic-events list and a funds list according
 * to the selected tab, swapping the adapter and spacing decoration to match. bind() builds a Query
 * from the state, and when it changes it jumps the list to the top and records a pending query.
 * scrollToTop() settles that pending query once the matching economic items have been committed
 * through submitList's callback and onItemsSubmitted. release() clears every field and detaches
 * the adapter and both decorations added in init.
 */
package calendar.funds

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.CalendarEventAdapter
import app.home.adapter.CalendarFundsAdapter
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiSection
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.CalendarCountry
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.CalendarTab
import com.melretra.qeubee.ui.page.state.PageState
import decoration.SpacingDecoration
import jp.DimenUtils
import java.time.LocalDate

class TrendListController(
    private val recycler: RecyclerView,
    onTrend: (CalendarUiState.EconomicEventUiModel) -> Unit,
    onCopy: (CalendarUiState.EconomicEventUiModel) -> Unit,
    onSettings: () -> Unit,
    onRetry: (CalendarBondFundsUiSection) -> Unit
) {
    /**
     * Country and important are nulled outside the economic tab, so changing them on other tabs
     * never counts as a query change.
     */
    private data class Query(
        val tab: CalendarTab,
        val date: LocalDate,
        val country: CalendarCountry?,
        val important: Boolean?
    )

    private val trendAdapter = CalendarEventAdapter(onTrend, onCopy)
    private val fundsAdapter = CalendarFundsAdapter(onSettings, onRetry)
    private val economicSpacing = SpacingDecoration.Builder().setOffsets(0, 0).build()
    private val defaultSpacing =
        SpacingDecoration.Builder().setOffsets(DimenUtils.toInt(ResourceUtils.dpIntToPx(12)), 0).build()
    /**
     * Holds the decoration instance currently attached, so bind removes exactly that one before
     * adding the other.
     */
    private var activeSpacing: SpacingDecoration = economicSpacing
    private var query: Query? = null
    /**
     * Query whose scroll to the top is still owed. It is cleared when scrollToTop runs for it or
     * when the funds tab is bound.
     */
    private var pendingQuery: Query? = null
    /**
     * While true, scrollToTop does nothing. It is set only when the important flag changes within
     * the same tab.
     */
    private var resetScroll = false
    private var items: List<Any>? = null
    /**
     * True from submitList until its commit callback, so bind does not scroll against a list the
     * adapter has not applied yet.
     */
    private var awaitingUpdate = false
    private val dividerDecoration = object : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply {
            color = ResourceUtils.getColorFromView(recycler, ColorIds.listFooterBackground)
        }

        // Fills the space below the last item down to the bottom of the list.
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // A pre-layout pass or an empty list has no last item to measure from.
            if (state.isPreLayout || state.itemCount == 0) {
                return
            }
            // If the last item is not laid out, for example because it is scrolled off screen,
            // nothing is filled.
            val view = parent.layoutManager?.findViewByPosition(state.itemCount - 1) ?: return
            // The top edge is the last item's visual bottom clamped to the list height. For
            // example, bottom 400, translationY -20 and height 1000 fill from 380 to 1000.
            canvas.drawRect(
                0f,
                (view.bottom + view.translationY).coerceIn(0f, parent.height.toFloat()),
                parent.width.toFloat(),
                parent.height.toFloat(),
                paint
            )
        }
    }

    init {
        // With no item animator, adapter changes appear at once and do not animate.
        recycler.setItemAnimator(null)
        recycler.addItemDecoration(activeSpacing)
        recycler.addItemDecoration(dividerDecoration)
    }

    fun bind(state: CalendarUiState, reset: Boolean) {
        val economic = state.selectedTab == CalendarTab.ECONOMIC_DATA
        val spacing = if (economic) economicSpacing else defaultSpacing
        // The check compares references, so the decoration is swapped only when the tab kind
        // actually flips.
        if (activeSpacing !== spacing) {
            recycler.removeItemDecoration(activeSpacing)
            activeSpacing = spacing
            recycler.addItemDecoration(spacing)
        }
        val nextQuery = Query(
            tab = state.selectedTab,
            date = state.selectedDate,
            country = if (economic) state.country else null,
            important = if (economic) state.important else null
        )
        val queryChanged = query != nextQuery
        // This is true only if a previous query existed on the same tab. Toggling important on the
        // economic tab gives true, while arriving from another tab gives false.
        val importantChanged = economic &&
                query?.tab == nextQuery.tab &&
                query?.important != nextQuery.important
        query = nextQuery
        if (queryChanged) {
            pendingQuery = nextQuery
            resetScroll = importantChanged
        }
        if (economic) {
            if (recycler.adapter !== trendAdapter) {
                recycler.adapter = trendAdapter
            }
            val nextItems = state.items
            // A held reset is released once a non-loaded state arrives that is either an error or
            // a reset-flagged bind. A loading state without reset keeps it held.
            if (resetScroll && state.pageState !is PageState.LoadedState) {
                if (reset || state.pageState is PageState.ErrorState) {
                    resetScroll = false
                }
            }
            // Uses list equality: a new list is submitted and its callback ends the wait, while an
            // unchanged list with no update in flight can scroll at once.
            if (items != nextItems) {
                items = nextItems
                awaitingUpdate = true
                trendAdapter.submitList(nextItems) { onItemsSubmitted(nextItems) }
            } else if (!awaitingUpdate) {
                scrollToTop()
            }
        } else {
            if (recycler.adapter !== fundsAdapter) {
                recycler.adapter = fundsAdapter
            }
            fundsAdapter.setFilter(state.filter)
            // The funds adapter has no submit callback here, so the owed scroll is dropped rather
            // than left pending.
            pendingQuery = null
        }
        // On any query change the list stops flinging, jumps to position 0 and recomputes
        // decoration offsets for the new spacing.
        if (queryChanged) {
            recycler.stopScroll()
            (recycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            recycler.invalidateItemDecorations()
        }
    }

    fun scrollToTop() {
        // Scrolls only for the current query, with no held reset, while the economic adapter is
        // attached.
        if (!resetScroll && pendingQuery != null && pendingQuery == query && recycler.adapter === trendAdapter) {
            (recycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            pendingQuery = null
        }
    }

    fun release() {
        query = null
        pendingQuery = null
        resetScroll = false
        items = null
        awaitingUpdate = false
        recycler.stopScroll()
        recycler.adapter = null
        recycler.removeItemDecoration(activeSpacing)
        recycler.removeItemDecoration(dividerDecoration)
        fundsAdapter.release()
    }

    private fun onItemsSubmitted(submitted: List<Any>) {
        // The reference check ignores callbacks from lists that a later submitList has already
        // replaced.
        if (items !== submitted) {
            return
        }
        awaitingUpdate = false
        scrollToTop()
    }
}
