package com.melretra.qeubee.mobile.market

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.paging.SmartRefreshHelper
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.util.ThrottleGate
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.melretra.qeubee.mobile.databinding.ActivitySectorStockRankBinding
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import stock.sector.StockBySectorAdapter

/**
 * 板块个股排行: the stocks of one sector, ranked by the field and order of the stock page's rank card that opened
 * it (its "more"). The card's field stands as an extra column beside the price (the adapter's inserted sort
 * column); a header tap sorts by that column (descending, ascending, none, descending again; another column starts
 * descending) and reloads from the top; pull to refresh, and the list loads on by pages.
 */
class SectorStockRankActivity : BaseActivity<ActivitySectorStockRankBinding, MarketViewModel>() {

    private lateinit var rankAdapter: StockBySectorAdapter
    private var title = ""
    private var sectorId = ""
    private var orderField = "tradePrcPctChg"
    private var sort: String? = "desc"
    // The offset of the page asked for last: 0 replaces the list, more rows go on from there.
    private var requestOffset = 0
    private val pageCount = 50

    /** Index-aligned with [fields], as the industry rank screen lists them. */
    private val titles = listOf(
        "最新", "涨幅", "涨跌", "2分钟涨幅", "5分钟涨幅",
        "示例四级", "振幅", "换手率", "量比",
        "成交量", "成交额", "委比", "PETTM", "PBMRQ", "流通市值", "总市值"
    )
    private val fields = listOf(
        "tradePrc", "tradePrcPctChg", "tradePrcNetChg",
        "prcPctChg2Min", "prcPctChg5Min", "subtypeName", "amplitude",
        "turnoverRt", "qtyRelativeRatio", "acumAmt", "acumTurnover",
        "theCmte", "peTtm", "pbMrq", "circMktVal", "totMv"
    )

    override fun setContentId(): Int = ResourceIdsLayout.activitySectorStockRank

    override fun initViewModel(): MarketViewModel = createViewModel(this, MarketViewModel::class.java)

    override fun getIntentData() {
        intent?.let {
            title = it.getStringExtra("key_stock_sector_rank_title").orEmpty()
            sectorId = it.getStringExtra("key_stock_sector_rank_sector_id").orEmpty()
            it.getStringExtra("key_stock_sector_rank_field")?.takeIf { f -> f.isNotEmpty() }?.let { f -> orderField = f }
            sort = it.getStringExtra("key_stock_sector_rank_sort") ?: "desc"
        }
    }

    override fun initObservable() {
        viewModel?.stockBySectorRankBean?.observe(this) { resp ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            val list = resp?.content?.filterNotNull() ?: return@observe
            if (list.size < pageCount) binding.refreshLayout.setNoMoreData(true)
            if (requestOffset == 0) rankAdapter.setItems(list) else rankAdapter.replaceItems(list, requestOffset)
        }
    }

    override fun initView() {
        binding.titleBar.setTitle(title).setTitleSize(17f)
        SmartRefreshHelper.setup(binding.refreshLayout, this)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshListener { load(0) }
        binding.refreshLayout.setOnLoadMoreListener { load(rankAdapter.itemCount) }

        // Every column gets this width, as on the industry rank screen, so row cells line up under the headers.
        val dex = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(101f)) / 3
        rankAdapter = StockBySectorAdapter(this, orderField, dex, binding.scrollView)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = rankAdapter
        binding.scrollView.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                rankAdapter.getScrollViews().forEach { if (it != scrollView) it.scrollTo(x, y) }
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {}
        })
        buildHeaders(dex)
        load(0)
    }

    private fun load(offset: Int) {
        requestOffset = offset
        if (offset == 0) binding.refreshLayout.setNoMoreData(false)
        viewModel?.getStockBySector(sectorId, offset, pageCount, orderField, sort)
    }

    /**
     * One header per column. A rank field other than the price or its change is the adapter's inserted column,
     * whose header comes first; its own scrolling column is hidden in the rows, so its header is left out there.
     */
    private fun buildHeaders(width: Int) {
        val row = binding.rowSecond
        row.removeAllViews()
        val inserted = orderField !in listOf("tradePrc", "tradePrcPctChg")
        val order = if (inserted) listOf(orderField) + fields.filter { it != orderField } else fields
        for (field in order) {
            val index = fields.indexOf(field)
            if (index < 0) continue
            val view = TextView(this)
            view.text = titles[index]
            view.tag = field
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            view.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            view.setTextColor(getColor(ColorIds.HEADER_TEXT))
            row.addView(view, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
            view.setOnClickListener {
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                sort = if (field == orderField) nextSort(sort) else "desc"
                orderField = field
                showSortIcons()
                load(0)
            }
        }
        showSortIcons()
    }

    private fun showSortIcons() {
        val row = binding.rowSecond
        for (i in 0 until row.childCount) {
            val header = row.getChildAt(i) as TextView
            val icon = when {
                header.tag != orderField -> null
                sort == "desc" -> ImageRes.SORT_DESC_ICON
                sort == "asc" -> ImageRes.SORT_ASC_ICON
                else -> null
            }
            header.setCompoundDrawablesWithIntrinsicBounds(null, null, icon?.let { AppCompatResources.getDrawable(this, it) }, null)
            header.compoundDrawablePadding = if (icon == null) 0 else SizeUtils.dp2px(2f)
        }
    }

    private companion object {
        /** The sort cycle of a header tapped again: descending, ascending, none, then descending. */
        fun nextSort(current: String?): String? = when (current) {
            "desc" -> "asc"
            "asc" -> null
            else -> "desc"
        }
    }
}
