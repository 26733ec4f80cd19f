/*
 * Shows a list in a table inside a pull-to-refresh layout, with OptionPelmeVexViewModel supplying
 * the data. initView creates the popup and wires the table listeners, and onBindData subscribes to
 * headers, full table states, incremental patches and refresh completion. The header add button
 * starts a manage activity with the view model's exported items, and an OK result sends the
 * returned list to applyManagedItems. A long press on a row opens a popup to delete the row or
 * move it to the top, and the outcome is shown as a toast or as a scroll back to the table's top.
 */
package com.melretra.qeubee.mobile.option.ui

import app.activation.PageActivationSignal
import app.activation.PageWorkState
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melretra.qeubee.mobile.databinding.FragmentOptionPelmevexBinding
import com.melretra.qeubee.mobile.market.bean.SectorIndexComponentTableState
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean
import com.melretra.qeubee.mobile.option.viewmodel.OptionPelmeVexViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import app.option.ui.StockOperationPopup
import app.paging.SmartRefreshHelper
import app.table4.ScrollBehavior
import app.tablediff.TablePatch
import app.table3.HeaderCellItem
import app.live.util.ToastHelper
import app.util.ThrottleGate

/**
 * 收藏REITs(列表manage模式)
 */
class OptionPelmeVexFragment : BaseLazyVBFragment<FragmentOptionPelmevexBinding, OptionPelmeVexViewModel>() {

    var popupMenu: StockOperationPopup? = null

