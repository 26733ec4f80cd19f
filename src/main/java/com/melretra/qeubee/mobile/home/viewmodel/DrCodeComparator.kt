/*
 * Sorts DrBean items by their code's rank in the order map; a code that is not in the map ranks
 * 99, so it sorts after every lower rank and ties with codes mapped to 99.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.home.bean.DrBean

class DrCodeComparator(private val order: Map<String, Int>) : Comparator<DrBean> {
    override fun compare(a: DrBean, b: DrBean): Int {
        val ia = order[a.code] ?: 99
        val ib = order[b.code] ?: 99
        return compareValues(ia, ib)
    }

}
