/*
 * Keeps all calendar state in one MutableStateFlow, which every call rewrites through copy and
 * which is exposed read-only. Releases are fetched once per day into events, and the country and
 * importance filters are reapplied locally, so a filter change never sends a request. eventsDate
 * and fundsDate record the day each tab last requested, which lets load skip a request when only
 * the tab or visibility changes. Each bond and funds request runs in its own job, so reloading one
 * section cancels only that section's earlier request.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import com.melretra.qeubee.mobile.home.api.req.CalendarMarketReq
import com.melretra.qeubee.mobile.home.api.resp.toBondIssueExpireItems
import com.melretra.qeubee.mobile.home.api.resp.toMarketOverview
import com.melretra.qeubee.mobile.home.api.resp.toPaymentSummary
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiSection
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.MarketOperatorType
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.CalendarCountry
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.CalendarTab
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.EconomicEventUiModel
import com.melretra.qeubee.mobile.home.ui.model.mapEvents
import com.melretra.qeubee.ui.page.state.PageContentState
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The home calendar: the selected day's economic releases, filtered here by country and importance,
 * and its bond and funds sections (open market operations of the chosen kinds, bond maturity and
 * issuance, government bond payment), each loaded on its own. Loading starts when the tab first gets
 * visible work; a change of day or tab loads what the new query needs.
 */
class CalendarViewModel : BaseViewModelN() {
    private val repository by lazy { HomeApiRepository() }
    private val state = MutableStateFlow(CalendarUiState())
    val calendarState: StateFlow<CalendarUiState> = state.asStateFlow()

    /** Every release of [eventsDate]; the shown items are these after the filters. */
    private var events: List<EconomicEventUiModel> = emptyList()
    /**
     * The day whose releases are in events. It is set before the request, so repeated loads while
     * one is in flight do not restart it. It is reset to null on failure, so the next load fetches
     * again.
     */
    private var eventsDate: LocalDate? = null
    /**
     * The day the funds sections were last requested for. It is never cleared on failure, so a
     * failed section reloads only through a retry or a forced refresh.
     */
    private var fundsDate: LocalDate? = null
    /**
     * Cancelled when another day loads, so a late answer for the old day cannot overwrite the new
     * one.
     */
    private var economicJob: Job? = null
    /**
     * Maturity and issuance share one job, stored under whichever of the two sections started it;
     * both keys are cleared before each such load.
     */
    private val fundsJobs = mutableMapOf<CalendarBondFundsUiSection, Job>()
    /**
     * Incremented for each opened trend, so the first session is 1 and the state's default 0 never
     * matches an opened trend.
     */
    private var lastSession = 0L

    /**
     * Only becoming active triggers a load; going inactive leaves running requests alone.
     */
    override fun onVisibleWorkChanged(active: Boolean) {
        if (active) load(force = false)
    }

    fun selectTab(tab: CalendarTab) {
        state.update { it.copy(selectedTab = tab) }
        load(force = false)
    }

    /**
     * Choosing the same day does nothing. A new day also closes any open trend, because that trend
     * belongs to the old day's list.
     */
    fun selectDate(date: LocalDate) {
        if (date == state.value.selectedDate) return
        state.update { it.copy(selectedDate = date, selectedEvent = null) }
        load(force = false)
    }

    fun selectToday() = selectDate(LocalDate.now())

    /**
     * Only the filter is reapplied to the loaded releases; no request is sent.
     */
    fun selectCountry(country: CalendarCountry) {
        state.update { it.copy(country = country) }
        applyEvents()
    }

    fun toggleImportant() {
        state.update { it.copy(important = !it.important) }
        applyEvents()
    }

    fun refresh() = load(force = true)

    fun refreshFromParent() = load(force = true)

    /**
     * A retry uses the currently selected day, not fundsDate.
     */
    fun retryBondFundsSection(section: CalendarBondFundsUiSection) = loadSection(section, state.value.selectedDate)

    /** Whether the shown releases are those of the state's day. */
    fun isEconomicDataCurrent(state: CalendarUiState): Boolean =
        eventsDate == state.selectedDate && state.pageState is PageState.LoadedState

    /**
     * Matching uses data class equality against the shown, filtered items, so a release hidden by
     * a filter cannot open a trend.
     */
    fun canInteractWithEconomicEvent(event: EconomicEventUiModel): Boolean = event in state.value.items

    /** Opens the trend of a shown release under a new session; a blank index has no trend. */
    fun showEconomicTrend(event: EconomicEventUiModel) {
        if (event.indexCode.isBlank() || !canInteractWithEconomicEvent(event)) return
        // For example, opening two trends gives sessions 1 and 2; a later dismissEconomicTrend(1)
        // is ignored because the state holds 2.
        lastSession += 1
        state.update { it.copy(selectedEvent = event, sessionId = lastSession) }
    }

