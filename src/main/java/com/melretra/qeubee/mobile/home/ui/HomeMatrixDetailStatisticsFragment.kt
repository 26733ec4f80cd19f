/*
 * Shows a statistics table for one matrix cell, keyed by a bond type and a row and column key, as
 * a header list above a paged data list. Both adapters share one ScrollSyncHelper. The keys go
 * from newInstance into the arguments bundle, then into fields in onInitViews, then to the view
 * model in initData, so the fields must be set before initData runs or dataAdapter is first
 * touched. onBindData feeds view model data into the adapters and passes refresh completion to a
 * caller-supplied callback. Header clicks, row clicks and scrolling to the end go back to the view
 * model or to navigation.
 */
package com.melretra.qeubee.mobile.home.ui

import app.home.adapter.HomeMatrixHeaderAdapter
import app.home.adapter.MatrixDetailStatisticsAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import com.melretra.qeubee.mobile.databinding.FragmentHomeMatrixDetailStatisticsBinding
import com.melretra.qeubee.mobile.home.viewmodel.HomeMatrixDetailStatisticsViewModel
import trading.timeline.BondTypes.BondType
import app.contract.BondDetailNavigation
import app.contract.RefreshableTab
import app.mimevo.MimeVoStatisticsColumns
import app.live.util.ScrollSyncHelper

class HomeMatrixDetailStatisticsFragment :
    BaseBindingFragment<FragmentHomeMatrixDetailStatisticsBinding, HomeMatrixDetailStatisticsViewModel>(),
    RefreshableTab {
    /**
     * The same syncHelper instance is handed to both the header and the data adapter.
     */
    private val headerAdapter by lazy {
        HomeMatrixHeaderAdapter(syncHelper)
    }
    /**
     * Reads bondType on first access, so touching this adapter before onInitViews sets bondType
     * throws UninitializedPropertyAccessException. The column set and the adapter both use that
     * same bondType.
     */
    private val dataAdapter by lazy {
        MatrixDetailStatisticsAdapter(
            syncHelper,
            MimeVoStatisticsColumns.buildColumns(bondType),
            bondType,
        )
    }
    /**
     * Created without synchronization on first access. The factory below always builds a
     * HomeMatrixDetailStatisticsViewModel, and ViewModelProvider keeps one per fragment
     * ViewModelStore.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory())[HomeMatrixDetailStatisticsViewModel::class.java]
    }

    companion object {
        fun newInstance(
            bondType: BondType,
            rowSysKey: String,
            columnSysKey: String,
        ): HomeMatrixDetailStatisticsFragment =
            HomeMatrixDetailStatisticsFragment().apply {
                // These keys must match the ones read back in onInitViews. The bond type is stored
                // as a Serializable and cast back there.
                arguments =
                    bundleOf(
                        "type" to bondType,
                        "rowSysKey" to rowSysKey,
                        "columnSysKey" to columnSysKey,
                    )
            }
    }

    /**
     * Set when the fragment is constructed, so it already exists when the lazy adapters above
     * first read it.
     */
    val syncHelper = ScrollSyncHelper()
    /**
     * Set through setOnRefreshCallback. While it is null, refresh completion triggers nothing
     * here.
     */
    private var refreshCallback: (() -> Unit)? = null
    lateinit var bondType: BondType
    var rowSysKey: String = ""
    var columnSysKey: String = ""

    fun setOnRefreshCallback(callback: (() -> Unit)?) {
        this.refreshCallback = callback
    }

    override fun refresh() {
        viewModel?.onRefresh()
    }

    /**
     * Checks view first so requireBinding is never reached without a view. canScrollVertically(-1)
     * is true while the data list is below its top row.
     */
    override fun canScrollUp(): Boolean = view != null && requireBinding().firstList.canScrollVertically(-1)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentHomeMatrixDetailStatisticsBinding = FragmentHomeMatrixDetailStatisticsBinding.inflate(inflater, container, false)

    override fun initData(isFirstRequest: Boolean) {
        viewModel?.bindPageArgs(bondType, rowSysKey, columnSysKey)
    }

    override fun onBindData() {
        viewModel.headerState.collectListAction {
            // The whole header state becomes a single row: nulls are dropped and the rest is
            // wrapped in a one-element list.
            headerAdapter.submitList(listOf(it.filterNotNull()))
        }
        viewModel?.statisticsData?.let {
            it.observeState {
                dataAdapter.submitList(it)
            }
        }
        viewModel?.refreshComplete?.let {
            it.collectForeverFlowAction {
                refreshCallback?.invoke()
            }
        }
    }

    override fun onInitViews() {
        // Hard cast, so a missing "type" argument or one of another type throws here. The two
        // strings fall back to empty instead.
        bondType = requireArguments().getSerializable("type") as BondType
        rowSysKey = requireArguments().getString("rowSysKey") ?: ""
        columnSysKey = requireArguments().getString("columnSysKey") ?: ""
    }

    override fun initView() {
        requireBinding().secondList.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().secondList.adapter = headerAdapter
        requireBinding().firstList.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().firstList.adapter = dataAdapter
        // A clicked header column hands its key to the view model to rebuild header state.
        headerAdapter.setColumnClickListener { key ->
            viewModel?.refreshHeaderState(key)
        }
        dataAdapter.setOnItemClickListener {
            BondDetailNavigation.startFromHomeItem(this, it)
        }
        requireBinding().firstList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page once the last item is visible while scrolling down.
                if (dy > 0) {
                    // With another kind of layout manager, as? yields null and paging is skipped.
                    // Example: with 20 items the last index is 19, so onLoadMore runs once
                    // position 19 is visible.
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
         * Ignores modelClass and returns HomeMatrixDetailStatisticsViewModel through an unchecked
         * cast, so it only fits requests for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeMatrixDetailStatisticsViewModel() as T
    }
}
