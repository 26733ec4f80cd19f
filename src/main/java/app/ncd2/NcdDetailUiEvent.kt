package app.ncd2

import app.ncd.NcdDueDateCell
import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean

/**
 * Bundles the selected row with its quote rows; term and dueDateCell may be null.
 */
data class NcdDetailUiEvent(
    val item: NMItemBean,
    val quoteItems: List<NMItemBean>,
    val term: String?,
    val dueDateCell: NcdDueDateCell?
)
