/*
 * Keeps one CreditGroupView row per CreditGroupRankBean in a vertical layout, with itemViews
 * holding the same views added as children. setData refreshes rows in place when the count matches
 * and rebuilds them otherwise.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import sg.CreditGroupView

import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditGroupRankBean


class CreditGroupModule @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    private val itemViews = mutableListOf<CreditGroupView>()

    init {
        orientation = VERTICAL
        itemViews.clear()
    }

    /**
     * A null list keeps the current rows, and an empty list removes them all.
     */
    fun setData(datas: List<CreditGroupRankBean>?) {
        if (datas == null) return
        if (datas.isEmpty()) {
            removeAllViews()
            itemViews.clear()
            return
        }

        // 子视图数量一致时只刷新数据，否则重新创建
        if (itemViews.size == datas.size) {
            for (i in datas.indices) {
                if (i < itemViews.size) {
                    itemViews[i].setData(datas[i])
                }
            }
        } else {
            // Rows are built here, in the order filterNotNull yields the items.
            removeAllViews()
            itemViews.clear()
            // Null items get no row. For example, a list of 3 with one null builds 2 rows, so
            // passing that list again takes this rebuild path once more, because 2 differs from 3.
            for (i in datas.filterNotNull()) {
                val d = CreditGroupView(context, null)
                d.setData(i)
                itemViews.add(d)
                addView(d)
            }
        }
    }
}
