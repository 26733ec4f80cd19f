/*
 * Shows a card with a RecyclerView of IssuanceCreditStatisticsResponses, or a tip text when there
 * is nothing to list. setData fills the adapter. setTenYearData copies quote fields from
 * DealMsgBean entries onto items whose xindex equals an entry's title. updateDealPoint applies a
 * socket update to the item with the same bondkey. The first ten-year data is cached and merged
 * again on each later setData, so it reaches the list whichever call comes first. Items are cast
 * to IssuanceCreditStatisticsResponses, so the adapter must hold only that type.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.ui

import bond.cards.IssuanceCreditAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.base.http.resp.DealMsgBean
import com.melretra.base.http.resp.PointList
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceCreditStatisticsResponses
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import androidx.appcompat.content.res.AppCompatResources
import resources.ResourceIds
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.CommonUtils

class ActiveBondCard(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    lateinit var recyclerView: RecyclerView
    lateinit var tipView: TextView
    lateinit var adapter: IssuanceCreditAdapter
    /**
     * Set by the first setTenYearData call, even when that call passes null data, and never reset.
     */
    private var tenYearLoaded = false
    /**
     * Holds only the data from that first call.
     */
    private var tenYearData: List<DealMsgBean>? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    /**
     * Returns the first entry whose title equals title; a null or empty title matches nothing, and
     * null entries are skipped.
     */
    private fun findDealMsgByTitle(title: String?, datas: List<DealMsgBean?>): DealMsgBean? {
        if (title.isNullOrEmpty()) return null
        for (i in datas.indices) {
            if (title == datas[i]?.title) {
                return datas[i]
            }
        }
        return null
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.activeBondCard, null)
        recyclerView = view.findViewById<RecyclerView>(ResourceIds.recycler)
        tipView = view.findViewById(ResourceIds.tvTip)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = IssuanceCreditAdapter(context)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        itemDecoration.setDrawable(AppCompatResources.getDrawable(context, ResourceIdsMain.divider)!!)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(itemDecoration)
        addView(view)
    }

    fun updateDealPoint(bean: DealMsgSocketBean) {
        for (i in 0 until adapter.getItems().size) {
            val d = adapter.getItems()[i] as IssuanceCreditStatisticsResponses
            if (bean.bondkey == d.bondkey) {
                d.changeBP = bean.changeBP
                d.dealPrice = bean.dealPrice
                d.listedMarket = bean.listedMarket
                // Today's date and updateTime are joined by one space before conversion to epoch
                // seconds.
                val time =
                    CommonUtils.parseToEpochSeconds(
                        CommonUtils.getTodayDate() + " " + bean.updateTime,
                        false
                    )
                // When pointList is null no point is added, but the price fields above are still
                // updated.
                d.pointList?.add(PointList(time.toString(), bean.dealPrice))
                adapter.notifyItemRangeChanged(i, 1)
                // Only the first item with a matching bondkey is updated.
                break
            }
        }
    }

    fun setData(datas: List<IssuanceCreditStatisticsResponses>?) {
        // The adapter's previous items are not cleared here, only hidden.
        if (datas.isNullOrEmpty()) {
            tipView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            tipView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            adapter.setItems(datas)
            if (tenYearLoaded) {
                // Re-applies the cached quotes to the newly set items.
                setTenYearData(tenYearData)
            }
        }
    }

    fun setTenYearData(datas: List<DealMsgBean>?) {
        // Only the first received data is kept, to be re-applied when the list data arrives
        if (!tenYearLoaded) {
            tenYearLoaded = true
            tenYearData = datas
        }
        // The caching above runs before these exits, so even null or empty data marks the card as
        // loaded.
        if (datas.isNullOrEmpty()) return
        if (adapter.getItems().isEmpty()) return
        for (i in 0 until adapter.getItems().size) {
            val d: IssuanceCreditStatisticsResponses =
                adapter.getItems()[i] as IssuanceCreditStatisticsResponses
            val data = findDealMsgByTitle(d.xindex, datas)
            if (data != null) {
                d.bondCode = data.bondCode
                d.bondName = data.bondName
                d.bondkey = data.bondkey
                d.changeBP = data.changeBP
                d.dealPrice = data.dealPrice
                d.listedMarket = data.listedMarket
                // A separate mutable copy, so updateDealPoint can append points to it.
                d.pointList = data.pointList?.toMutableList()
            }
        }
        // Refreshes every row, including rows without a match; for example, 5 items give positions
        // 0 to 4.
        adapter.notifyItemRangeChanged(0, adapter.getItems().size)
    }
}
