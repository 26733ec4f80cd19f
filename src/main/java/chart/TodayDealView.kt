/*
 * Shows a scrollable, refreshable list of today's deals and quotes for a bond, backed by
 * TodayDealAdapter. Callers fill the list with showDeals, which replaces it, or setDeals, which
 * appends a page. They then push live socket messages through addDeal, addBrokerQuote and
 * removeDeal. Each message is converted to a TodayDealItem and applied to the adapter's items in
 * place. Pull-to-refresh and load-more gestures are forwarded to listeners the caller registers;
 * with none set, the gestures go no further.
 */
package chart

import androidx.appcompat.content.res.AppCompatResources

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.obvarix.TodayDealAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.util.CommonUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailTodayDealBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketTodayDealBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.TodayDealItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.displayDealVolume
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.toTodayDealItem
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeBestBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeTradeDealBean

/**
 * 当日成交
 *
 */
class TodayDealView(
    private val context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val binding: LayoutBondDetailTodayDealBinding =
        LayoutBondDetailTodayDealBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = TodayDealAdapter(context)
    private var loadMoreListener: OnLoadMoreListener? = null
    private var refreshListener: OnRefreshListener? = null

    init {
        orientation = VERTICAL
        //设置刷新头尾样式
        binding.refresh.setRefreshHeader(
            ClassicsHeader(context).setAccentColor(resources.getColor(ColorIds.refreshProgress, null))
                .setPrimaryColor(resources.getColor(ColorIds.refreshBackground, null))
        )
        // A finish duration of 0 means the footer shows no lingering finished state after a
        // load-more ends.
        binding.refresh.setRefreshFooter(ClassicsFooter(context).setFinishDuration(0))
        binding.refresh.setEnableLoadMore(true)
        // Load-more triggers only once the list overflows the view, and then fires automatically
        // on reaching the end.
        binding.refresh.setEnableLoadMoreWhenContentNotFull(false)
        binding.refresh.setEnableAutoLoadMore(true)
        binding.refresh.setOnRefreshListener { onRefreshLayout(it) }
        binding.refresh.setOnLoadMoreListener { onLoadMoreLayout(it) }

        //设置自定义分割线
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable must exist; a null result from getDrawable throws here.
        dividerItemDecoration.setDrawable(AppCompatResources.getDrawable(context, ResourceIdsMain.divider)!!)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null //解决 刷新数据 item 不闪烁
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Passes this view's own SmartRefreshLayout to refreshListener, not the callback's argument.
     * Nothing happens while no listener is set.
     */
    private fun onRefreshLayout(refreshLayout: RefreshLayout) {
        if (refreshListener != null) {
            refreshListener!!.onRefresh(binding.refresh)
        }
    }

    private fun onLoadMoreLayout(refreshLayout: RefreshLayout) {
        if (loadMoreListener != null) {
            loadMoreListener!!.onLoadMore(binding.refresh)
        }
    }

    /**
     * 交易历史
     */
    fun setDeals(bean: MarketTodayDealBean?) {
        if (bean != null) {
            // Appends a page: a null bean is ignored, and null entries are dropped before
            // addItems.
            adapter.addItems(bean.list?.filterNotNull())
        }
    }

    fun removeDeal(bean: DealMsgSocketBean) {
        // Skips the scan on an empty list or a null or empty tradeId. The scan runs from the end
        // and removes only the last matching item, notifying just that position.
        if (adapter.items.size > 0 && !bean.tradeId.isNullOrEmpty()) {
            for (i in adapter.items.size - 1 downTo 0) {
                if (bean.tradeId == adapter.items[i].tradeId) {
                    adapter.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    break
                }
            }
        }
    }

    /**
     * Replaces the whole list. A null bean leaves the view unchanged, while a null or empty list
     * shows the status text and hides the content.
     */
    fun showDeals(bean: MarketTodayDealBean?, marketType: String) {
        if (bean == null) {
            return
        }
        if (bean.list.isNullOrEmpty()) {
            binding.statusText.visibility = VISIBLE
            binding.statusText.text = "暂无数据"
            binding.contentLayout.visibility = GONE
        } else {
            binding.statusText.visibility = GONE
            binding.statusText.text = "数据加载中..."
            binding.contentLayout.visibility = VISIBLE
            // bean.list is non-null here after the empty check, and marketType is handed to the
            // adapter along with the items.
            adapter.setItems(bean.list.filterNotNull(), marketType)
        }
    }

    fun containsTrade(tradeId: String): Boolean {
        // Linear scan over all items, returning at the first match.
        for (i in 0 until adapter.items.size) {
            if (tradeId == adapter.items[i].tradeId) {
                return true
            }
        }
        return false
    }

    /**
     * Converts a best bid/offer message of one of three types into a TodayDealItem; any other
     * type, including null, is ignored.
     */
    fun addBrokerQuote(quote: Any?) {
        try {
            var item: TodayDealItem? = null
            if (quote is BrokerBboBean) {
                // A missing dealType defaults to CHG, and the update time is stored as epoch
                // seconds in string form.
                item = TodayDealItem(
                    type = quote.dealType ?: "CHG",
                    bidPrice = quote.bid,
                    bidCount = quote.bidVolume,
                    ofrPrice = quote.ofr,
                    ofrCount = quote.ofrVolume,
                    brokerId = quote.brokerId,
                    time = CommonUtils.parseToEpochSeconds(quote.updateDateTime).toString()
                )
            } else if (quote is CFETSBboBean) {
                // Same mapping as the broker quote, except that the time is parsed with the extra
                // false argument.
                item = TodayDealItem(
                    type = quote.dealType ?: "CHG",
                    bidPrice = quote.bid,
                    bidCount = quote.bidVolume,
                    ofrPrice = quote.ofr,
                    ofrCount = quote.ofrVolume,
                    brokerId = quote.brokerId,
                    time = CommonUtils.parseToEpochSeconds(quote.updateDateTime, false).toString()
                )
            } else if (quote is ExchangeBestBean) {
                // Exchange quotes use the first-level yields as prices, always have type CHG and
                // carry no brokerId.
                item = TodayDealItem(
                    type = "CHG",
                    bidPrice = quote.bid1Ytm,
                    bidCount = quote.bid1Volume,
                    ofrPrice = quote.ofr1Ytm,
                    ofrCount = quote.ofr1Volume,
                    time = CommonUtils.parseToEpochSeconds(quote.updateDateTime).toString()
                )
            }
            if (item == null) {
                return
            }
            // The empty check comes first, so first() only ever sees a non-empty list. An item
            // equal to its result is skipped.
            if (adapter.items.isEmpty() || item != adapter.items.first()) {
                adapter.upsertItem(item)
            }
        } catch (e: Exception) {
            // An exception from parsing the time or from updating the adapter is printed and the
            // quote dropped, so it never reaches the caller.
            e.printStackTrace()
        }
    }

    /**
     * Same flow as addBrokerQuote but for trade messages, and without a try/catch, so conversion
     * or parsing exceptions reach the caller. isExchange is passed through to upsertItem.
     */
    fun addDeal(deal: Any?, isExchange: Boolean = false) {
        var item: TodayDealItem? = null
        if (deal is DealMsgSocketBean) {
            item = deal.toTodayDealItem()
        } else if (deal is CFETSTradeBean) {
            item = deal.toTodayDealItem()
        } else if (deal is ExchangeTradeDealBean) {
            // Exchange trades keep their tradeId, so containsTrade and removeDeal can find them
            // later. The trade price goes into the bid fields.
            item = TodayDealItem(
                type = deal.tradeType,
                bidPrice = deal.price,
                bidCount = deal.displayDealVolume,
                brokerId = deal.brokerId,
                tradeId = deal.tradeId,
                time = CommonUtils.parseToEpochSeconds(deal.updateTime).toString()
            )
        }
        if (item == null) {
            return
        }
        // Only the first item is compared, so an equal item further down the list is still passed
        // to upsertItem.
        if (adapter.items.isEmpty() || item != adapter.items.first()) {
            //如果列表中已包含同样内容的数据，就不再添加
            adapter.upsertItem(item, isExchange)
        }
    }

    /**
     * Replaces any earlier listener; one load-more and one refresh listener are kept.
     */
    fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun setOnRefreshListener(refreshListener: OnRefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * Receives this view's SmartRefreshLayout when the load-more gesture fires.
     */
    interface OnLoadMoreListener {
        fun onLoadMore(refreshLayout: SmartRefreshLayout)
    }

    interface OnRefreshListener {
        fun onRefresh(refreshLayout: SmartRefreshLayout)
    }
}
