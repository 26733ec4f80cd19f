/*
 * Keeps the state of a lending fund page: the fund list as a PageState flow, a refresh flag flow,
 * cached time-sharing chart data, and one price subscription. A fund load shows the old list as
 * refreshing and buffers price pushes that arrive meanwhile. When the load finishes, it merges
 * those pushes into the new list. Time-sharing loads are keyed by fund code and type, and each
 * result is cached and applied to the current list. refresh runs both kinds of load under one
 * flag, and loadInitial, prefetchPage and resumePage decide when a fund load is needed.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.market.ui.capital.bean.LendTimeSharingBean
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState.ErrorState
import com.melretra.qeubee.ui.page.state.PageState.IdleState
import com.melretra.qeubee.ui.page.state.PageState.LoadedState
import com.melretra.qeubee.ui.page.state.PageState.RefreshingState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.lend.LendFundMerge
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.paging.RefreshState
import specs.SubscriptionSpecs
import app.subscription2.SubscriptionHandle
import app.subscription2.SubscriptionArgs
import subscription.SubscriptionBinder
import app.util3.RequestTimeouts

class LendingViewModel : BaseViewModelN() {
    private val priceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MarketApiClient()
    }

    /**
     * Class name plus identity hash gives each instance its own owner id for the subscription
     * binder.
     */
    private val subscriptionKey = "${LendingViewModel::class.java.name}@${System.identityHashCode(this)}"

    private var priceSubscription: SubscriptionHandle? = null

    private var prefetched = false

    private var resumed = false

    private val fundManager = ScopedLoader(viewModelScope)

    // Prices pushed while the fund list is loading; merged into the loaded result
    private val fundsByKey = mutableMapOf<Pair<String, String>, LendFundBean>()

    private val timeSharingManagers = mutableMapOf<TimeSharingKey, ScopedLoader>()

    private val timeSharingData = mutableMapOf<TimeSharingKey, LendTimeSharingBean>()

    private val refreshManager = ScopedLoader(viewModelScope)

    private val refreshStateFlow = MutableStateFlow(RefreshState.IDLE)

    val refreshState = refreshStateFlow.asStateFlow()

    private val fundStateFlow = MutableStateFlow<PageState<List<LendFundBean>?>>(IdleState)

    val fund = fundStateFlow.asStateFlow()

    fun subscribeFundPrice(): SubscriptionHandle {
        // A stored handle is returned as is, so repeated calls bind only once until
        // releaseFundPrice clears it.
        return priceSubscription
            ?: SubscriptionBinder.bindByOwnerId(
                ownerId = subscriptionKey,
                spec = SubscriptionSpecs.getPriceSource(),
                args = SubscriptionArgs.fundPrice,
            ).also {
                priceSubscription = it
            }
    }

    fun releaseFundPrice() {
        priceSubscription?.release()
        priceSubscription = null
    }

    fun resubscribeFundPrice() {
        // Releasing first clears the stored handle; otherwise subscribeFundPrice would just return
        // the old one.
        releaseFundPrice()
        subscribeFundPrice()
    }

    private fun startRefreshing() {
        refreshStateFlow.value = RefreshState.REFRESHING
    }

    private fun stopRefreshing() {
        refreshStateFlow.value = RefreshState.IDLE
    }

    private fun showLoading() {
        // Starting a load drops pushes buffered for an earlier load, and RefreshingState keeps the
        // previous list visible.
        fundsByKey.clear()
        fundStateFlow.update { RefreshingState(it.value) }
    }

    private fun showError() {
        // Used when a fund load is cancelled; the previous list is kept inside ErrorState.
        fundsByKey.clear()
        fundStateFlow.update { ErrorState(it.value) }
    }

    private fun loadFunds(): ActionHandler {
        return fundManager.startTask(
            Unit,
            onStart = ::showLoading,
            onCancel = ::showError
        ) { handle ->
            try {
                val response = RequestTimeouts.withTimeout(30000L) {
                    runRequest { priceManager.fund() }
                }
                // The success flag is true only when the response succeeded and carried content;
                // the block merges buffered pushes over the fresh list.
                handle.complete(response.success && response.content != null) {
                    val funds = response.content
                    val mergedFunds = if (funds != null && response.success) {
                        LendFundMerge.mergeLendFunds(
                            latestFunds = funds,
                            currentFunds = fundsByKey.values
                        )
                    } else {
                        null
                    }
                    // The buffer is emptied once its entries are merged, or dropped on failure.
                    fundsByKey.clear()
                    fundStateFlow.update { current ->
                        if (response.success && mergedFunds != null) {
                            LoadedState(mergedFunds)
                        } else {
                            // On failure the list already shown is kept, wrapped in ErrorState.
                            ErrorState(current.value)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not turned into an error state.
                throw e
            } catch (e: Exception) {
                // Any other exception completes the task as failed and stores the exception in
                // ErrorState next to the old list.
                handle.complete(false) {
                    fundsByKey.clear()
                    fundStateFlow.update { ErrorState(it.value, e) }
                }
            }
        }
    }

    internal fun getFund() {
        loadFunds()
    }

    fun loadTimeSharing(key: TimeSharingKey): ActionHandler {
        // Each key gets its own loader on first use, kept until onCleared.
        val manager = timeSharingManagers.getOrPut(key) { ScopedLoader(viewModelScope) }
        return manager.startTask(key, true) { handle ->
            try {
                val response = RequestTimeouts.withTimeout(30000L) {
                    runRequest {
                        priceManager.timeSharing(
                            key.fundCode,
                            key.fundType
                        )
                    }
                }
                // Completion reports only the response flag; empty or mismatched content still
                // counts as success.
                handle.complete(response.success) {
                    val timeSharing = response.content
                    if (timeSharing != null && response.success) {
                        // Ignore empty data and answers for another fund
                        if (!timeSharing.lineData.isNullOrEmpty() &&
                            timeSharing.fundCode == key.fundCode && timeSharing.fundType == key.fundType) {
                            // The cached entry gets its own copy of lineData rather than sharing
                            // the response's list.
                            timeSharingData[key] = timeSharing.copy(lineData = timeSharing.lineData.toMutableList())
                            // The new chart data is applied to whatever list is currently held.
                            transformFunds { funds ->
                                LendFundMerge.applySharing(
                                    funds = funds,
                                    timeSharing = timeSharing
                                )
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handle.complete(false)
            }
        }
    }

    private fun transformFunds(transform: (List<LendFundBean>) -> List<LendFundBean>) {
        fundStateFlow.update { current ->
            val funds = current.value ?: return@update current
            val transformed = transform(funds)
            // The state kind and any error are preserved; only the list is replaced.
            when (current) {
                is LoadedState -> LoadedState(transformed)
                is RefreshingState -> RefreshingState(transformed)
                is ErrorState -> ErrorState(transformed, current.error)
                IdleState -> current
            }
        }
    }

    fun maybeLoadFund(revalidate: Boolean = false) {
        // A running fund load is never started twice.
        if (fundManager.isActive()) return
        val current = fundStateFlow.value
        // Loads when forced, when the last state is still RefreshingState, or when no list exists.
        // For example, a first resume with a null list loads, and a second resume always loads.
        if (revalidate || current is RefreshingState || current.value == null) {
            getFund()
        }
    }

    fun applyFundPrice(bean: LendFundBean) {
        // Pushes without a non-blank code and name are dropped, because the pair keys the buffer.
        val fundCode = bean.fundCode?.takeIf { !it.isBlank() } ?: return
        val fundName = bean.fundName?.takeIf { !it.isBlank() } ?: return
        val fund = bean.copy(lineData = bean.lineData?.toMutableList())
        // Pushes are buffered only while a load runs, and a later push for the same code and name
        // replaces the earlier one.
        if (fundManager.isActive()) {
            fundsByKey[fundCode to fundName] = fund
        }
        // The push is also merged into the visible list at once.
        transformFunds { funds ->
            LendFundMerge.mergeLendFunds(
                latestFunds = funds,
                currentFunds = listOf(fund)
            )
        }
    }

    /**
     * Each merged entry gets a copy with its own lineData list; null entries stay null.
     */
    fun fundForDisplay(content: List<LendFundBean>): List<LendFundBean?> {
        return LendFundMerge.mergeTimeSharing(
            funds = content,
            timeSharings = timeSharingData.values
        ).map { it?.copy(lineData = it.lineData?.toMutableList()) }
    }

    fun getTimeSharing(fundCode: String, fundType: String) {
        // A blank code or type would make a key that cannot match any fund, so nothing is loaded.
        if (fundCode.isBlank() || fundType.isBlank()) {
            return
        }
        val key = TimeSharingKey(fundCode = fundCode, fundType = fundType)
        loadTimeSharing(key)
    }

    fun refresh(chartFunds: List<LendFundBean> = emptyList()) {
        // A refresh already in progress is not restarted.
        if (refreshStateFlow.value === RefreshState.REFRESHING) {
            return
        }
        // Funds lacking a code or type are skipped, and distinct removes repeats. For example, two
        // chart entries for ("A", "1") give one key and one load.
        val timeSharingKeys = chartFunds.mapNotNull { fund ->
            val fundCode = fund.fundCode?.takeIf { !it.isBlank() } ?: return@mapNotNull null
            val fundType = fund.fundType?.takeIf { !it.isBlank() } ?: return@mapNotNull null
            TimeSharingKey(
                fundCode = fundCode,
                fundType = fundType
            )
        }.distinct()
        refreshManager.startTask(
            Unit,
            onStart = ::startRefreshing,
            onCancel = ::stopRefreshing
        ) { handle ->
            val actions = timeSharingKeys.map(::loadTimeSharing) +
                loadFunds()
            // Every action collected above is invoked, and then the task completes with the flag
            // set back to IDLE.
            actions.forEach { it.handle() }
            handle.complete(true) {
                refreshStateFlow.value = RefreshState.IDLE
            }
        }
    }

    fun hasUsableContent(): Boolean {
        // True only when a list exists and has at least one fund.
        return !fundStateFlow.value.value.isNullOrEmpty()
    }

    fun loadInitial() {
        // Marking prefetched here makes a later prefetchPage do nothing.
        prefetched = true
        resumePage()
    }

    fun prefetchPage() {
        // Prefetching happens at most once per instance.
        if (prefetched) {
            return
        }
        prefetched = true
        maybeLoadFund()
    }

    fun resumePage() {
        // Only a repeated resume forces the fund list to be reloaded
        val wasResumed = resumed
        resumed = true
        maybeLoadFund(revalidate = wasResumed)
    }

    override fun onCleared() {
        // All loaders are cancelled and the caches, buffer and price subscription are released
        // before the base class is cleared.
        fundManager.cancel()
        fundsByKey.clear()
        releaseFundPrice()
        timeSharingManagers.values.forEach(ScopedLoader::cancel)
        timeSharingManagers.clear()
        timeSharingData.clear()
        refreshManager.cancel()
        super.onCleared()
    }

    companion object

    /**
     * Data class equality lets the key work in maps and with distinct.
     */
    data class TimeSharingKey(
        val fundCode: String,
        val fundType: String
    )
}
