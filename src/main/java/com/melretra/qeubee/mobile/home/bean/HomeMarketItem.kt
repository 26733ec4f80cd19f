/*
 * Each home market row is either a wrapped market overview or the single settings row.
 */
package com.melretra.qeubee.mobile.home.bean

sealed class HomeMarketItem {
    data class Market(val data: HomeMarketOverviewBean) : HomeMarketItem() {
        /**
         * Returns an empty string when the wrapped indexIc is null.
         */
        val indexIc: String
            get() = data.indexIc.orEmpty()
    }

    object Setting : HomeMarketItem()
}
