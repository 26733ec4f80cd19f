/*
 * Drives a paginated statistics table for one matrix cell, keyed by a bond type plus row and
 * column keys. bindPageArgs must run first, because fetchData does nothing while bondType is null.
 * Every load goes through fetchData, which copies the pageState cursor, the sort pair and
 * loadingMore into a request; MatrixDetailPageMerger folds the response into statisticsData.
 * loadingMore both blocks overlapping load-more calls and selects append mode for the merge, and
 * finishLoading clears it after success or failure.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import trading.timeline.BondTypes.BondType
import app.mimevo.MimeVoStatisticsColumns
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.home.matrix.MatrixDetailListReqBuilder
import app.home.matrix.MatrixDetailPageMerger
import app.home.matrix.MatrixDetailSortHelper
import app.home.matrix.HomeMatrixDetailStatisticsPageState
import app.home.matrix.HomeMatrixDetailStatisticsRequestState

class HomeMatrixDetailStatisticsViewModel : BaseViewModelN() {
    /**
     * The repository is created on first use, and synchronized initialization keeps concurrent
     * first uses on one instance.
     */
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeApiRepository() }

    private var bondType: BondType? = null
    private var rowSysKey: String = ""
    private var columnSysKey: String = ""
    /**
     * Only onRefresh sets this, so refreshComplete fires for pull-to-refresh and not for sorting
     * or load-more.
     */
    private var refreshPending = false
    private var loadingMore = false
    /**
     * Holds the merged rows, hasMore and the lastDealTime/lastExecId cursor for the next request;
     * a fresh instance restarts paging from the first page.
     */
    private var pageState = HomeMatrixDetailStatisticsPageState()

    /**
     * This sort pair goes with every request, including load-more, so later pages follow the same
     * order as the first.
     */
    private var sortField = "totDealNbr"

    private var sortOrder = "desc"

    private val _dataList = MutableStateFlow<List<HomeMatrixDetailItemBean>>(emptyList())
    val statisticsData: StateFlow<List<HomeMatrixDetailItemBean>> = _dataList.asStateFlow()

    private val _headerState = MutableStateFlow<List<VHTableHeaderColumnState>>(emptyList())
    val headerState: StateFlow<List<VHTableHeaderColumnState>> = _headerState.asStateFlow()

    /**
     * There is no replay, so a signal is lost if nothing collects it; the one-slot buffer lets
     * tryEmit succeed from a non-suspending callback.
     */
    private val _refreshFinish = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refreshComplete: SharedFlow<Unit> = _refreshFinish.asSharedFlow()

    /**
     * Binds page args and resets the paginated statistic state.
     */
    fun bindPageArgs(bondType: BondType, rowSysKey: String, columnSysKey: String) {
        // bondType is compared by reference; repeating the same arguments keeps the current rows,
        // sort and headers without a reload.
        if (this.bondType === bondType && this.rowSysKey == rowSysKey && this.columnSysKey == columnSysKey) {
            return
        }
        this.bondType = bondType
        this.rowSysKey = rowSysKey
        this.columnSysKey = columnSysKey
        pageState = HomeMatrixDetailStatisticsPageState()
        sortField = "totDealNbr"

        sortOrder = "desc"

        // Headers are rebuilt for this bond type's columns and given the default sort state,
        // matching the sort pair reset above.
        _headerState.value = MatrixDetailSortHelper.applyDefaultSort(
            headerStates = MimeVoStatisticsColumns.buildColumns(bondType).map { VHTableHeaderColumnState(it) }
        )

        fetchData()
    }

    /**
     * Loads the next page if more data is available and no page load is running.
     */
    fun onLoadMore() {
        // Example: a second scroll-to-end while page 2 is loading finds loadingMore true and
        // returns; once hasMore is false, no further request is sent.
        if (loadingMore || !pageState.hasMore) {
            return
        }
        loadingMore = true
        fetchData()
    }

    /**
     * Resets merged page state and reloads from the server.
     */
    fun onRefresh() {
        pageState = HomeMatrixDetailStatisticsPageState()
        refreshPending = true
        loadingMore = false
        fetchData()
    }

    /**
     * Toggles statistic sort state, resets merged rows, and reloads the server page.
     */
    fun refreshHeaderState(columnId: String) {
        val sortedState = MatrixDetailSortHelper.toggleSortOrder(
            headerStates = _headerState.value,
            columnId = columnId
        )
        _headerState.value = sortedState.headerStates
        sortField = sortedState.sortField
        sortOrder = sortedState.sortOrder
        // A new sort invalidates the cursor, so paging restarts, and loadingMore=false makes the
        // merge replace the rows already shown.
        pageState = HomeMatrixDetailStatisticsPageState()
        loadingMore = false
        fetchData()
    }

    /**
     * Stops loading state and emits pull-to-refresh completion once after a reset.
     */
    fun finishLoading() {
        if (refreshPending) {
            _refreshFinish.tryEmit(Unit)
            refreshPending = false
        }
        loadingMore = false
    }

    /**
     * Merges one loaded statistic page and updates list state.
     */
    private fun onDataLoaded(nextData: List<HomeMatrixDetailItemBean>) {
        // append reads loadingMore when the response arrives, which is why finishLoading clears it
        // only after the merge.
        val mergedState = MatrixDetailPageMerger.merge(
            previous = pageState,
            incoming = nextData,
            append = loadingMore
        )
        pageState = mergedState
        _dataList.value = mergedState.items
        finishLoading()
    }

    /**
     * Ends loading state after a failed request.
     */
    private fun onError(error: Throwable) {
        // pageState is left unchanged, so the next onLoadMore retries from the same cursor.
        finishLoading()
    }

    /**
     * Builds the statistic request state, calls the paginated endpoint, merges rows, and ends loading state.
     */
    fun fetchData() {
        val currentBondType = bondType ?: return
        val requestState = HomeMatrixDetailStatisticsRequestState(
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
                repository.fetchHomeMatrixDetailStatistics(
                    sBondType = currentBondType.code(),
                    req = MatrixDetailListReqBuilder.toListReq(requestState)
                ).content ?: emptyList()
            },
            onSuccess = { onDataLoaded(it) },
            onError = { onError(it) },
        )
    }
}
