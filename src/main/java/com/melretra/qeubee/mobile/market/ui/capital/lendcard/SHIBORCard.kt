/*
 * Shows a vertical card of SHIBOR rates. initView inflates the layout and attaches the shared
 * LendFundAdapter, and it must precede bindFund and setData, which touch the lateinit views. Both
 * methods track latestDate, the newest fund date seen, display it via formatTimestamp and pass
 * rows to the adapter. Only each fund's date is considered here; lineData is never read.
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
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean

class SHIBORCard @JvmOverloads constructor(
        private val context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    private lateinit var mSHIBORTime: TextView
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: LendFundAdapter

    // Newest fund date seen so far
    private var latestDate: Long = 0
    private val shibors: List<String> = arrayListOf("SHIBOR O/N", "SHIBOR 1W", "SHIBOR 2W", "SHIBOR 3M")

    init {
        orientation = VERTICAL
    }

    fun initView(adapter: LendFundAdapter) {
        val convertView =
                LayoutInflater.from(context).inflate(ResourceIdsLayout.layout_shibor_card, this, false)
        mSHIBORTime = convertView.findViewById(ResourceIds.shibor_time)
        mRv = convertView.findViewById(ResourceIds.shibor_list)
        mRv.layoutManager = LinearLayoutManager(context)
        mAdapter = adapter
        mRv.adapter = mAdapter
        // Removing the animator lets row updates redraw without change animations.
        mRv.itemAnimator = null
        addView(convertView)
    }

    fun bindFund(bean: LendFundBean) {
        // Only a strictly newer date advances latestDate and rewrites the label; an equal or older
        // date still updates the row.
        if (CommonUtils.toLongOrZero(bean.date) > latestDate) {
            latestDate = CommonUtils.toLongOrZero(bean.date)
            mSHIBORTime.text = CommonUtils.formatTimestamp(latestDate)
        }
        mAdapter.updateItem(bean)
    }

    fun getShibors(): List<String> {
        return shibors
    }

    fun setData(datas: List<LendFundBean>?) {
        // Null or empty input leaves the current rows and label as they are.
        if (datas.isNullOrEmpty()) return

        val list = mutableListOf<LendFundBean>()
        // Rows follow shibors order, not input order, and names outside that list are dropped.
        for (i in shibors.indices) {
            for (j in datas.indices) {
                val data = datas[j]
                if (shibors[i] == data?.fundName) {
                    list.add(data)
                    if (CommonUtils.toLongOrZero(data.date) > latestDate) {
                        latestDate = CommonUtils.toLongOrZero(data.date)
                    }
                }
            }

        }

        // This is written even when latestDate is unchanged; because latestDate never resets, the
        // label always shows the newest date across all calls.
        mSHIBORTime.text = CommonUtils.formatTimestamp(latestDate)
        mAdapter.refreshItems(list)
    }

}
