/*
 * Identifies a bond by its key and listed market.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp

data class BondIdentity(
    val bondKey: String,
    val listedMarket: String
) {
    /**
     * Joins both parts with a dot, so key "X" and market "Y" give "X.Y".
     */
    val compositeKey: String
        get() = "$bondKey.$listedMarket"

    companion object {
        fun fromBondItem(item: BondItemResp): BondIdentity? {
            val bondKey = item.bondKey.orEmpty()
            val listedMarket = item.listedMarket.orEmpty()
            // Null fields have become empty strings, so missing and blank values both yield null.
            if (bondKey.isBlank() || listedMarket.isBlank()) return null
            return BondIdentity(bondKey, listedMarket)
        }
    }
}
