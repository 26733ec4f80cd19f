package com.melretra.qeubee.mobile.market.ui.bond.ratecard

import ui.market.list.ActiveBondAdapter
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.RateActiveDealActivity
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import app.resources.ResourceIdsLayout
import resources.ViewIds

/**
 * Uses the same card_deal layout as LocalDealCard but with ActiveBondAdapter. Call initView before
 * setData, or the lateinit adapter throws.
 */
class RateDealCard(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private lateinit var mTvMore: TextView
    private lateinit var mRvDeal: RecyclerView
    private lateinit var mDealAdapter: ActiveBondAdapter

    private var moreListener: OnMoreClickListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * The listener runs first, then RateActiveDealActivity is started even when no listener was
     * registered.
     */
    private fun onMoreClick(view: View) {
        moreListener?.onClick()
        val intent = Intent(context, RateActiveDealActivity::class.java)
        context.startActivity(intent)
    }

    fun initView() {
        val itemView = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.card_deal, this, false)
        mTvMore = itemView.findViewById(ViewIds.tv_more)
        mTvMore.setOnClickListener {
            onMoreClick(it)
        }

        mRvDeal = itemView.findViewById(ViewIds.rv_deal)
        LinearLayoutManager(context).apply {
            mRvDeal.layoutManager = this
        }
        mDealAdapter = ActiveBondAdapter(context)
        mRvDeal.adapter = mDealAdapter
        // With no item animator, refreshed rows are redrawn in place without change animations.
        mRvDeal.itemAnimator = null

        addView(itemView)
    }

    fun setData(datas: List<ActiveBean>?) {
        // Only null is skipped. An empty list still reaches the adapter, unlike LocalDealCard,
        // which keeps its old rows.
        if (datas == null) {
            return
        }
        mDealAdapter.updateItems(datas)
    }

    fun setOnRateDealMoreClickListener(listener: OnMoreClickListener) {
        moreListener = listener
    }

    interface OnMoreClickListener {
        fun onClick()
    }
}
