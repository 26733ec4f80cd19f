/*
 * Builds a vertical card on demand that lists ActiveBean rows in a RecyclerView through
 * BondListAdapter and opens CreditActiveDealActivity when its more text is tapped. inflateView
 * must run before setData, because it assigns the lateinit views and the adapter that setData
 * uses.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.market3.BondListAdapter
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

import com.melretra.qeubee.mobile.market.CreditActiveDealActivity
import com.melretra.qeubee.mobile.market.bean.ActiveBean

class CreditDealCard @JvmOverloads constructor(context: Context,
                                               attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {
    lateinit var mTvMore: TextView
    lateinit var mRvDeal: RecyclerView
    lateinit var mDealAdapter: BondListAdapter

    private var onMoreClickListener: OnCreditDealMoreClickListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * The layout is inflated unattached so that addView places it inside this LinearLayout. Each
     * call adds another copy and replaces the stored views and adapter, so it is meant to run
     * once.
     */
    fun inflateView(){
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.view_credit_deal_card, this, false)
        mTvMore = view.findViewById(ResourceIds2.tv_more)
        mTvMore.setOnClickListener { onMoreClick(this,it) }
        mRvDeal = view.findViewById(ResourceIds2.rv_deal)
        mRvDeal.layoutManager = LinearLayoutManager(context)
        mDealAdapter = BondListAdapter(context)
        mRvDeal.adapter = mDealAdapter
        // With no item animator, list updates from setItems appear at once, without RecyclerView's
        // default animations.
        mRvDeal.itemAnimator = null
        addView(view)
    }

    /**
     * A null list returns early and keeps whatever rows are already shown.
     */
    fun setData(datas: List<ActiveBean>?){
        if(datas == null){
            return
        }
        mDealAdapter.setItems(datas)
    }

    fun setOnCreditDealMoreClickListener(listener: OnCreditDealMoreClickListener){
        this. onMoreClickListener = listener
    }

    interface OnCreditDealMoreClickListener{

    }

    companion object {
        /**
         * Starts the activity from the card's own context with no extras, so the screen it opens
         * receives nothing from this card.
         */
        private fun onMoreClick(dealCard: CreditDealCard, view: View) {
            var intent = Intent(dealCard.context, CreditActiveDealActivity::class.java)
            dealCard.context.startActivity(intent)
        }
    }
}
