/*
 * Hosts a vertical list of broker quotes inside its own inflated layout and relays long clicks on
 * its entries to a caller-supplied listener. The list is wired up in init, so the adapter exists
 * before setData or setExData can reach it. Broker lists and exchange best-bid/offer lists are
 * handed to the same adapter through separate methods. A long click travels from the adapter,
 * through one internal listener object, to whichever listener was registered most recently.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.resources.ResourceIdsMain
import app.obvarix.BrokerQuoteAdapter
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketQuotationListBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeBboBean

import androidx.appcompat.content.res.AppCompatResources

class QuotationListView(private val context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    fun interface OnQuotationItemLongClickListener {
        fun onQuotationItemLongClick(bond: BondBrokerBean)
    }

    private lateinit var binding: LayoutBondDetailMarketQuotationListBinding
    private lateinit var mAdapter: BrokerQuoteAdapter
    /**
     * Stays null until setOnQuotationItemLongClick is called. While it is null, long clicks are
     * silently dropped.
     */
    private var longClickListener: OnQuotationItemLongClickListener? = null

    init {
        this.orientation = VERTICAL
        binding =
            LayoutBondDetailMarketQuotationListBinding.inflate(LayoutInflater.from(context), this, true)
        setupRecycler()
    }

    private fun setupRecycler() {
        val itemDecoration =
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL,
            )
        // The !! throws a NullPointerException if the divider drawable cannot be resolved, so
        // construction fails rather than showing a list without dividers.
        val drawable: Drawable = AppCompatResources.getDrawable(context, ResourceIdsMain.dividerDrawable)!!
        itemDecoration.setDrawable(drawable)
        binding.b.layoutManager = LinearLayoutManager(context)
        mAdapter = BrokerQuoteAdapter(context)
        binding.b.adapter = mAdapter
        // With a null item animator, adapter updates redraw rows without change animations.
        binding.b.itemAnimator = null
        binding.b.addItemDecoration(itemDecoration)
        // The anonymous listener reads longClickListener at click time, so a listener registered
        // after construction still receives events.
        mAdapter.setListener(object : BrokerQuoteAdapter.OnBrokerLongClickListener {
            override fun onBrokerLongClick(bean: BondBrokerBean) {
                longClickListener?.onQuotationItemLongClick(bean)
            }
        })
    }

    fun setData(data: List<BondBrokerBean>?) {
        mAdapter.updateBrokers(data)
    }

    fun setExData(data: List<ExchangeBboBean>?) {
        mAdapter.updateExchangeBbos(data)
    }

    fun setOnQuotationItemLongClick(listener: OnQuotationItemLongClickListener) {
        this.longClickListener = listener
    }
}
