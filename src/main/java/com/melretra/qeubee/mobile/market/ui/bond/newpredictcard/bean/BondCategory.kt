/*
 * Enumerates three bond categories, whose ordinals follow declaration order with LGD first.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

enum class BondCategory {
    LGD,
    CREDIT,
    GOV
}
