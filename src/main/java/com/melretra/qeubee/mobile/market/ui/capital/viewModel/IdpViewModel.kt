/*
 * Loads a list of holiday dates and then deposit quote data for a trading day, and exposes each as
 * a PageState flow for the UI. fetchHolidays runs on the date loader and, when it succeeds, works
 * out the next trading day from those dates and passes it to loadDateIfNeeded, which runs on the
 * separate idp loader. hasPendingLoad reports whether either loader has an active task, and
 * several entry points skip work while one is pending. The public entry points return early for a
 * visitor session and route through refreshState, fetchHolidays or loadDateIfNeeded. selectedRows
 * joins the loaded map with the term list picked by selectTerm.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import androidx.lifecycle.viewModelScope
import app.lend.canShowLoading
import app.market.MarketApiClient
import app.util.CommonUtils
import app.util.SessionManager
import app.util3.RequestTimeouts
import com.melretra.base.http.req.HolidayReqBean
import com.melretra.base.http.resp.IdpItemBean
import com.melretra.base.http.resp.NcdDepositQueryResp
import com.melretra.base.http.resp.toUiBean
import com.melretra.qeubee.mobile.market.api.req.NcdDepositQueryReq
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class IdpViewModel : BaseViewModelN() {
    /**
     * Set by loadInitial or prefetchPage; once it is true, prefetchPage does nothing.
     */
    private var prefetched = false
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }
    /**
     * Two loaders let a holiday fetch and a quote query be tracked and cancelled independently.
     */
    private val dateJobs = ScopedLoader(viewModelScope)
    private val idpJobs = ScopedLoader(viewModelScope)
    /**
     * Each update passes it.value into the new state, so the last holiday list survives loading
     * and error transitions.
     */
    private val holidayState = MutableStateFlow<PageState<List<String>>>(PageState.IdleState)
    val holidays: StateFlow<PageState<List<String>>> = holidayState.asStateFlow()
    private val idpState = MutableStateFlow<PageState<NcdDepositQueryResp>>(PageState.IdleState)
    val idp: StateFlow<PageState<NcdDepositQueryResp>> = idpState.asStateFlow()
    /**
     * The date actually queried, which the empty-result retry in loadDate can move to the next
     * trading day.
     */
    private val queryDateState = MutableStateFlow<String?>(null)
    val queryDate: StateFlow<String?> = queryDateState.asStateFlow()
    private val termIndexState = MutableStateFlow(0)
    val selectedTermIndex: StateFlow<Int> = termIndexState.asStateFlow()
    val service: MarketApiClient
        get() {
        return serviceLazy.value
    }

    val hasPendingLoad: Boolean
        get() = dateJobs.currentActiveTask != null || idpJobs.currentActiveTask != null

    /**
     * The next trading day taken from holiday data; refreshState, queryCurrentDate and refresh
     * prefer it over queryDate.
     */
    private var lastDate: String? = null
    /**
     * The today string the last holiday fetch started for; a different value means the day has
     * rolled over.
     */
    private var currentDate: String? = null

    fun loadDate(date: String, showLoading: Boolean) {
        idpJobs.startTask(
            date,
            onStart = {
                queryDateState.value = date
                if (showLoading) idpState.update { PageState.LoadedState(it.value) }
            },
            onCancel = {
                if (dateJobs.currentActiveTask == null || idpState.value is PageState.LoadedState) {
                    idpState.update { PageState.ErrorState(it.value) }
                }
            },
        ) { handle ->
            var queryDate = date
            try {
                // An empty first result is retried once with the next trading day.
                repeat(2) { attempt ->
                    val response = RequestTimeouts.withTimeout(30_000L) {
                        runRequest { service.idpQuery(NcdDepositQueryReq(date = queryDate)) }
                    }
                    // Once the handle reports invalid, the result is dropped without touching any
                    // state.
                    if (!handle.isValid()) return@startTask
                    val responseData = response.content
                    if (attempt == 0 && response.success && responseData != null && responseData.map.isEmpty()) {
                        // Uses offset 1 against the currently held holiday list, or an empty array
                        // if none has loaded yet.
                        val nextTradingDay = CommonUtils.getNextTradingDay(holidays.value.value.orEmpty().toTypedArray(), 1)
                        if (!nextTradingDay.isNullOrEmpty()) {
                            // Each state write goes through tryRun, and a refused write ends the
                            // task.
                            if (!handle.tryRun { queryDateState.value = nextTradingDay }) return@startTask
                            if (showLoading && !handle.tryRun { idpState.update { PageState.LoadedState(it.value) } }) return@startTask
                            if (!handle.isValid()) return@startTask
                            queryDate = nextTradingDay
                            return@repeat
                        }
                    }
                    // Success needs both the flag and non-null content; failure keeps the previous
                    // data inside ErrorState.
                    val success = response.success && responseData != null
                    handle.complete(success) {
                        idpState.update {
                            if (response.success && responseData != null) {
                                PageState.RefreshingState(responseData)
                            } else {
                                PageState.ErrorState(it.value)
                            }
                        }
                    }
                    // Leaves after the first result that is not retried, so a second iteration
                    // happens only through return@repeat.
                    return@startTask
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Any other exception, including one from the timeout wrapper, completes as a
                // failure and keeps the previous data alongside the error.
                handle.complete(false) {
                    idpState.update { PageState.ErrorState(it.value, error) }
                }
            }
        }
    }

    fun loadDateIfNeeded(date: String, force: Boolean = false, showLoading: Boolean = true) {
        // Without force, the call is skipped while either loader is active, including a holiday
        // fetch.
        if (!force && hasPendingLoad) return
        loadDate(date, showLoading)
    }

    fun fetchHolidays(force: Boolean) {
        val today = CommonUtils.getTodayDate()
        // Skips only when the fetch is not forced, the day is unchanged and some task is pending.
        if (!force && currentDate == today && hasPendingLoad) return
        dateJobs.startTask(
            today,
            onStart = {
                holidayState.update { PageState.LoadedState(it.value) }
                if (force || currentDate != today) {
                    // On a forced fetch or a day change, the in-flight quote query is cancelled
                    // and a pending LoadedState becomes ErrorState.
                    idpJobs.cancel()
                    if (idpState.value is PageState.LoadedState) {
                        idpState.update { PageState.ErrorState(it.value) }
                    }
                }
                currentDate = today
            },
            onCancel = { holidayState.update { PageState.ErrorState(it.value) } },
        ) { handle ->
            try {
                val response = RequestTimeouts.withTimeout(30_000L) {
                    runRequest { service.holiday(HolidayReqBean(today, "", "")) }
                }
                val success = response.success && response.content != null
                handle.complete(success) {
                    val responseData = response.content
                    // A null content gives an empty list, which is reached only on the failure
                    // path.
                    val dates = responseData?.toList() ?: emptyList()
                    holidayState.update {
                        if (success) {
                            PageState.RefreshingState(dates)
                        } else {
                            PageState.ErrorState(it.value)
                        }
                    }
                    if (success) {
                        // Unlike the retry in loadDate, this call passes no offset argument.
                        val nextTradingDay = CommonUtils.getNextTradingDay(dates.toTypedArray())
                        if (!nextTradingDay.isNullOrEmpty()) {
                            lastDate = nextTradingDay
                            loadDateIfNeeded(nextTradingDay)
                        }
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                handle.complete(false) {
                    holidayState.update { PageState.ErrorState(it.value, error) }
                }
            }
        }
    }

    /**
     * Checks state in order: a holiday fetch in progress, no holiday data, no queried date, and
     * finally a quote reload.
     */
    fun refreshState() {
        if (holidayState.value is PageState.LoadedState) {
            if (dateJobs.currentActiveTask == null) {
                fetchHolidays(true)
            }
            return
        }
        if (holidayState.value.value == null) {
            fetchHolidays(false)
            return
        }
        if (queryDateState.value.isNullOrEmpty()) {
            val nextTradingDay = CommonUtils.getNextTradingDay(holidays.value.value.orEmpty().toTypedArray())
            if (!nextTradingDay.isNullOrEmpty()) {
                lastDate = nextTradingDay
                loadDateIfNeeded(nextTradingDay)
            }
            return
        }
        // A quote reload happens only when the quote state is LoadedState with no active task, or
        // holds no data; loaded or errored states that already hold data are left alone.
        val targetDate = lastDate ?: queryDateState.value!!
        if (idpState.value is PageState.LoadedState) {
            if (idpJobs.currentActiveTask == null) {
                loadDateIfNeeded(targetDate)
            }
        } else if (idpState.value.value == null) {
            loadDateIfNeeded(targetDate)
        }
    }

    fun canPollCurrentDate(): Boolean {
        // Combines the visitor flag, the queried date and the current quote state through
        // canShowLoading.
        return canShowLoading(SessionManager.isVisitorLogin(), queryDateState.value, idpState.value)
    }

    fun hasUsableContent(): Boolean {
        // Returns false both for missing data and for an empty map.
        return idpState.value.value?.map?.isNotEmpty() == true
    }

    fun loadInitial() {
        if (SessionManager.isVisitorLogin()) return
        // Unlike prefetchPage, this always continues to refreshState for non-visitors.
        if (!prefetched) prefetched = true
        refreshState()
    }

    override fun onCleared() {
        // Cancels both loaders before the base cleanup runs.
        dateJobs.cancel()
        idpJobs.cancel()
        super.onCleared()
    }

    fun prefetchPage() {
        if (SessionManager.isVisitorLogin() || prefetched) return
        prefetched = true
        refreshState()
    }

    fun queryCurrentDate() {
        if (SessionManager.isVisitorLogin()) return
        val currentDate = lastDate ?: queryDateState.value ?: return
        // Reloads silently without switching to a loading state, and does nothing when no date is
        // known.
        loadDateIfNeeded(currentDate, showLoading = false)
    }

    fun refresh() {
        if (SessionManager.isVisitorLogin()) return
        // A forced holiday fetch runs when holidays are loading or absent; otherwise the
        // best-known date is force-reloaded, with a fallback to fetching holidays.
        if (holidayState.value is PageState.LoadedState || holidayState.value.value == null) {
            fetchHolidays(true)
            return
        }
        val currentDate = lastDate
            ?: queryDateState.value
            ?: CommonUtils.getNextTradingDay(holidays.value.value.orEmpty().toTypedArray())
        if (!currentDate.isNullOrEmpty()) {
            loadDateIfNeeded(currentDate, force = true)
        } else {
            fetchHolidays(true)
        }
    }

    fun refreshOnPageActive() {
        if (SessionManager.isVisitorLogin()) return
        fetchHolidays(false)
    }

    fun selectTerm(index: Int): Boolean {
        // Rejects any index outside the keys 0 to 5 and leaves the selection unchanged.
        if (!termsByIndex.containsKey(index)) return false
        termIndexState.value = index
        return true
    }

    fun selectedRows(): List<IdpItemBean> {
        val terms = termsByIndex[termIndexState.value].orEmpty()
        val data = idpState.value.value?.map.orEmpty()
        // For example, the map {A: [a1, a2], B: [b1]} gives three rows with a1 and b1 flagged as
        // group headers, and each row gets its own copy of the term list.
        return data.flatMap { (code, items) ->
            items.mapIndexed { index, item ->
                item.toUiBean(
                    institutionType = code,
                    terms = terms.toMutableList(),
                    isGroupHeader = index == 0
                )
            }
        }
    }

    companion object {
        /**
         * Index 0 holds a combined month list, index 1 holds day terms, and indices 2 to 5 each
         * hold three consecutive months.
         */
        private val termsByIndex = mapOf(
            0 to listOf("1M", "3M", "6M", "9M", "12M"),
            1 to listOf("1D", "7D", "14D"),
            2 to listOf("1M", "2M", "3M"),
            3 to listOf("4M", "5M", "6M"),
            4 to listOf("7M", "8M", "9M"),
            5 to listOf("10M", "11M", "12M"),
        )
    }
}
