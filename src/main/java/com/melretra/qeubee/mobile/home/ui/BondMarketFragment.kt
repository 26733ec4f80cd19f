/*
 * Connects the deal-matrix and spread adapters to BondMarketViewModel in both directions. Adapter
 * listeners set up in initView call the view model's loads, and onBindData collects its flows back
 * into the adapters. The matrix tab is also recorded here because the push routing and the credit
 * sub-tab listener need it. Spread loads depend on the view model's mimeVoDate: while it is blank,
 * a load first asks for the server's date.
 */
package com.melretra.qeubee.mobile.home.ui

import android.app.DatePickerDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.home.adapter.DealMatrixAdapter
import app.home.adapter.HomeMimeVoAdapter
import app.home.adapter.MimeVoItem
import app.home.adapter.MimeVoListener
import app.mimevo.MimeVoSelection
import app.share.ChartDialogStyle
import app.share.ShareDialog
import com.melretra.qeubee.mobile.databinding.FragmentBondMarketBinding
import com.melretra.qeubee.mobile.home.viewmodel.BondMarketViewModel
import java.util.Calendar

/**
 * 首页"债市"页：债市卡片的列表（成交矩阵、利差矩阵）。列表向上的剩余滚动先交给 HomeFragment 折叠标题栏。
 */
class BondMarketFragment : BaseBindingFragment<FragmentBondMarketBinding, BondMarketViewModel>(), MimeVoListener {

    override val viewModel: BondMarketViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[BondMarketViewModel::class.java]
    }

    private val dealMatrix by lazy(LazyThreadSafetyMode.NONE) { DealMatrixAdapter(requireActivity()) }

    private val spreadCard by lazy(LazyThreadSafetyMode.NONE) { HomeMimeVoAdapter(this) }

    /** The credit matrix setting (CreditMatrixSettingActivity): the terms it gives back filter the credit tab. */
    private val creditSetting = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringArrayListExtra(CreditMatrixSettingActivity.EXTRA_SELECTED_TERMS)?.let(viewModel::applyCreditTerms)
    }

    /** The matrix card's tab, as its tab listener last told it. */
    private var matrixTab = 0

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBondMarketBinding =
        FragmentBondMarketBinding.inflate(inflater, container, false)

    override fun initView() {
        // A tab change clears the card first, so the previous tab's matrix does not stay on
        // screen. It then loads the new tab with the credit sub-tab the adapter holds.
        dealMatrix.setMatrixTabListener { tab ->
            matrixTab = tab
            dealMatrix.clearState()
            viewModel.loadDealMatrix(tab, dealMatrix.creditSubTab)
        }
        dealMatrix.setCreditTabListener { subTab -> viewModel.loadDealMatrix(matrixTab, subTab) }
        dealMatrix.setSettingListener {
            creditSetting.launch(CreditMatrixSettingActivity.createIntent(requireContext(), ArrayList(viewModel.creditTerms)))
        }
        spreadCard.setListener(this)
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Isolated view types keep the two cards' holders apart.
            adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build(), listOf(dealMatrix, spreadCard))
            itemAnimator = null
            // Each scroll delta is offered to HomeFragment first, and the amount it consumed is
            // returned; under any other parent nothing is consumed.
            onPreScrollBridge = { dy -> (parentFragment as? HomeFragment)?.consumeScrollDelta(dy) ?: 0 }
        }
        dealMatrix.clearState()
        spreadCard.submitList(listOf(MimeVoItem))
    }

    override fun initData(isFirstRequest: Boolean) {
        // The matrix loads the recorded tab, which is 0 on the first load. The spread refresh asks
        // for the server's latest date before loading a day.
        viewModel.loadDealMatrix(matrixTab, dealMatrix.creditSubTab)
        viewModel.refreshSpread(spreadCard.buildSelection(), refresh = true)
    }

    override fun onBindData() {
        viewModel.matrixFlow.collectSharedFlowAction { state -> state.matrix?.let(dealMatrix::submitBond) ?: dealMatrix.clearState() }
        viewModel.billFlow.collectSharedFlowAction { dealMatrix.submitBill(it) }
        // The credit tab takes a batch of pushes at once; the other tabs one by one.
        viewModel.creditSocketBatchFlow.collectFlowAction { beans ->
            if (matrixTab == CREDIT_TAB) dealMatrix.updateItems(beans) else beans.forEach(dealMatrix::updateMatrixSocket)
        }
        viewModel.mimeVoFlow.collectSharedFlowAction { spreadCard.setData(it) }
    }

    override fun onSelectionCleared() = Unit

    override fun onSelectionChanged(selection: MimeVoSelection) {
        // Before the server gave a date, the date is asked for first.
        viewModel.refreshSpread(selection, refresh = viewModel.mimeVoDate.isBlank())
    }

    override fun onCurveLabelSelected(label: String) {
        viewModel.selectCurveLabel(spreadCard.buildSelection(), label)
    }

    /** A day up to today; the card notifies the new date's selection, which loads that day. */
    override fun onDateClicked(date: String) {
        // The picker starts on the card's date when it splits into exactly three numbers, with the
        // month lowered by one because Calendar months start at 0; any other text leaves today.
        val day = Calendar.getInstance()
        date.split('-').mapNotNull { it.toIntOrNull() }.takeIf { it.size == 3 }?.let { (y, m, d) -> day.set(y, m - 1, d) }
        DatePickerDialog(requireContext(), { _, y, m, d ->
            val picked = "%04d-%02d-%02d".format(y, m + 1, d)
            // mimeVoDate is set before the card notifies, so onSelectionChanged sees a non-blank
            // date and loads this day instead of the server's latest.
            viewModel.mimeVoDate = picked
            spreadCard.setDate(picked, notify = true)
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).apply {
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }

    override fun onMatrixClicked(view: View, title: String, width: Int, height: Int) {
        // Sizes are raised to at least 1, so a view measured as 0 still gives the dialog a
        // positive size.
        ShareDialog(requireActivity(), ChartDialogStyle.IMAGE_ONLY)
            .showAt(view, title, width.coerceAtLeast(1), height.coerceAtLeast(1))
    }

    /** HomeFragment 隐藏或切到其他页时调用：页面进入隐藏状态，停止可见时的工作。 */
    fun onParentPaused() {
        viewModel.onVisibleWorkChanged(false)
    }

    /** HomeFragment 切回债市页并折叠标题栏后调用：列表回到顶部，恢复可见时的工作。 */
    fun refreshFromParent() {
        withBinding { recyclerView.scrollToPosition(0) }
        // Visible work resumes only while this fragment is resumed; otherwise the call just
        // scrolls the list to the top.
        if (isResumed) viewModel.onVisibleWorkChanged(true)
    }

    /**
     * CREDIT_TAB equals the index of CREDIT_BOND in the view model's MATRIX_TYPES, so both sides
     * mean the same tab.
     */
    private companion object {
        /** The matrix card's credit tab, whose pushes go to its table in batches. */
        const val CREDIT_TAB = 2
    }
}
