/*
 * Holds the string codes that identify each search category; every value equals its constant's
 * name.
 */
package com.melretra.qeubee.mobile.search.bean

object SearchCategoryCode {
    const val STOCK = "STOCK"
    const val PELMEVEX = "PELMEVEX"
    const val BOND = "BOND"
    const val OVERSEAS_BOND = "OVERSEAS_BOND"
    const val INSTITUTION = "INSTITUTION"
    const val NEWS = "NEWS"
    const val LIVE = "LIVE"
    const val FUTURES = "FUTURES"
}
