/*
 * Carries one futures entry as plain string fields plus its history and today lists, with no
 * parsing or checks.
 */
package com.melretra.qeubee.mobile.home.bean

data class TreasuryFuturesBean(
    val localTerm: String,
    val ctd: String,
    val futuresCode: String,
    val futuresKey: String,
    val history: List<History>,
    val isMain: String,
    val realTimePrice: String,
    val today: List<Today>,
    val udValue: String,
    val udbp: String,
)
