/*
 * Searches the new bonds of one module by keyword, one page at a time. Each text change either
 * clears the rows and shows the adapter's empty state, when the trimmed text is empty, or asks for
 * page 1; a load-more asks for the page after the last one received. Each response from the view
 * model's newBondPredictSearchBean ends the load-more and replaces or extends records, and the
 * adapter gets the whole list as a single BondWrapper.
 */
package com.melretra.qeubee.mobile.market

import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.bond.issuance.BondIssuanceAdapter
import app.resources.ResourceIdsLayout
import androidx.core.widget.doAfterTextChanged
import app.util.SessionManager
import v6.ScreenUtil
import com.melretra.qeubee.mobile.databinding.ActivityNewBondPredictSearchBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondData
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel

/**
 * 新债预测搜索：按关键字检索当前模块（extra "key_new_bond_predict_module"）的新债，结果分页加载。
 */
class NewBondPredictSearchActivity : BaseActivity<ActivityNewBondPredictSearchBinding, MarketViewModel>() {

    private var module = ""
    private var keyword = ""
    /**
     * The page of the last response applied, read from its current field; load-more asks for
     * pageNo + 1.
     */
    private var pageNo = 1
    /**
     * All rows shown so far, across pages; a first page clears it before its rows are added.
     */
    private val records = mutableListOf<BondData>()
    private var adapter: BondIssuanceAdapter? = null

    override fun setContentId(): Int = ResourceIdsLayout.activityNewBondPredictSearch

    override fun initViewModel(): MarketViewModel = createViewModel(this, MarketViewModel::class.java)

    override fun getIntentData() {
        module = intent.getStringExtra("key_new_bond_predict_module").orEmpty()
    }

    override fun initView() {
        binding.titleView.text = "搜索"
        binding.closeIcon.setOnClickListener { finish() }
        adapter = BondIssuanceAdapter(ScreenUtil.getScreenWidth() / 4, null)
        binding.resultList.layoutManager = LinearLayoutManager(this)
        binding.resultList.adapter = adapter
        binding.refreshLayout.setOnLoadMoreListener { search(pageNo + 1) }
        binding.searchInput.doAfterTextChanged { text ->
            keyword = text?.toString().orEmpty().trim()
            if (keyword.isEmpty()) {
                records.clear()
                adapter?.showEmptyState()
            } else {
                search(1)
            }
        }
    }

    private fun search(page: Int) {
        viewModel?.getSearch(keyword, module, SessionManager.getUserId(), page)
    }

    override fun initObservable() {
        viewModel?.newBondPredictSearchBean?.observe(this) { resp ->
            binding.refreshLayout.finishLoadMore()
            // A response that arrives after the input was cleared is dropped, so the empty state
            // set by the text listener stays on screen.
            if (keyword.isEmpty()) return@observe
            val result = resp?.content ?: return@observe
            // A missing current counts as page 1, which replaces the rows. For example, current 3
            // with pages 3 appends its rows and then marks no more data.
            pageNo = result.current ?: 1
            if (pageNo <= 1) records.clear()
            records.addAll(result.records.orEmpty())
            // The list is copied, so later clears or appends to records do not change the list the
            // adapter holds.
            adapter?.setItems(listOf(BondWrapper(data = records.toList())), false)
            binding.refreshLayout.setNoMoreData(pageNo >= (result.pages ?: 1))
        }
    }
}