    /**
     * Returns a new OptionPelmeVexViewModel whatever class is requested; in the code shown, the
     * only request is for that class, which is why the unchecked cast holds.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return OptionPelmeVexViewModel() as T
        }
    }

    /**
     * Resolved on first access with no locking, so the first access must come from a single
     * thread; the provider scoped to this fragment returns the same instance on later lookups.
     */
    override val viewModel: OptionPelmeVexViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(OptionPelmeVexViewModel::class.java)
    }

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment starts. Any result other than RESULT_OK, such as a cancel, leaves the view model
     * unchanged.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val finalList = extractManagedItems(result.data)
        viewModel.applyManagedItems(finalList)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOptionPelmevexBinding =
        FragmentOptionPelmevexBinding.inflate(inflater, container, false)

    override fun onWorkStateChanged(
        state: PageWorkState,
        signal: PageActivationSignal
    ) {
        viewModel.updatePageWorkState(state)
    }

    override fun initView() {
        popupMenu = StockOperationPopup(requireContext())
        // Makes a later sort scroll the table back to its first row.
        viewModel.setSortScrollBehavior(ScrollBehavior.SCROLL_TO_TOP)
        requireBinding().refreshLayout.apply {
            SmartRefreshHelper.setup(this, requireContext())
            // Only pull-to-refresh is enabled; this list has no paging.
            setEnableLoadMore(false)
            setOnRefreshListener { onRefresh() }
        }
        // Gives the table a model with no rows before any data arrives, so that updateHeaders and
        // applyTableUpdate find hasModel true.
        requireBinding().tableView.submit(viewModel.tableConfig, emptyList())
        requireBinding().tableView.setOnColumnTitleClickListener { columnIndex, _, _ ->
            viewModel.onHeaderClick(columnIndex)
        }
        requireBinding().tableView.setOnRowTitleClickListener { _, _ -> }
        requireBinding().tableView.setOnCellClickListener { _, _, _ -> }
        requireBinding().tableView.setOnRowLongClickListener { rowId, _, anchor ->
            showRowMenu(rowId, anchor)
        }
        setupHeaderAction()
    }

    override fun onBindData() {
        // Null header entries are dropped before they reach the table.
        viewModel.headerList.collectListAction { updateHeaders(it.filterNotNull()) }

        viewModel.tableState.observeState { it?.let(::updateTable) }

        viewModel.tableUpdates.collectForeverFlowAction { update ->
            update?.let(::applyTableUpdate)
        }

        viewModel.refreshComplete.collectForeverFlowAction {
            // Stops the refresh spinner once the view model reports that the reload has finished.
            requireBinding().refreshLayout.finishRefresh()
        }
    }

    override fun initData(isFirstRequest: Boolean) {
    }

    /**
     * The popup is dismissed and the table is reset before super, while the binding still exists;
     * bindingOrNull skips the reset if the binding is already gone.
     */
    override fun onDestroyView() {
        popupMenu?.dismiss()
        popupMenu = null
        bindingOrNull?.tableView?.reset()
        super.onDestroyView()
    }

    /**
     * 刷新
     */
    private fun onRefresh() {
        viewModel.requestOptionPelmevexData(true)
    }

    /**
     * 更新表头
     */
    private fun updateHeaders(headers: List<HeaderCellItem>) {
        // Without a model, the table is first submitted with the config and no rows, and the
        // column titles are not updated on this call.
        if (!requireBinding().tableView.hasModel) {
            requireBinding().tableView.submit(viewModel.tableConfig, emptyList())
        } else {
            requireBinding().tableView.updateColumnTitles(headers)
        }
    }

    /**
     * 更新表格
     */
    private fun updateTable(state: SectorIndexComponentTableState) {
        // For example, zero rows shows listLayout and hides the table, and one or more rows does
        // the reverse.
        setEmptyState(state.rows.isEmpty())
        requireBinding().tableView.submitRows(state.rows, state.scrollBehavior)
    }

    private fun applyTableUpdate(update: TablePatch) {
        // Patches that arrive before the table has a model are dropped.
        if (!requireBinding().tableView.hasModel) return
        requireBinding().tableView.dispatch(update)
    }

    private fun setEmptyState(empty: Boolean) {
        requireBinding().listLayout.visibility = if (empty) View.VISIBLE else View.GONE
        requireBinding().tableView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun setupHeaderAction() {
        requireBinding().addActionBinding.root.setOnClickListener { view -> openManagePelmevex(view) }
    }

    private fun extractManagedItems(intent: Intent?): ArrayList<PelmevexManageItemBean> {
        // Same key as the list sent in openManagePelmevex. A missing extra or a non-list value yields
        // an empty list, and elements that are not PelmevexManageItemBean are dropped.
        val serializable = intent?.getSerializableExtra("extra_pelmevex_list")
        return (serializable as? ArrayList<*>)
            ?.filterIsInstance<PelmevexManageItemBean>()
            .orEmpty()
            .let { ArrayList(it) }
    }

    private fun openManagePelmevex(view: View) {
        // Returns early when a tap falls inside the throttle interval, so quick repeated taps do
        // not start a second manage screen.
        if (ThrottleGate.instance.isWithinInterval()) return
        val context = requireContext()
        val intent = Intent(context, PelmevexListManageActivity::class.java)
        intent.putExtra("extra_title", "编辑REITs")
        // Uses the same extra key that extractManagedItems reads back from the result.
        intent.putExtra("extra_pelmevex_list", viewModel.exportDefaultManageItems())
        editLauncher.launch(intent)
    }

    fun showRowMenu(rowId: String?, anchor: View) {
        // A null or blank row id opens no menu.
        if (rowId.isNullOrBlank()) return
        popupMenu?.showAt(
            anchor,
            onDelete = { removeSinglePelmevex(rowId) },
            onMoveToTop = { movePelmevexToTop(rowId) }
        )
    }

    private fun removeSinglePelmevex(rowId: String?) {
        viewModel.removeSinglePelmevex(rowId, onSuccess = { showDeleteSuccess() },
            onError = { showDeleteFailure() }
        )
    }

    private fun showDeleteSuccess() {
        ToastHelper.showToast("删除成功")
    }

    private fun showDeleteFailure() {
        ToastHelper.showToast("删除失败")
    }

    private fun movePelmevexToTop(rowId: String?) {
        // The view lifecycle owner is captured now, because the success callback may run after
        // this view has been destroyed.
        val owner = viewLifecycleOwner
        viewModel.movePelmevexToTop(rowId,
            onSuccess = {
                if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@movePelmevexToTop
                withBinding {
                    // Queues the scroll on the table view with zero delay, so it runs only after
                    // the current main-thread work has finished, not inside the callback.
                    postDelayedWithBinding(tableView, 0L) {
                        scrollToTop()
                    }
                }
            },
            onError = { showMoveToTopFailure() }
        )
    }

    private fun FragmentOptionPelmevexBinding.scrollToTop() {
        tableView.scrollTo(0, 0)
    }

    private fun showMoveToTopFailure() {
        ToastHelper.showToast("置顶失败")
    }
}
