/*
 * Shows one deal matrix card whose single row holds a MatrixState: empty, a bond matrix or a bill
 * matrix. A submitted state replaces the row and goes through MatrixDiffCallback, which hands the
 * new state to the payload bind. Both full and payload binds reapply the remembered tabs and then
 * render the state onto the chart. The chart of the most recently created row is kept, so socket
 * data, ask/bid items, credit items, column counts and tab selection reach it directly, outside
 * the diff. Tab choices and the column count live in the adapter, so they carry over to rebinds
 * and new charts.
 */
package app.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import com.melretra.qeubee.mobile.databinding.AdapterHomeDealMatrixBinding
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.ui.card.MatrixChartCard
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean

class DealMatrixAdapter(private val activity: Activity) : BaseBindingAdapter<DealMatrixAdapter.MatrixState, AdapterHomeDealMatrixBinding>() {

    /**
     * Defaults to 10 and is pushed into each newly created chart by setupListeners.
     */
    private var visibleColumnCount = 10
    private var matrixTab = 0
    var creditSubTab = 0
        private set
    private var matrixTabListener: MatrixTabListener? = null
    private var creditTabListener: CreditTabListener? = null
    private var settingListener: SettingClickListener? = null
    private val diffCallback = MatrixDiffCallback()
    private var matrixChart: MatrixChartCard? = null

    fun setVisibleColumnCount(columnCount: Int) {
        // Values below 1 are raised to 1, so 0 or -3 become 1. With no chart yet, the value waits
        // for setupListeners.
        visibleColumnCount = columnCount.coerceAtLeast(1)
        matrixChart?.setCreditVisibleColumnCount(visibleColumnCount)
    }

    fun setMatrixTabListener(listener: MatrixTabListener) {
        this.matrixTabListener = listener
    }

    fun selectMatrixTab(tab: Int) {
        // Stored so that later renders and newly created charts restore this tab.
        matrixTab = tab
        matrixChart?.selectMatrixTab(tab)
    }

    fun setCreditTabListener(listener: CreditTabListener) {
        this.creditTabListener = listener
    }

    fun setSettingListener(listener: SettingClickListener) {
        this.settingListener = listener
    }

    fun submitBond(bond: HomeDealMatrixBean) {
        submitState(MatrixState.BondMatrix(bond))
    }

    /**
     * Socket updates go straight to the kept chart and bypass the list diff. With no chart yet,
     * they are dropped.
     */
    fun updateMatrixSocket(socketBean: NBHomeMatrixSocketBean) {
        matrixChart?.onSocketData(socketBean)
    }

    fun submitBill(bill: BillBean) {
        submitState(MatrixState.BillMatrix(bill))
    }

    fun updateAskBid(item: AskBidItem) {
        matrixChart?.onSocketData(item)
    }

    fun updateItems(items: List<Any?>) {
        matrixChart?.updateCreditItems(items)
    }

    fun clearState() {
        submitState(MatrixState.EmptyMatrixState)
    }

