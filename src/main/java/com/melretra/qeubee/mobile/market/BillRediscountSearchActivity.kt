/*
 * Searches bill discount quotes and shows matches in a list, with two tabs that filter by
 * orientation and a tag strip of recent search terms. Text typed into the search box is debounced,
 * then sent with the current orientation through getDiscount on MarketViewModel. Replies arrive
 * through billSearchState, which initObservable passes to handleDisCount to refresh the tab counts
 * and the adapter. Tab clicks set curTabPos and orientation and repeat the query with the last
 * searchStr. Clearing the input resets the search and rebuilds the history tags from
 * searchHistory.
 */
package com.melretra.qeubee.mobile.market

import app.market.list.QuotationAdapter
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.melretra.qeubee.mobile.databinding.ActivityBillRediscountSearchBinding
import com.melretra.qeubee.mobile.market.bean.BillDiscountBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDiscountReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.Condition
import com.melretra.qeubee.mobile.market.ui.capital.bean.PagingArgs
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean
import v6.DensityUtils
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import app.ui2.DebouncingTextWatcher

class BillRediscountSearchActivity :
    BaseActivity<ActivityBillRediscountSearchBinding, MarketViewModel>() {

    /**
     * Holds at most five terms, newest first, only in memory for this activity instance;
     * updateHistory renders it.
     */
    private val searchHistory: MutableList<String> = mutableListOf()

    private lateinit var mAdapter: QuotationAdapter

    /**
     * 0 styles confirmText as selected (orientation "bid"); any other value styles emptyText as
     * selected (orientation "ask").
     */
    private var curTabPos: Int = 0

    /**
     * Every Condition built here carries this value: tab clicks change it, and text searches reuse
     * whatever tab is active.
     */
    private var orientation: String = "bid"

    /**
     * Set from the response counts, with 0 when the bid count is null.
     */
    private var bidCount = 0

    private var askCount = 0

    /**
     * Empty once the input is cleared, so a tab click afterwards queries with empty text.
     */
    private var searchStr: String = ""

    override fun initView() {
        binding.resultList.layoutManager = LinearLayoutManager(this)
        mAdapter = QuotationAdapter(this)
        binding.resultList.adapter = mAdapter
        // With no item animator, rows redraw without change animations when the adapter submits a
        // new list.
        binding.resultList.itemAnimator = null
        mAdapter.setListener(object : QuotationAdapter.QuoteListener {
            override fun onQuoteClick(bean: QuotationVoBean) {
                // A null or false collection flag sends true and a true flag sends false; a null
                // quoteId is sent as an empty id.
                viewModel?.collectSearchQuote(
                    bean.quoteId ?: "",
                    bean.collection != true //之前收藏为false，那么这次点击操作为收藏true
                )
            }
        })

        binding.cancelText.setOnClickListener {
            finish()
        }
        // Restyles the tabs before querying, and each query starts from a fresh PagingArgs.
        binding.confirmText.setOnClickListener {
            curTabPos = 0
            updateTab()
            orientation = "bid"
            viewModel?.getDiscount(
                BillDiscountReqBean(
                    Condition(false, null, null, orientation, searchStr, null, false),
                    PagingArgs()
                )
            )
        }
        binding.emptyText.setOnClickListener {
            curTabPos = 1
            updateTab()
            orientation = "ask"
            viewModel?.getDiscount(
                BillDiscountReqBean(
                    Condition(false, null, null, orientation, searchStr, null, false),
                    PagingArgs()
                )
            )
        }
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs only after the debounce delay, so intermediate keystrokes are neither
                // searched nor recorded.
                if (s.isNotEmpty()) {
                    binding.resultLayout.visibility = View.GONE
                    binding.headerLayout.visibility = View.VISIBLE
                    searchStr = s.toString()
                    viewModel?.getDiscount(
                        BillDiscountReqBean(
                            Condition(false, null, null, orientation, searchStr, null, false),
                            PagingArgs()
                        )
                    )
                    // Example: with history [a,b,c,d,e], searching f gives [f,a,b,c,d]; searching
                    // c gives [c,a,b,d,e].
                    if (searchHistory.size == 5) {
                        // A full history drops the repeated entry if present, otherwise the oldest one
                        if (!searchHistory.remove(searchStr)) {
                            searchHistory.removeAt(4)
                        }
                        searchHistory.add(0, searchStr)
                    } else {
                        // Below five entries a repeated term moves to the front, so the list never
                        // holds duplicates.
                        if (searchHistory.contains(searchStr)) {
                            searchHistory.remove(searchStr)
                        }
                        searchHistory.add(0, searchStr)
                    }
                } else {
                    // Results are cleared through the view model, and the history panel replaces
                    // the results header.
                    searchStr = ""
                    viewModel?.clearBillSearch()
                    binding.resultLayout.visibility = View.VISIBLE
                    binding.headerLayout.visibility = View.GONE
                    updateHistory()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        // Search only after the input has been idle for 800 ms
        binding.searchEdit.addTextChangedListener(DebouncingTextWatcher(textWatcher, 800L))
        binding.clearIcon.setOnClickListener {
            // Ignores the click when ThrottleGate reports it falls within its interval.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            searchHistory.clear()
            updateHistory()
        }
    }

    private fun updateTab() {
        // Only two tab states exist: position 0 and everything else.
        if (curTabPos == 0) {
            binding.confirmText.setTextColor(getColor(ColorIds.tab_text_selected))
            binding.confirmText.background =
                AppCompatResources.getDrawable(this, ResourceIdsMain.bg_tab_selected)
            binding.emptyText.setTextColor(getColor(ColorIds.text_normal))
            binding.emptyText.background =
                AppCompatResources.getDrawable(this, ResourceIdsMain.bg_tab_normal)
        } else {
            binding.confirmText.setTextColor(getColor(ColorIds.text_normal))
            binding.confirmText.background =
                AppCompatResources.getDrawable(this, ResourceIdsMain.bg_tab_normal)
            binding.emptyText.setTextColor(getColor(ColorIds.tab_text_selected))
            binding.emptyText.background =
                AppCompatResources.getDrawable(this, ResourceIdsMain.bg_tab_selected)
        }
    }

    override fun setContentId(): Int {
        return ResourceIdsLayout.activity_bill_rediscount_search
    }

    override fun initViewModel(): MarketViewModel? {
        return createViewModel(this, MarketViewModel::class.java)
    }

    override fun initObservable() {
        viewModel?.billSearchState?.let { state ->
            state.observeOnStarted {
                // A null state empties the list but leaves the tab labels and counts unchanged.
                if (it == null) {
                    mAdapter.submitList(null)
                } else {
                    handleDisCount(it)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleDisCount(discountBean: BillDiscountBean?) {
        if (discountBean == null) {
            return
        }

        // A missing count object leaves both labels as they were. Example: bid=3 and ask=null sets
        // "收(3)" and "出(--)", and askCount becomes 0.
        discountBean.count?.let {
            bidCount = it.bid ?: 0
            askCount = it.ask ?: 0
            binding.confirmText.text = "收(${it.bid?.toString() ?: "--"})"
            binding.emptyText.text = "出(${it.ask?.toString() ?: "--"})"
        }
        // The list is replaced on every response and may be null, which empties it.
        mAdapter.submitList(discountBean.quotationVoList)
    }

    private fun updateHistory() {
        // Rebuilds every tag on each call, so the strip matches the list order, newest first.
        binding.tagLayout.removeAllViews()
        if (searchHistory.isNotEmpty()) {
            searchHistory.forEachIndexed { _, s ->
                val tv = TextView(this)
                tv.text = s
                tv.setTextColor(getColor(ColorIds.text_normal))
                tv.textSize = DensityUtils.dpToPx(5F).toFloat()
                tv.setPadding(
                    DensityUtils.dpToPx(5F),
                    DensityUtils.dpToPx(3F),
                    DensityUtils.dpToPx(5F),
                    DensityUtils.dpToPx(3F)
                )
                tv.background = AppCompatResources.getDrawable(this, ResourceIdsMain.bg_history_tag)
                // The tag is added before its layoutParams are read because the parent supplies
                // them on add; the cast needs tagLayout to produce MarginLayoutParams.
                binding.tagLayout.addView(tv)
                val layoutParams = tv.layoutParams
                (layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                    DensityUtils.dpToPx(8F)
                layoutParams.bottomMargin = DensityUtils.dpToPx(10F)
                // Reassigning the params applies the new margins to the tag.
                tv.layoutParams = layoutParams
            }
        }
    }
}
