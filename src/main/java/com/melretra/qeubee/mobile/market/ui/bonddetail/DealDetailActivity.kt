/*
 * Shows one bond's deals for a single date as a paged table built from two vertical lists that
 * always receive the same items, one through dateAdapter and one through dataAdapter. The two
 * lists are kept in vertical step, and two horizontal scroll areas mirror each other.
 * getIntentData fills the query fields from intent extras. initView puts them in the header, wires
 * the lists, refresh layout and back-to-top button, then requests page one. Each request goes
 * through MarketViewModel.getDealDetail, and the dealDetailBean observer replaces or appends rows
 * and ends the refresh or load-more state. currentPage is shared by the refresh listeners, the
 * request and the observer, and is set before loadData runs.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.obvarix.DataAdapter
import app.obvarix.DateAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityDealDetailBinding
import com.melretra.qeubee.mobile.market.bean.TradeDayListBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.scwang.smart.refresh.header.ClassicsHeader
import app.paging.SmartRefreshHelper
import app.util.ThrottleGate

class DealDetailActivity : BaseActivity<ActivityDealDetailBinding, MarketViewModel>() {

    /**
     * Query and header values from the intent; any of them may stay null, and a null name or date
     * is shown as "--".
     */
    private var bondId: String? = null
    private var bondName: String? = null
    private var date: String? = null
    private var issuerCode: String? = null
    private var contributor: String? = null
    private var dayRangeEnum: String? = null
    private var valuationType: String? = null
    /**
     * 1-based page of the last request; the observer reads it when a result arrives to decide
     * between replacing and appending.
     */
    private var currentPage = 1

    /**
     * Both adapters get the same item list on every result, so row n of each list is the same
     * deal, which is what lets the vertical scroll sync line rows up.
     */
    private val dateAdapter = DateAdapter()
    private val dataAdapter = DataAdapter()

    override fun getIntentData() {
        intent?.let {
            date = it.getStringExtra("deal_detail_date")
            bondId = it.getStringExtra("deal_detail_bond_id")
            contributor = it.getStringExtra("deal_detail_contributor")
            dayRangeEnum = it.getStringExtra("deal_detail_day_range")
            issuerCode = it.getStringExtra("deal_detail_issuer_code")
            valuationType = it.getStringExtra("deal_detail_valuation_type")
            bondName = it.getStringExtra("key_bond_detail_frag_name")
        }
    }

    override fun setContentId(): Int = R.layout.activity_deal_detail

    override fun initViewModel(): MarketViewModel = createViewModel(this, MarketViewModel::class.java)

    override fun initObservable() {
        // A null result or a missing dealSingleDto ends loading as an empty page does, but keeps
        // the lists.
        viewModel?.dealDetailBean?.observe(this) { result ->
            val success = result?.content as TradeDayListBean?
            success?.dealSingleDto?.let { items ->
                if (items.isEmpty()) {
                    // An empty page 1 empties both lists. No more data also ends a pull-down
                    // refresh.
                    if (currentPage == 1) {
                        dateAdapter.setList(items)
                        dataAdapter.setList(items)
                    }
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    // Page 1 comes from the first load or a pull-down refresh, so it replaces the
                    // rows and ends the refresh; page 3, for example, is appended and ends
                    // load-more instead.
                    if (currentPage == 1) {
                        dateAdapter.setList(items)
                        dataAdapter.setList(items)
                        binding.refreshLayout.finishRefresh()
                    } else {
                        dateAdapter.addData(items)
                        dataAdapter.addData(items)
                        binding.refreshLayout.finishLoadMore()
                    }
                }
            } ?: binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initView() {
        binding.actionImage.setOnClickListener {
            // Taps that the gate reports as inside its interval are ignored.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            finish()
        }
        binding.subtitleText.text = bondName ?: "--"
        binding.footerText.text = date ?: "--"
        // Title and footer both show the date, since the request asks for that one day only.
        binding.titleText.text = date ?: "--"

        setupRecyclerViews()
        setupRefreshLayout()
        setupBackToTopButton()
        // First request, with currentPage still at 1.
        loadData()
    }

    private fun setupRecyclerViews() {
        binding.recyclerBottom.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dateAdapter
        }

        // 数据 RecyclerView
        binding.recyclerTop.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dataAdapter
        }

        // 设置滚动联动
        binding.recyclerBottom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Applies the same dy to the other list so both keep one vertical offset.
                // Zero-distance events are skipped, and so is a list moved by the other's scrollBy
                // (it stays idle), so the two lists do not drive each other.
                if (dy != 0 && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding.recyclerTop.scrollBy(0, dy)
                }
            }
        })

        binding.recyclerTop.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0 && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    binding.recyclerBottom.scrollBy(0, dy)
                }
            }
        })

        // 水平滚动同步：两个横向滚动区域互相跟随
        binding.scrollTabs.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            binding.scrollHeader.scrollTo(scrollX, 0)
        }

        // Mirrors the listener above; View.scrollTo raises no change event when the offset is
        // already equal, so the two areas stop echoing after one round.
        binding.scrollHeader.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            binding.scrollTabs.scrollTo(scrollX, 0)

        }
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.apply {
            SmartRefreshHelper.setup(this, this@DealDetailActivity)
            setRefreshHeader(ClassicsHeader(context))

            // 下拉刷新
            setOnRefreshListener {
                // Back to page 1 so the observer replaces the rows instead of appending.
                currentPage = 1
                loadData()
            }

            // 上拉加载
            setOnLoadMoreListener {
                // Raised before the request, so after page 1 the next load-more asks for page 2
                // and the observer appends it.
                currentPage++
                loadData()
            }
        }
    }

    private fun setupBackToTopButton() {
        binding.topImage.visibility = View.GONE
        binding.nestedScroll.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 500) {
                if (binding.topImage.visibility != View.VISIBLE) {
                    binding.topImage.visibility = View.VISIBLE
                }
            } else {
                if (binding.topImage.visibility != View.GONE) {
                    binding.topImage.visibility = View.GONE
                }
            }
        })
        binding.topImage.setOnClickListener {
            // 滚动到顶部
            binding.nestedScroll.smoothScrollTo(0, 0)
        }
    }

    private fun loadData() {
        // Start and end are both date, so one day is requested, 20 rows a page, newest trade time
        // first; the answer arrives through dealDetailBean, not as a return value.
        viewModel?.getDealDetail(
            bondId = bondId,
            contributor = contributor,
            dayRangeEnum = dayRangeEnum,
            issuerCode = issuerCode,
            valuationType = valuationType,
            pageNum = currentPage,
            pageSize = 20,
            order = listOf("DESC"),
            sort = listOf("tradeTime"),
            startDate = date,
            endDate = date
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener lambdas, which capture this activity, from the refresh layout once
        // it is destroyed.
        binding.refreshLayout.setOnLoadMoreListener(null)
        binding.refreshLayout.setOnRefreshListener(null)
    }
}
