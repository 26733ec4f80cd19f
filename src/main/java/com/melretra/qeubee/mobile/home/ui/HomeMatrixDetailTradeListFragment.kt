/*
 * Shows the trade list for one matrix cell as a header list above a paged data list. The cell is
 * keyed by bond type, row and column keys, a bond key and a listed market. Both adapters share one
 * ScrollSyncHelper. Arguments go from newInstance into the bundle, into fields in onInitViews, and
 * then to the view model in initData, so the fields must be filled before initData runs or
 * dataAdapter is first read. onBindData feeds header and row data into the adapters, reports the
 * trade count to a row-selected callback and passes refresh completion to a refresh callback. Sort
 * clicks, row clicks and scrolling to the end go back to the view model or to navigation.
 */
package com.melretra.qeubee.mobile.home.ui

import app.home.adapter.HeaderMatrixDetailAdapter
import app.home.adapter.MatrixDetailAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import com.melretra.qeubee.mobile.databinding.FragmentHomeMatrixDetailTradeListBinding
import com.melretra.qeubee.mobile.home.viewmodel.HomeMatrixDetailTradeListViewModel
import trading.timeline.BondTypes.BondType
import app.contract.BondDetailNavigation
import app.contract.RefreshableTab
import app.mimevo.MimeVoColumns
import app.live.util.ScrollSyncHelper

class HomeMatrixDetailTradeListFragment :
    BaseBindingFragment<FragmentHomeMatrixDetailTradeListBinding, HomeMatrixDetailTradeListViewModel>(),
    RefreshableTab {
    /**
     * Shares syncHelper with dataAdapter.
     */
    private val headerAdapter by lazy {
        // Takes the value 2, the same value dataAdapter gets as its third argument.
        HeaderMatrixDetailAdapter(syncHelper, 2)
    }
    /**
     * Built on first access from bondType, which onInitViews must already have set, or the
     * lateinit read throws. The columns come from the same bondType.
     */
    private val dataAdapter by lazy {
        MatrixDetailAdapter(
            syncHelper,
            MimeVoColumns.columnsFor(bondType),
            2,
            bondType = bondType,
        )
    }
    /**
     * No synchronization on first access. The factory always yields
     * HomeMatrixDetailTradeListViewModel, and ViewModelProvider keeps one per fragment
     * ViewModelStore.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory())[HomeMatrixDetailTradeListViewModel::class.java]
    }

    companion object {
        fun newInstance(
            bondType: BondType,
            rowSysKey: String,
            columnSysKey: String,
            bondKey: String,
            listedMarket: String,
        ): HomeMatrixDetailTradeListFragment =
            HomeMatrixDetailTradeListFragment().apply {
                // All five keys must match the names read back in onInitViews. The bond type goes
                // in as a Serializable.
                arguments =
                    bundleOf(
                        "type" to bondType,
                        "rowSysKey" to rowSysKey,
                        "columnSysKey" to columnSysKey,
                        "bondKey" to bondKey,
                        "listedMarket" to listedMarket,
                    )
            }
    }

    val syncHelper = ScrollSyncHelper()
    /**
     * Receives the trade count from the view model. While it is null, counts are dropped.
     */
    private var rowSelectedCallback: ((Int) -> Unit)? = null

    lateinit var bondType: BondType
    var rowSysKey: String = ""
    var columnSysKey: String = ""
    /**
     * Empty until onInitViews runs, which also falls back to empty when an argument is missing.
     */
    var bondKey: String = ""
    var listedMarket: String = ""

    private var refreshCallback: (() -> Unit)? = null

    fun setOnRefreshCallback(callback: (() -> Unit)?) {
        this.refreshCallback = callback
    }

    fun setOnRowSelectedCallback(callback: ((Int) -> Unit)?) {
        this.rowSelectedCallback = callback
    }

    override fun refresh() {
        viewModel?.onRefresh()
    }

    /**
     * The view check keeps requireBinding from running without a view. The result is true while
     * the data list is not at its first row.
     */
    override fun canScrollUp(): Boolean = view != null && requireBinding().firstList.canScrollVertically(-1)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentHomeMatrixDetailTradeListBinding = FragmentHomeMatrixDetailTradeListBinding.inflate(inflater, container, false)

    override fun initData(isFirstRequest: Boolean) {
        // Passes all five keys by name, so their order here does not need to match the view
        // model's parameter order.
        viewModel?.bindPageArgs(
            bondType = bondType,
            rowSysKey = rowSysKey,
            columnSysKey = columnSysKey,
            bondKey = bondKey,
            listedMarket = listedMarket,
        )
    }

    override fun onBindData() {
        viewModel.headerState.collectListAction {
            // Drops null header entries and wraps the rest as one list, so the header adapter
            // always holds exactly one row.
            headerAdapter.submitList(listOf(it.filterNotNull()))
        }
        viewModel?.detailListData?.let {
            it.observeState {
                dataAdapter.submitList(it)
            }
        }
        viewModel?.tradeCount?.let {
            it.observeState {
                // A null count is sent as 0, so the callback always gets an Int.
                rowSelectedCallback?.invoke(it ?: 0)
            }
        }
        viewModel?.refreshComplete?.let {
            it.collectForeverFlowAction {
                refreshCallback?.invoke()
            }
        }
    }

    override fun onInitViews() {
        // Hard cast: a missing or mistyped "type" argument throws. The four strings fall back to
        // empty instead.
        bondType = requireArguments().getSerializable("type") as BondType
        rowSysKey = requireArguments().getString("rowSysKey") ?: ""
        columnSysKey = requireArguments().getString("columnSysKey") ?: ""
        bondKey = requireArguments().getString("bondKey") ?: ""
        listedMarket = requireArguments().getString("listedMarket") ?: ""
    }

    override fun initView() {
        requireBinding().secondList.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().secondList.adapter = headerAdapter
        requireBinding().firstList.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().firstList.adapter = dataAdapter
        // The sort key chosen in the header goes to the view model to update header state.
        headerAdapter.setSortListener { key ->
            viewModel?.refreshHeaderState(key)
        }
        dataAdapter.setItemListener {
            BondDetailNavigation.startFromHomeItem(this, it)
        }
        requireBinding().firstList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page once the last item is visible while scrolling down.
                if (dy > 0) {
                    // If the layout manager is not a LinearLayoutManager, this is null and no page
                    // loads. Example: with 35 rows, onLoadMore fires once position 34 is visible
                    // on a downward scroll.
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null &&
                        layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1
                    ) {
                        viewModel?.onLoadMore()
                    }
                }
            }
        })
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and returns HomeMatrixDetailTradeListViewModel through an unchecked
         * cast, so it only fits requests for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeMatrixDetailTradeListViewModel() as T
    }
}
