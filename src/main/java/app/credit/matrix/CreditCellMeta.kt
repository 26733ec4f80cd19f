/*
 * Carries what a clicked matrix cell reports: row key and name, column title, sub-text, bond type
 * and daily statistics.
 */
package app.credit.matrix

import com.melretra.qeubee.mobile.home.bean.FimDealStatDailyBean
import trading.timeline.BondTypes.BondType

data class CreditCellMeta(
    val rowKey: String,
    val rowName: String,
    val columnTitle: String,
    val bpText: String,
    val bondType: BondType,
    val dailyBean: FimDealStatDailyBean?
)
