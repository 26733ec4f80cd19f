/*
 * Shows one bond's historical trade days as a single list, loaded in one request and reloaded
 * whenever the bond, the filter or an outside refresh changes. Bond identifiers come from the
 * arguments written by newInstance and can later be replaced by a BondInfoUpdateEvent carrying
 * this screen's instance key. loadData asks the shared MarketViewModel for trade days, and the
 * LiveData observer set in initViews hands each response to onTradeDaysLoaded, which fills the
 * adapter and ends the refresh. The adapter reports filter changes and row taps back, which either
 * trigger a reload or open DealDetailActivity with the current range.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.obvarix.BondDealHistoryAdapter
import app.refresh.IRefreshable
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.qeubee.mobile.databinding.FragmentHistoricalBondDealBinding
import com.melretra.qeubee.mobile.market.bean.DealDay
import com.melretra.qeubee.mobile.market.bean.TradeDayListBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.network.response.BaseResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoricalBondDealFragment : DetailBaseFragment<FragmentHistoricalBondDealBinding, MarketViewModel>(), IRefreshable {
    private var bondKey: String? = null
    private var bondCode: String? = null
    private var bondName: String? = null
    private var issuerCode: String? = null
    private lateinit var mainAdapter: BondDealHistoryAdapter

    /**
     * Range and contributor are sent with every request; they start at these values and change
     * only through onFilterChanged.
     */
    private var dealRange: String = "Type_3M"
    private var contributor: String = "ALL"

    companion object {
        fun newInstance(
            code: String?,
            key: String?,
            name: String?,
            issuerCode: String?
        ): HistoricalBondDealFragment {
            val fragment = HistoricalBondDealFragment()
            val args = Bundle().apply {
                putString("key_bond_detail_frag_code", code)
                putString("key_bond_detail_frag_key", key)
                putString("key_bond_detail_frag_name", name)
                putString("key_bond_detail_issuer_code", issuerCode)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = ResourceIdsLayout.fragmentHistoricalBondDeal

    override fun isRefreshEnabled(): Boolean {
        // Uses the default that IRefreshable provides, named explicitly through
        // super<IRefreshable>.
        return super<IRefreshable>.isRefreshEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // this fragment after it is destroyed.
        EventBus.getDefault().register(this)
        arguments?.let { bundle ->
            bondCode = bundle.getString("key_bond_detail_frag_code")
            bondKey = bundle.getString("key_bond_detail_frag_key")
            bondName = bundle.getString("key_bond_detail_frag_name")
            issuerCode = bundle.getString("key_bond_detail_issuer_code")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun refresh() {
        loadData()
    }

    override fun initViews() {
        viewModel?.tradeDayListBean?.observe(viewLifecycleOwner) { resp ->
            onTradeDaysLoaded(resp)
        }
    }

    override fun bindObservers() {
        // Starts with the placeholder text and the list hidden; showList swaps them only once a
        // response carries a deal list.
        showPlaceholder()

        // mainAdapter is assigned only here, and onTradeDaysLoaded and onFilterChanged both use
        // it, so they rely on this having run first.
        mainAdapter = BondDealHistoryAdapter()
        mainAdapter.setFilterListener { range, contributor -> onFilterChanged(range, contributor) }
        mainAdapter.setDealClickListener { dayData -> openDealDetail(dayData) }

        binding.mainRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mainAdapter
            (layoutManager as LinearLayoutManager).initialPrefetchItemCount = 4
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdate(event: BondInfoUpdateEvent) {
        // Events carry the id of the screen they belong to. An event for another instanceKey is
        // ignored, so other open bond screens are not reloaded.
        if (event.activityId != instanceKey)
            return

        bondCode = event.bondCode
        bondKey = event.bondKey
        bondName = event.bondName
        issuerCode = event.issuerCode

        loadData()
    }
    override fun getShareDescription(): String = bondCode.orEmpty()
    override fun getShareTitle(): String = bondName.orEmpty()
    override fun getShareView(): View = binding.mainRecyclerView

    override fun loadData() {
        // Both issuer and bond code are required. If either is null or empty, no request is sent
        // and the view keeps its current state.
        if (issuerCode.isNullOrEmpty() || bondCode.isNullOrEmpty()) {
            return
        }
        // Asks for page 1 with size 1000, so the whole list arrives in one response with no
        // paging. "CDC" is also passed to DealDetailActivity as its valuation type.
        viewModel?.getTradeDayList(
            bondCode, null, contributor, null, dealRange, null, issuerCode,
            null, "CDC", 1, 1000, null, null
        )
    }

    private fun onTradeDaysLoaded(resp: BaseResp<TradeDayListBean?>?) {
        // A null response or a null dealDayDto leaves the view unchanged, and every response ends
        // the refresh. An empty list still switches to the list view.
        resp?.content?.let { data ->
            data.dealDayDto?.let { dealDays ->
                showList()
                mainAdapter.setDealDays(dealDays)
            }
        }
        callback?.onRefreshFinished()
    }

    private fun onFilterChanged(range: String, contributor: String) {
        dealRange = range
        this.contributor = contributor
        // The adapter is told the contributor before the reload, so its own selection matches the
        // filter used in the next request.
        mainAdapter.selectContributor(contributor)
        loadData()
    }

    private fun openDealDetail(dealDay: DealDay) {
        val intent = Intent(context, DealDetailActivity::class.java).apply {
            putExtra("deal_detail_date", dealDay.date)
            putExtra("key_bond_detail_frag_name", dealDay.bondName)
            putExtra("deal_detail_bond_id", dealDay.bondId)
            putExtra("deal_detail_contributor", dealDay.place)
            // Passes the range the list was loaded with, so the detail screen uses the same
            // window.
            putExtra("deal_detail_day_range", dealRange)
            putExtra("deal_detail_issuer_code", issuerCode)
            putExtra("deal_detail_valuation_type", "CDC")
        }
        startActivity(intent)
    }

    private fun showList() {
        binding.emptyText.visibility = View.GONE
        binding.mainRecyclerView.visibility = View.VISIBLE
    }

    private fun showPlaceholder() {
        binding.emptyText.visibility = View.VISIBLE
        binding.mainRecyclerView.visibility = View.GONE
        binding.emptyText.setText(StringIds.placeholder)
    }
}
