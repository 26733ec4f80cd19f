/*
 * Shows an issuer's historical trade days in two side-by-side lists that scroll together, loaded
 * 50 rows per page with a footer that loads more. Identifiers come from the newInstance arguments
 * or from a BondInfoUpdateEvent with a matching instance key. Requests filter by issuerCode, range
 * and contributor but send no bond code. fetchTradeDays sends each request through the shared
 * MarketViewModel, and the LiveData observer set in initViews passes each response to
 * onTradeDaysLoaded, which replaces or appends rows. The isLoading, page and refetchPending fields
 * keep one request in flight and replay a filter change made during it once its response arrives.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obvarix.DealDayListAdapter
import app.obvarix.DealSummaryAdapter
import app.refresh.IRefreshable
import resources.ViewIds
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.qeubee.mobile.databinding.FragmentHistoricalCirculationBondBinding
import com.melretra.qeubee.mobile.market.bean.DealDay
import com.melretra.qeubee.mobile.market.bean.TradeDayListBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.network.response.BaseResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoricalCirculationBondFragment : DetailBaseFragment<FragmentHistoricalCirculationBondBinding, MarketViewModel>(), IRefreshable {
    private var bondKey: String? = null
    private var bondCode: String? = null
    private var bondName: String? = null
    private var issuerCode: String? = null
    /**
     * The 1-based page of the last request. A refresh resets it to 1, and the load-more listener
     * raises it by one before fetching. onTradeDaysLoaded reads it to choose between replacing and
     * appending rows.
     */
    private var page = 1
    /**
     * True from sending a request until its response is handled; while it is set, fetchTradeDays
     * sends nothing.
     */
    private var isLoading = false

    /**
     * Set when the filter changes while a request is in flight; that response is dropped and page 1
     * is requested again under the new filter.
     */
    private var refetchPending = false

    /**
     * True only during a mirrored scrollBy in attachScrollSync.
     */
    private var isSyncing = false
    /**
     * Both adapters always receive the same day list, replaced or appended together, so their rows
     * line up.
     */
    private val summaryAdapter = DealSummaryAdapter()
    private val dealAdapter = DealDayListAdapter()

    /**
     * This filter is sent with every request until the header reports a change through
     * onFilterChanged.
     */
    private var dealRange: String = "Type_3M"
    private var contributor: String = "ALL"

    companion object {
        fun newInstance(
            code: String?,
            key: String?,
            name: String?,
            issuerCode: String?
        ): HistoricalCirculationBondFragment {
            val fragment = HistoricalCirculationBondFragment()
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

    override fun getLayoutId(): Int = ResourceIdsLayout.fragmentHistoricalCirculationBond

    override fun isRefreshEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        fetchTradeDays(true)
    }

    override fun initViews() {
        viewModel?.tradeDayListBean?.observe(viewLifecycleOwner) { resp ->
            onTradeDaysLoaded(resp)
        }
    }

    override fun bindObservers() {
        showPlaceholder()

        binding.header.setOnFilterChangeListener { range, contributor -> onFilterChanged(range, contributor) }

        binding.refreshLayout.also { smartRefreshLayout ->
            smartRefreshLayout.setEnableRefresh(false)
            smartRefreshLayout.setEnableLoadMore(true)
            smartRefreshLayout.setRefreshFooter(ClassicsFooter(smartRefreshLayout.context))
            smartRefreshLayout.setOnLoadMoreListener {
                // Finishing at once stops the footer from spinning when no request will be sent;
                // page is left unchanged in that case.
                if (isLoading || issuerCode.isNullOrEmpty()) {
                    smartRefreshLayout.finishLoadMore()
                    return@setOnLoadMoreListener
                }
                // For example, once page 1 has loaded, this requests page 2 with the same filter,
                // and its response is appended.
                page++
                fetchTradeDays(false)
            }
        }

        setupRecyclers()
        attachScrollSync()
        bindAdapterClicks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdate(event: BondInfoUpdateEvent) {
        if (event.activityId != instanceKey)
            return

        bondCode = event.bondCode
        bondKey = event.bondKey
        bondName = event.bondName
        issuerCode = event.issuerCode

        // Reloads from page 1 with the new issuer. While a request is in flight, fetchTradeDays
        // drops this call.
        fetchTradeDays(true)
    }

    override fun getShareDescription(): String = bondCode.orEmpty()
    override fun getShareTitle(): String = bondName.orEmpty()

    override fun getShareView(): View = binding.flContainer

    override fun loadData() {
        fetchTradeDays(true)
    }

    private fun onTradeDaysLoaded(resp: BaseResp<TradeDayListBean?>?) {
        // Cleared first so that the fetchTradeDays call below, and any later request, passes the
        // in-flight guard.
        isLoading = false

        if (refetchPending) {
            refetchPending = false
            // Stops the footer in case the dropped response was a load-more page.
            binding.refreshLayout.finishLoadMore()
            fetchTradeDays(true)
            return
        }

        val data = resp?.content?.dealDayDto
        if (data != null) {
            // Page 1 replaces both lists. An empty page 1 shows the empty-list text instead.
            if (page == 1) {
                if (data.isEmpty()) {
                    showEmptyState()
                } else {
                    showList()
                    summaryAdapter.setDealDays(data)
                    dealAdapter.setDealDays(data)
                }
                // The refresh callback, when set, is told that the first page has finished.
                val refreshCallback = callback
                if (refreshCallback != null) {
                    refreshCallback.onRefreshFinished()
                }
                return
            } else {
                // Later pages are appended. An empty one adds nothing but still ends the footer
                // animation.
                if (data.isNotEmpty()) {
                    summaryAdapter.appendDealDays(data)
                    dealAdapter.appendDealDays(data)
                }
                binding.refreshLayout.finishLoadMore()
                return
            }
        }

        // Reached when the body or dealDayDto is null.
        if (page == 1) {
            // A missing first page is shown as an empty list, just like a page with no rows.
            showEmptyState()
            callback?.onRefreshFinished()
        } else {
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun onFilterChanged(range: String, contributor: String) {
        dealRange = range
        this.contributor = contributor
        // For example, page 2 is loading when the user picks a new range. The fetch below is
        // ignored, page 2's response is discarded, and page 1 is then requested under the new
        // range.
        if (isLoading) {
            refetchPending = true
        }
        fetchTradeDays(true)
        // The title changes at once, before the new data arrives.
        updateSummaryTitle(contributor)
    }

    private fun openDealDetail(dealDay: DealDay) {
        val intent = Intent(context, DealDetailActivity::class.java).apply {
            putExtra("deal_detail_date", dealDay.date)
            putExtra("key_bond_detail_frag_name", dealDay.bondName)
            putExtra("deal_detail_bond_id", dealDay.bondId)
            putExtra("deal_detail_contributor", dealDay.place)
            putExtra("deal_detail_day_range", dealRange)
            putExtra("deal_detail_issuer_code", issuerCode)
            putExtra("deal_detail_valuation_type", "CDC")
        }
        startActivity(intent)
    }

    private fun fetchTradeDays(refresh: Boolean) {
        // Only issuerCode is required here; bondCode is not sent.
        if (issuerCode.isNullOrEmpty()) {
            return
        }
        if (isLoading) {
            return
        }
        isLoading = true
        // A refresh restarts at page 1. A load-more keeps the page the caller already raised.
        if (refresh) {
            page = 1
        }
        // Asks for 50 rows per page, with the two lists pairing each descending order with a
        // field: date first, then totalDealVol. "CDC" matches the valuation type passed in
        // openDealDetail.
        viewModel?.getTradeDayList(
            null, null, contributor, null, dealRange, null, issuerCode,
            null, "CDC", page, 50, listOf("DESC", "DESC"), listOf("date", "totalDealVol")
        )
    }

    private fun setupRecyclers() {
        // dealList shows summaryAdapter and summaryList shows dealAdapter; attachScrollSync links
        // these two views.
        binding.dealList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = summaryAdapter
            isNestedScrollingEnabled = true
        }
        binding.summaryList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dealAdapter
            isNestedScrollingEnabled = true
        }
    }

    private fun showList() {
        binding.emptyText.visibility = View.GONE
        binding.flContainer.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        binding.emptyText.visibility = View.VISIBLE
        binding.flContainer.visibility = View.GONE
        binding.emptyText.setText(StringIds.emptyList)
    }

    private fun showPlaceholder() {
        binding.emptyText.visibility = View.VISIBLE
        binding.flContainer.visibility = View.GONE
        binding.emptyText.setText(StringIds.placeholder)
    }

    private fun bindAdapterClicks() {
        summaryAdapter.setDealClickListener { day -> openDealDetail(day) }
        dealAdapter.setDealClickListener { day -> openDealDetail(day) }
    }

    // Keeps the two lists scrolled together; the flag stops the mirrored scroll from echoing back.
    private fun attachScrollSync() {
        binding.dealList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy == 0 skips callbacks with no vertical movement. Example: dealList moves
                    // 120 px, summaryList.scrollBy(0, 120) runs, and the summaryList listener
                    // returns because isSyncing is still true.
                    if (isSyncing || dy == 0)
                        return
                    isSyncing = true
                    binding.summaryList.scrollBy(0, dy)
                    isSyncing = false
                }
            }
        )

        binding.summaryList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (isSyncing || dy == 0)
                        return
                    isSyncing = true
                    binding.dealList.scrollBy(0, dy)
                    isSyncing = false
                }
            }
        )
    }

    private fun updateSummaryTitle(contributor: String) {
        // The volume column title depends on contributor: "CFES" gets the 亿 label, and every other
        // value gets the 万 label.
        val title = if (contributor == "CFES") "成交(亿)" else "成交(万)"
        // The ?. leaves the title unchanged if the header has no view with this id.
        binding.header.findViewById<TextView>(ViewIds.dealVolumeTitle)?.text = title
    }
}
