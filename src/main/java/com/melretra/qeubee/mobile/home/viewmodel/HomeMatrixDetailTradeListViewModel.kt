/*
 * Drives a paginated trade list for one matrix cell and a separate trade count for one bond key
 * and listed market. bindPageArgs stores the five arguments, resets paging and sort to the
 * unsorted default and rebuilds the headers. It then starts the count request and the first-page
 * request side by side. fetchTradePage copies the pageState cursor, the sort pair and loadingMore
 * into a request, and MatrixDetailTradePageMerger folds the response into detailListData.
 * loadingMore both blocks overlapping load-more calls and selects append mode, and refreshPending
 * makes finishLoading signal refreshComplete once for each pull-to-refresh.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import trading.timeline.BondTypes.BondType
import app.mimevo.MimeVoColumns
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.home.matrix.HomeMatrixDetailListRequestFactory
import app.home.matrix.HomeMatrixDetailTradeListRequestState
import app.home.matrix.HomeMatrixSortStateReducer
import app.home.matrix.HomeMatrixDetailTradeListPageState
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import app.home.matrix.MatrixDetailTradePageMerger

class HomeMatrixDetailTradeListViewModel : BaseViewModelN() {
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeApiRepository() }

    private var bondType: BondType? = null
    private var rowSysKey: String = ""
    private var columnSysKey: String = ""
    /**
     * Only the count request uses bondKey and listedMarket; the paged list is keyed by bond type,
     * row and column.
     */
    private var bondKey: String = ""
    private var listedMarket: String = ""
    private var refreshPending = false
    private var loadingMore = false
    /**
     * Holds the merged rows, hasMore and the lastDealTime/lastExecId cursor; a fresh instance
     * restarts paging.
     */
    private var pageState = HomeMatrixDetailTradeListPageState()

    /**
     * An empty field with order "none" is the unsorted default that bindPageArgs restores.
     */
    private var sortField = ""

    private var sortOrder = "none"

    private val _detailListData = MutableStateFlow<List<HomeMatrixDetailItemBean>>(
        emptyList()
    )
    val detailListData: StateFlow<List<HomeMatrixDetailItemBean>> = _detailListData.asStateFlow()

    private val _tradeCount = MutableStateFlow(0)
    val tradeCount: StateFlow<Int> = _tradeCount.asStateFlow()

    private val _headerState = MutableStateFlow<List<VHTableHeaderColumnState>>(emptyList())
    val headerState: StateFlow<List<VHTableHeaderColumnState>> = _headerState.asStateFlow()

    /**
     * There is no replay, so a signal emitted while nothing collects is lost; the one-slot buffer
     * lets tryEmit succeed without suspending.
     */
    private val _refreshFinish = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refreshComplete: SharedFlow<Unit> = _refreshFinish.asSharedFlow()

    /**
     * Stops loading state and emits pull-to-refresh completion once after a reset.
     */
    private fun finishLoading() {
        if (refreshPending) {
            _refreshFinish.tryEmit(Unit)
            refreshPending = false
        }
        loadingMore = false
    }

    /**
     * Merges one loaded trade-list page and updates list state.
     */
    private fun onTradePageLoaded(data: BaseResp<List<HomeMatrixDetailItemBean>>) {
        // append reads loadingMore when the response arrives, so the flag is cleared only
        // afterwards in finishLoading.
        val mergedState = MatrixDetailTradePageMerger.merge(
            previous = pageState,
            incoming = data.content ?: emptyList(),
            append = loadingMore
        )
        pageState = mergedState
        _detailListData.value = mergedState.items
        finishLoading()
    }

    /**
     * Ends loading state after a failed request.
     */
    private fun onTradeError(error: Throwable) {
        // pageState is left unchanged, so a later onLoadMore retries from the same cursor.
        finishLoading()
    }

    /**
     * Updates trade count.
     */
    private fun onTradeCountLoaded(data: BaseResp<List<HomeMatrixDetailItemBean>>) {
        // The count is the size of the returned list, not of the merged rows; for example, 12
        // items set it to 12 and null content sets it to 0.
        _tradeCount.value = data.content?.size ?: 0
    }

    /**
     * Builds the paginated trade request state, calls the endpoint, merges rows, and ends loading state.
     */
    fun fetchTradePage() {
        // Before bindPageArgs has run there is no bond type, so the call does nothing.
        val currentBondType = bondType ?: return
        val requestState = HomeMatrixDetailTradeListRequestState(
            rowSysKey = rowSysKey,
            columnSysKey = columnSysKey,
            lastDealTime = pageState.lastDealTime,
            lastExecId = pageState.lastExecId,
            sortField = sortField,
            sortOrder = sortOrder,
            isLoadMore = loadingMore
        )
        launchRequest(
            block = {
                repository.fetchHomeMatrixDetailList(
                    sBondType = currentBondType.code(),
                    req = HomeMatrixDetailListRequestFactory.createRequest(requestState)
                )
            },
            onSuccess = { onTradePageLoaded(it) },
            onError = { onTradeError(it) },
        )
    }

    /**
     * Fetches the trade count for the current bond key and listed market; skipped when the bond key is blank.
     */
    fun fetchTradeCount() {
        // A blank key, whether empty or whitespace only, sends no request, and tradeCount keeps
        // its previous value.
        if (bondKey.isBlank()) return
        // Only onSuccess is passed, so this request never touches loadingMore or refreshPending.
        launchRequest(
            block = {
                repository.fetchHomeMatrixDetailTradeCount(
                    map = HomeMatrixDetailListRequestFactory.buildQueryParams(
                        bondKey = bondKey,
                        listedMarket = listedMarket
                    )
                )
            },
            onSuccess = { onTradeCountLoaded(it) },
        )
    }

    /**
     * Binds page args and resets the paginated trade state.
     */
    fun bindPageArgs(
        bondType: BondType,
        rowSysKey: String,
        columnSysKey: String,
        bondKey: String,
        listedMarket: String,
    ) {
        // bondType is compared by reference and the four strings by value; a full match keeps the
        // rows, sort and count without any request.
        if (this.bondType === bondType && this.rowSysKey == rowSysKey && this.columnSysKey == columnSysKey && this.bondKey == bondKey && this.listedMarket == listedMarket) {
            return
        }
        this.bondType = bondType
        this.rowSysKey = rowSysKey
        this.columnSysKey = columnSysKey
        this.bondKey = bondKey
        this.listedMarket = listedMarket
        pageState = HomeMatrixDetailTradeListPageState()
        sortField = ""

        sortOrder = "none"

        // These headers get no default sort marking, which matches the "none" order set above.
        _headerState.value = MimeVoColumns.columnsFor(bondType)
            .map { VHTableHeaderColumnState(it) }

        fetchTradeCount()
        fetchTradePage()
    }

    /**
     * Loads the next page if more data is available and no page load is running.
     */
    fun onLoadMore() {
        // Example: a scroll-to-end during a running page load finds loadingMore true and returns;
        // once hasMore is false, paging stops.
        if (loadingMore || !pageState.hasMore) {
            return
        }
        loadingMore = true
        fetchTradePage()
    }

    /**
     * Resets merged page state and reloads from the server.
     */
    fun onRefresh() {
        pageState = HomeMatrixDetailTradeListPageState()
        refreshPending = true
        // Clearing loadingMore makes the next merge replace the rows instead of appending to them.
        loadingMore = false
        fetchTradePage()
    }

    /**
     * Cycles server sort state, resets row and paging state, then reloads the first page.
     */
    fun refreshHeaderState(columnId: String) {
        // The reducer returns the new headers together with the field and order, which are then
        // used for every later page request.
        val sortState = HomeMatrixSortStateReducer.cycleColumnSort(
            headerStates = _headerState.value,
            columnId = columnId
        )
        _headerState.value = sortState.headerStates
        sortField = sortState.sortField
        sortOrder = sortState.sortOrder
        // A changed order invalidates the cursor, so paging restarts at the first page and the
        // merge replaces the rows shown.
        pageState = HomeMatrixDetailTradeListPageState()
        loadingMore = false
        fetchTradePage()
    }
}