    private fun submitState(state: MatrixState) {
        // The list always holds exactly one state, so each submit replaces the only row.
        submitList(listOf(state))
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeDealMatrixBinding {
        return AdapterHomeDealMatrixBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: AdapterHomeDealMatrixBinding, item: MatrixState, position: Int) {
        val matrixBinding = binding as AdapterHomeDealMatrixBinding
        renderItem(matrixBinding, item as MatrixState, position)
    }

    override fun bindBindingWithPayloads(binding: AdapterHomeDealMatrixBinding, item: MatrixState, position: Int, payloads: MutableList<Any>) {
        val matrixBinding = binding as AdapterHomeDealMatrixBinding
        renderPayloadItem(matrixBinding, item as MatrixState, position, payloads)
    }

    override fun onBindingCreated(binding: AdapterHomeDealMatrixBinding, holder: BindingViewHolder) {
        val matrixBinding = binding as AdapterHomeDealMatrixBinding
        setupListeners(matrixBinding, holder)
    }

    private fun renderItem(binding: AdapterHomeDealMatrixBinding, item: MatrixState, position: Int) {
        val matrixChart = binding.chart
        renderState(matrixChart, item)
    }

    private fun renderPayloadItem(binding: AdapterHomeDealMatrixBinding, item: MatrixState, position: Int, payloads: List<Any?>) {
        // Payloads from MatrixDiffCallback are the new state. When several are queued, the last
        // one wins, and any other payload falls back to the bound item.
        val payload = payloads.lastOrNull()
        val renderPayload = if (payload is MatrixState) payload else item
        val matrixChart = binding.chart
        renderState(matrixChart, renderPayload)
    }

    private fun setupListeners(binding: AdapterHomeDealMatrixBinding, holder: BindingViewHolder) {
        val chart = binding.chart
        // Only the most recently created chart is kept for the direct update calls.
        matrixChart = chart
        chart.setupTabs(activity)
        binding.chart.setCreditVisibleColumnCount(visibleColumnCount)
        binding.chart.setOnMatrixTabSelectedListener(object : MatrixChartCard.MatrixTabSelectedListener {
            override fun onSelected(tab: Int) {
                // User tab choices are stored here so that renderState, which reselects tabs on
                // every bind, does not revert them.
                matrixTab = tab
                matrixTabListener?.onSelected(tab)
            }
        })
        binding.chart.setOnCreditSubTabSelectedListener(object : MatrixChartCard.CreditSubTabSelectedListener {
            override fun onSelected(tab: Int) {
                creditSubTab = tab
                creditTabListener?.onSelected(tab)
            }
        })
        binding.chart.setOnSettingClickListener(object : MatrixChartCard.SettingClickListener {
            override fun onClick() {
                settingListener?.onClick()
            }
        })
        // Restores the remembered tabs on a fresh chart before any data is rendered.
        binding.chart.selectMatrixTab(matrixTab)
        binding.chart.selectCreditSubTab(creditSubTab)
    }

    private fun renderState(chart: MatrixChartCard, state: MatrixState) {
        // Tabs are reapplied on every render, including payload binds.
        chart.selectMatrixTab(matrixTab)
        chart.selectCreditSubTab(creditSubTab)
        when (state) {
            MatrixState.EmptyMatrixState -> chart.resetData()
            is MatrixState.BondMatrix -> chart.setMatrix(state.data)
            is MatrixState.BillMatrix -> chart.updateBillBean(state.data)
        }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<MatrixState> {
        return diffCallback
    }

    override fun isAsyncDiffer(): Boolean {
        return true
    }

    sealed class MatrixState {
        object EmptyMatrixState : MatrixState()

        data class BondMatrix(
            val data: HomeDealMatrixBean,
        ) : MatrixState()

        data class BillMatrix(
            val data: BillBean,
        ) : MatrixState()
    }

    class MatrixDiffCallback : DiffUtil.ItemCallback<MatrixState>() {
        // Two bond matrices never count as the same content, so they are always rebound
        override fun areContentsTheSame(oldItem: MatrixState, newItem: MatrixState): Boolean {
            // Example: BondMatrix(a) to BondMatrix(a) gives false and rebinds. BillMatrix(b) to
            // BillMatrix(b) compares by data-class equality and is skipped.
            return if (oldItem is MatrixState.BondMatrix && newItem is MatrixState.BondMatrix) false else oldItem == newItem
        }

        override fun getChangePayload(oldItem: MatrixState, newItem: MatrixState): Any? {
            // The new state itself becomes the payload that renderPayloadItem reads.
            return newItem
        }

        override fun areItemsTheSame(oldItem: MatrixState, newItem: MatrixState): Boolean {
            // With the single row always counting as the same item, any state change becomes a
            // change at position 0, not a removal and insertion.
            return true
        }
    }
}
