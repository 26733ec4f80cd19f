/*
 * Holds one table cell's text and display options: status, background level, color overrides, a
 * progress ratio, and an untyped extra payload.
 */
package app.table3

import com.melretra.qeubee.common.model.BpStatus

data class TableCell(
    val id: String? = null,
    val mainText: String,
    val subText: String? = null,
    val bp: BpStatus = BpStatus.INVALID,
    val backgroundLevel: BackgroundLevel? = null,
    val customMainTextColor: Int? = null,
    val customSubTextColor: Int? = null,
    val extra: Any? = null,
    val progressBarRatio: Float? = null
)
