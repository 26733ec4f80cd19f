/*
 * Shows credit margin data for one bond issuer in a single RecyclerView, with each kind of result
 * placed in its own section of an IssuanceSpreadPage adapter. Bond identifiers come from the
 * fragment arguments or from a BondInfoUpdateEvent, and loadData sends three view model requests
 * for the issuer code. The view model's LiveData results come back through the three handle
 * methods, which fill the adapter sections and report the refresh as finished. Adapter callbacks
 * for spread type and filters update the stored filter state and re-request only the section they
 * affect, so later full reloads reuse the last choices.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.obvarix.IssuanceSpreadPage
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailCreditMarginBinding
import com.melretra.qeubee.mobile.market.bean.CouponSpreadBean
import com.melretra.qeubee.mobile.market.bean.CreditMarginListBean
import com.melretra.qeubee.mobile.market.bean.SampleListBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.network.response.BaseResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.refresh.IRefreshable
import app.util.CommonUtils

class DetailCreditMarginFragment :
    DetailBaseFragment<FragmentBondDetailCreditMarginBinding, MarketViewModel>(), IRefreshable {

    private val TAG = DetailCreditMarginFragment::class.java.simpleName
    /**
     * Assigned only in setupAdapter, yet every result handler writes to it, so no LiveData result
     * may reach a handler before bindObservers has run.
     */
    private lateinit var mainAdapter: IssuanceSpreadPage
    private var bondCode: String? = null
    private var bondName: String? = null
    private var bondKey: String? = null
    /**
     * Every request is gated on this value: when it is null or empty, loadData, spread type
     * changes and filter changes send nothing.
     */
    private var issuerCode: String? = null

    // Filter states
    private var spreadType = "ISSUER_SPRD"
    /**
     * Filter defaults start as "All" and are overwritten by applyFilters, so a pull to refresh or
     * a bond update re-sends the last chosen filters rather than the defaults.
     */
    private var assetStatusTypes = listOf("All")
    private var sustainType = "All"
    private var optionTypes = listOf("All")
    private var periodTypes = listOf("All")

    companion object {
        private const val KEY_CODE = "key_bond_detail_frag_code"
        private const val KEY_KEY = "key_bond_detail_frag_key"
        private const val KEY_NAME = "key_bond_detail_frag_name"
        private const val KEY_ISSUER_CODE = "key_bond_detail_issuer_code"

        // Identifiers go into the arguments bundle rather than fields, so they are still there
        // when onCreate reads them after the system recreates the fragment.
        fun newInstance(
            bondCode: String?,
            bondKey: String?,
            bondName: String?,
            issuerCode: String,
        ): DetailCreditMarginFragment {
            val fragment = DetailCreditMarginFragment()
            val bundle = Bundle().apply {
                putString(KEY_CODE, bondCode)
                putString(KEY_KEY, bondKey)
                putString(KEY_NAME, bondName)
                putString(KEY_ISSUER_CODE, issuerCode)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, the fragment's whole lifetime rather than
        // its view's.
        EventBus.getDefault().register(this)

        arguments?.apply {
            bondCode = getString(KEY_CODE)
            bondKey = getString(KEY_KEY)
            bondName = getString(KEY_NAME)
            issuerCode = getString(KEY_ISSUER_CODE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_bond_detail_credit_margin

    override fun initViews() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again with each new view.
        viewModel?.creditMarginListBean?.observe(viewLifecycleOwner) {
            handleCreditMarginResult(it)
        }

        viewModel?.spreadListBean?.observe(viewLifecycleOwner) {
            handleIssuanceSpreadResult(it)
        }

        viewModel?.couponSpreadBean?.observe(viewLifecycleOwner) {
            handleSampleListResult(it)
        }
    }

    /**
     * The empty state is shown first, and the list stays hidden until a result handler calls
     * showList.
     */
    override fun bindObservers() {
        // Initially show empty state
        showEmptyState()
        setupAdapter()
    }

    private fun setupAdapter() {
        mainAdapter = IssuanceSpreadPage().apply {
            setOnSpreadTypeChanged { onSpreadTypeChanged(it) }
            setOnApplyFilters { assetStatusTypes, sustainType, optionTypes, periodTypes ->
                applyFilters(assetStatusTypes, sustainType, optionTypes, periodTypes)
            }
            setOnSampleSelected { onSampleSelected(it) }
        }

        // The adapter is attached here, after the click callbacks are set on it.
        binding.mainRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mainAdapter
            (layoutManager as LinearLayoutManager).initialPrefetchItemCount = 4
        }
    }

    /**
     * Handle credit margin list result
     */
    private fun handleCreditMarginResult(resp: BaseResp<*>?) {
        // A null response or null content is ignored completely: the list stays hidden and
        // onRefreshFinished is not called.
        resp?.content?.let { content ->
            val creditMarginData = content as CreditMarginListBean
            showList()
            // Update credit margin section in adapter
            mainAdapter.setSectionData(IssuanceSpreadPage.SectionType.CREDIT_MARGIN, creditMarginData)
            // Each of the three handlers calls this, so one loadData can report the refresh as
            // finished up to three times.
            callback?.onRefreshFinished()
        }
    }

    /**
     * Handle issuance spread result
     */
    private fun handleIssuanceSpreadResult(resp: BaseResp<*>?) {
        resp?.content?.let { content ->
            showList()
            // Update issuance spread section in adapter
            mainAdapter.setSectionData(IssuanceSpreadPage.SectionType.ISSUANCE_SPREAD, content as Map<*, *>)
            callback?.onRefreshFinished()
        }
    }

    /**
     * Handle sample list result
     */
    private fun handleSampleListResult(resp: BaseResp<*>?) {
        // Unlike the other handlers, this one always shows the list and finishes the refresh. For
        // example, a response with null content becomes an empty list, and that list replaces the
        // sample section.
        showList()
        val couponSpreadBean = resp?.content as CouponSpreadBean?
        val sampleList = couponSpreadBean?.sampleList?.toList() ?: emptyList<SampleListBean>()

        // Update sample selection section in adapter
        mainAdapter.setSectionData(IssuanceSpreadPage.SectionType.SAMPLE_LIST, sampleList)
        callback?.onRefreshFinished()
    }

    /**
     * Spread type only affects the credit margin list, so only that request is sent again.
     */
    private fun onSpreadTypeChanged(spreadType: String) {
        this.spreadType = spreadType
        loadCreditMargin()
    }

    private fun applyFilters(
        assetStatusTypes: List<String>,
        sustainType: String,
        optionTypes: List<String>,
        periodTypes: List<String>
    ) {
        this.assetStatusTypes = assetStatusTypes
        this.sustainType = sustainType
        this.optionTypes = optionTypes
        this.periodTypes = periodTypes

        // Only the issuance spread request is re-sent, with the new filters. The stored copies
        // above are still updated when the issuer code is missing.
        if (!issuerCode.isNullOrEmpty()) {
            viewModel?.getCreditMarginSpreadList(
                issuerCode,
                assetStatusTypes = assetStatusTypes,
                optionTypes = optionTypes,
                periodTypes = periodTypes,
                sustainType = sustainType
            )
        }
    }

    /**
     * Wired as the adapter's sample callback, but a selection triggers no request.
     */
    private fun onSampleSelected(sample: SampleListBean) {
        // Selecting a sample has no action
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdate(event: BondInfoUpdateEvent) {
        // Events meant for another host instance are dropped, so only the activity whose
        // instanceKey matches reloads this fragment.
        if (event.activityId != instanceKey) {
            return
        }
        bondCode = event.bondCode
        bondKey = event.bondKey
        bondName = event.bondName
        issuerCode = event.issuerCode
        loadData()
    }

    override fun getShareTitle(): String = bondName ?: ""

    override fun getShareDescription(): String = bondCode ?: ""

    override fun getShareView(): View = binding.mainRecyclerView

    /**
     * Three separate requests are sent, each answered through its own LiveData. Their results can
     * arrive in any order, because each handler fills only its own section. The coupon spread
     * request passes the last trading date, or an empty string when there is none.
     */
    override fun loadData() {
        if (!issuerCode.isNullOrEmpty()) {
            // Credit margin list
            viewModel?.getCreditMarginList(
                issuerCode,
                spreadType = spreadType
            )

            // Issuance spread list
            viewModel?.getCreditMarginSpreadList(
                issuerCode,
                assetStatusTypes = assetStatusTypes,
                optionTypes = optionTypes,
                periodTypes = periodTypes,
                sustainType = sustainType
            )

            // Coupon spread sample list
            viewModel?.getCouponSpreadList(
                issuerCode,
                CommonUtils.getLastTradingDate().orEmpty()
            )
        }
    }

    /**
     * Reloads only the credit margin section, using the current spreadType.
     */
    private fun loadCreditMargin() {
        if (!issuerCode.isNullOrEmpty()) {
            viewModel?.getCreditMarginList(
                issuerCode,
                spreadType = spreadType
            )
        }
    }

    private fun showList() {
        binding.textView.visibility = View.GONE
        binding.mainRecyclerView.visibility = View.VISIBLE
    }

    /**
     * The text view and the RecyclerView are toggled together, so exactly one of them is visible.
     */
    private fun showEmptyState() {
        binding.textView.visibility = View.VISIBLE
        binding.mainRecyclerView.visibility = View.GONE
        binding.textView.setText(R.string.empty_state)
    }

    /**
     * A pull to refresh runs the same full reload as a bond update, with the stored filters.
     */
    override fun onRefresh() {
        loadData()
    }
}
