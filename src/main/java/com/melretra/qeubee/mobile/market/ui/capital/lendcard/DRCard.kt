/*
 * Shows a vertical card of DR funds. initView inflates the layout and attaches the shared
 * LendFundAdapter. It must run before setData, bindFund or bindTimeSharing, because the views and
 * adapter are lateinit. Each bind first folds the incoming timestamps into latestTime, then writes
 * that time to drTime, then passes the data to the adapter.
 */
package com.melretra.qeubee.mobile.market.ui.capital.lendcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.market.list.LendFundAdapter
import resources.ResourceIds
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import com.melretra.qeubee.mobile.market.ui.capital.bean.LendTimeSharingBean
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean
import kotlin.math.max

class DRCard @JvmOverloads constructor(
        private val context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    private lateinit var drTime: TextView
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: LendFundAdapter

    // Newest timestamp seen in any bound fund or its line data
    private var latestTime: Long = 0

    /**
     * Fixed row order: setData keeps only funds whose fundName equals one of these names, and
     * lists them in this order.
     */
    val drs: List<String> = arrayListOf("DR001", "DR007", "DR014", "DR1M")
    val drData = mutableListOf<LendFundBean>()

    init {
        orientation = VERTICAL
    }

    fun initView(adapter: LendFundAdapter) {
        val convertView =
                LayoutInflater.from(context).inflate(ResourceIdsLayout.layout_dr_card, this, false)
        drTime = convertView.findViewById(ResourceIds.dr_time)
        mRv = convertView.findViewById(ResourceIds.dr_list)
        mRv.layoutManager = LinearLayoutManager(context)
        mAdapter = adapter
        mRv.adapter = mAdapter
        // Without an item animator, per-row updates redraw in place instead of playing change
        // animations.
        mRv.itemAnimator = null
        addView(convertView)
    }

    fun bindFund(bean: LendFundBean) {
        updateLatestTime(bean)
        drTime.text = CommonUtils.formatTimeOfDay(latestTime)
        mAdapter.updateItem(bean)
    }

    fun bindTimeSharing(sharingBean: LendTimeSharingBean?) {
        // A null bean or empty lineData leaves both the time label and the adapter untouched.
        if (sharingBean?.lineData.isNullOrEmpty()) return
        for (data in sharingBean?.lineData!!) {
            if (data == null) continue
            if (CommonUtils.toLongOrZero(data.ts) > latestTime) {
                latestTime = CommonUtils.toLongOrZero(data.ts)
            }
        }
        drTime.text = CommonUtils.formatTimeOfDay(latestTime)
        mAdapter.updateLineData(sharingBean)
    }

    /**
     * Raises latestTime to the largest of its current value, bean.date and every lineData ts, so
     * it never moves backward; for example, 100 with date 90 and a ts of 120 gives 120.
     */
    private fun updateLatestTime(bean: LendFundBean) {
        latestTime = max(latestTime, CommonUtils.toLongOrZero(bean.date))
        val lineData = bean.lineData ?: emptyList()
        for (data in lineData) {
            latestTime = max(latestTime, CommonUtils.toLongOrZero(data?.ts))
        }
    }

    fun setData(datas: List<LendFundBean>?) {
        // A null or empty list returns before drData is cleared, so the previous rows stay.
        if (datas.isNullOrEmpty()) return

        drData.clear()
        val list = mutableListOf<LendFundBean>()
        // The outer loop over drs sets the row order: input [DR007, DR001, X] yields [DR001,
        // DR007], and a name repeated in the input is added once per occurrence.
        for (i in drs.indices) {
            for (j in datas.indices) {
                val data = datas[j]
                if (drs[i] == data?.fundName) {
                    list.add(data)
                    drData.add(data)
                    updateLatestTime(data)
                }
            }

        }
        drTime.text = CommonUtils.formatTimeOfDay(latestTime)
        mAdapter.refreshItems(list)
    }
}
