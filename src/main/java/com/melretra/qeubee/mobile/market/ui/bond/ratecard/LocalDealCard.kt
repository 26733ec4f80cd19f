package com.melretra.qeubee.mobile.market.ui.bond.ratecard

import ui.market.list.LocalActiveDealAdapter
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.LocalActiveDealActivity
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import app.resources.ResourceIdsLayout
import resources.ViewIds

/**
 * Vertical card that hosts the card_deal layout. Call initView before setData, because the adapter
 * and views are lateinit and are only assigned there.
 */
class LocalDealCard(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private lateinit var mTvMore: TextView
    private lateinit var mRvDeal: RecyclerView
    private lateinit var mDealAdapter: LocalActiveDealAdapter

    private var moreListener: OnMoreClickListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * The listener is notified first, then LocalActiveDealActivity is started whether or not a
     * listener is registered.
     */
    private fun onMoreClick(view: View) {
        moreListener?.onClick()
        val intent = Intent(context, LocalActiveDealActivity::class.java)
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
        mRvDeal.layoutManager = LinearLayoutManager(context)
        mDealAdapter = LocalActiveDealAdapter(context)
        mRvDeal.adapter = mDealAdapter
        // Removing the item animator makes updateItems redraw rows without change animations.
        mRvDeal.itemAnimator = null

        addView(itemView)
    }

    fun setData(data: List<LocalActiveDealBean>?) {
        // Both null and empty lists are ignored, so the rows already shown stay on screen.
        if (!data.isNullOrEmpty()) {
            mDealAdapter.updateItems(data)
        }
    }

    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        moreListener = listener
    }

    interface OnMoreClickListener {
        fun onClick()
    }
}