    /**
     * Both the session and the index must match, so a chart from an older opening of the same
     * index is not treated as selected.
     */
    fun isEconomicTrendSelected(session: Long, indexCode: String): Boolean =
        state.value.let { it.sessionId == session && it.selectedEvent?.indexCode == indexCode }

    fun dismissEconomicTrend() = state.update { it.copy(selectedEvent = null) }

    /** Closes the trend only while [session] is still the open one. */
    fun dismissEconomicTrend(session: Long) {
        if (state.value.sessionId == session) dismissEconomicTrend()
    }

    fun showOmoSettings() = state.update { it.copy(omoVisible = true) }

    fun dismissOmoSettings() = state.update { it.copy(omoVisible = false) }

    /**
     * Only the open market section is reloaded, because only its request and mapping depend on the
     * operation selection.
     */
    fun confirmOmoSettings(selection: Set<MarketOperatorType>) {
        state.update { it.copy(omoSelection = selection, omoVisible = false) }
        loadSection(CalendarBondFundsUiSection.OPEN_MARKET, state.value.selectedDate)
    }

    private fun load(force: Boolean) {
        val current = state.value
        if (current.selectedTab == CalendarTab.ECONOMIC_DATA) {
            // The request is repeated when forced or when another day is shown. If this day is
            // loaded, the filters are reapplied, which also restores loadState after returning
            // from the funds tab. Otherwise this day's request is still running, so loading is
            // shown.
            if (force || eventsDate != current.selectedDate) loadEvents(current.selectedDate)
            else if (current.pageState is PageState.LoadedState) applyEvents()
            else state.update { it.copy(loadState = PageState2.LoadingState) }
        } else {
            // The page layer always shows content on this tab; each section carries its own
            // loading and error state.
            state.update { it.copy(loadState = PageState2.ContentState(Unit)) }
            if (force || fundsDate != current.selectedDate) {
                fundsDate = current.selectedDate
                // ISSUANCE is skipped because the MATURITY request also fills it; starting both
                // would cancel and repeat the same request.
                CalendarBondFundsUiSection.entries.filter { it != CalendarBondFundsUiSection.ISSUANCE }.forEach { loadSection(it, current.selectedDate) }
            }
        }
    }

    private fun loadEvents(date: LocalDate) {
        economicJob?.cancel()
        eventsDate = date
        events = emptyList()
        // Old items are cleared right away, so the previous day's releases are not shown while the
        // new ones load.
        state.update { it.copy(items = emptyList(), pageState = PageState.IdleState, loadState = PageState2.LoadingState) }
        economicJob = launchRequest(
            block = { repository.fetchEconomicEvents(date.toString()) },
            onSuccess = { resp ->
                if (resp.success) {
                    // Null content becomes an empty list, which applyEvents shows as the empty
                    // state rather than an error.
                    events = resp.content.orEmpty().mapEvents()
                    applyEvents()
                } else {
                    // An unsuccessful answer is shown as an error with no throwable.
                    failEvents(null)
                }
            },
            onError = { failEvents(it) },
        )
    }

    private fun failEvents(error: Throwable?) {
        // Clearing eventsDate makes the next load fetch again and stops applyEvents from filtering
        // stale data.
        eventsDate = null
        state.update { it.copy(items = emptyList(), pageState = PageState.ErrorState(error = error), loadState = PageState2.ErrorState) }
    }

    /** Shows the loaded releases of the chosen country (all for ALL), only the high ones when important is on. */
    private fun applyEvents() {
        val current = state.value
        // After a failure there is nothing to filter, so filter changes leave the error state in
        // place.
        if (current.pageState is PageState.ErrorState || eventsDate == null) return
        // For example, with JAPAN and important on, only releases whose country equals JAPAN's
        // label and whose level is 3 remain; levels 2 and null are dropped.
        val shown = events.filter { event ->
            (current.country == CalendarCountry.ALL || event.country == current.country.label) &&
                (!current.important || event.importanceLevel == 3)
        }
        // loadState changes only while the economic tab is selected, so releases arriving on the
        // funds tab do not replace that tab's content state.
        state.update {
            it.copy(
                items = shown,
                pageState = PageState.LoadedState(shown),
                loadState = if (it.selectedTab != CalendarTab.ECONOMIC_DATA) it.loadState
                else if (shown.isEmpty()) PageState2.EmptyState(shown) else PageState2.ContentState(shown),
            )
        }
    }

    private fun loadSection(section: CalendarBondFundsUiSection, date: LocalDate) {
        val day = date.toString()
        // Any earlier request for this section is cancelled, so only the latest answer writes its
        // state.
        fundsJobs.remove(section)?.cancel()
        fundsJobs[section] = when (section) {
            CalendarBondFundsUiSection.OPEN_MARKET -> {
                // The selection is read once, so the request codes and the mapping of the answer
                // use the same kinds.
                val selection = state.value.omoSelection
                updateFunds { it.copy(marketContent = PageContentState.Loading, marketLoadState = PageState.IdleState) }
                // The codes of every chosen kind are flattened; for example, CENTER_BANK_BILL with
                // SLO sends four codes. The day is both the start and the end of the range.
                launchRequest(
                    block = { repository.fetchMarketOperation(CalendarMarketReq(day, day, selection.flatMap { it.codes })) },
                    onSuccess = { resp ->
                        val market = resp.content?.takeIf { resp.success }?.toMarketOverview(date, selection)
                        updateFunds {
                            it.copy(
                                marketContent = market?.let { m -> PageContentState.ContentState(m) } ?: PageContentState.Error,
                                marketLoadState = if (market != null) PageState.LoadedState(Unit) else PageState.ErrorState(),
                            )
                        }
                    },
                    onError = { e -> updateFunds { it.copy(marketContent = PageContentState.Error, marketLoadState = PageState.ErrorState(error = e)) } },
                )
            }

            CalendarBondFundsUiSection.MATURITY, CalendarBondFundsUiSection.ISSUANCE -> {
                // One request fills both sections; a retry of either reloads the two.
                fundsJobs.remove(CalendarBondFundsUiSection.MATURITY)?.cancel()
                fundsJobs.remove(CalendarBondFundsUiSection.ISSUANCE)?.cancel()
                updateFunds {
                    it.copy(maturityContent = PageContentState.Loading, issuanceContent = PageContentState.Loading, listLoadState = PageState.IdleState)
                }
                launchRequest(
                    block = { repository.fetchBondIssueExpire(day, day) },
                    onSuccess = { resp ->
                        val items = resp.content?.takeIf { resp.success }?.toBondIssueExpireItems(date)
                        updateFunds {
                            if (items == null) {
                                it.copy(maturityContent = PageContentState.Error, issuanceContent = PageContentState.Error, listLoadState = PageState.ErrorState())
                            } else {
                                // The one list is split by field: items with a value go to
                                // maturity and items with a total go to issuance, so an item with
                                // both appears in both lists. An empty side shows the empty state,
                                // not an error.
                                val maturity = items.filter { item -> item.value != null }
                                val issuance = items.filter { item -> item.total != null }
                                it.copy(
                                    maturityContent = if (maturity.isEmpty()) PageContentState.Empty else PageContentState.ContentState(maturity),
                                    issuanceContent = if (issuance.isEmpty()) PageContentState.Empty else PageContentState.ContentState(issuance),
                                    listLoadState = PageState.LoadedState(Unit),
                                )
                            }
                        }
                    },
                    onError = { e ->
                        updateFunds {
                            it.copy(maturityContent = PageContentState.Error, issuanceContent = PageContentState.Error, listLoadState = PageState.ErrorState(error = e))
                        }
                    },
                )
            }

            CalendarBondFundsUiSection.GOVERNMENT_PAYMENT -> {
                updateFunds { it.copy(paymentContent = PageContentState.Loading, paymentLoadState = PageState.IdleState) }
                // A null or unsuccessful answer becomes an error, the same as the open market
                // section.
                launchRequest(
                    block = { repository.fetchPayment(day, day) },
                    onSuccess = { resp ->
                        val payment = resp.content?.takeIf { resp.success }?.toPaymentSummary(date)
                        updateFunds {
                            it.copy(
                                paymentContent = payment?.let { p -> PageContentState.ContentState(p) } ?: PageContentState.Error,
                                paymentLoadState = if (payment != null) PageState.LoadedState(Unit) else PageState.ErrorState(),
                            )
                        }
                    },
                    onError = { e -> updateFunds { it.copy(paymentContent = PageContentState.Error, paymentLoadState = PageState.ErrorState(error = e)) } },
                )
            }
        }
    }

    /**
     * The nested change runs inside MutableStateFlow.update, which retries on a concurrent write,
     * so other fields changed at the same time are kept; change may therefore run more than once.
     */
    private fun updateFunds(change: (CalendarBondFundsUiState) -> CalendarBondFundsUiState) =
        state.update { it.copy(filter = change(it.filter)) }
}
