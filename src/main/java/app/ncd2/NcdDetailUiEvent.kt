/*
 * Bundles an item with its quote entries, which may be null, plus an optional term and due-date
 * cell.
 */
package app.ncd2

import app.ncd.NcdDueDateCell
import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.QuoteInfoItem

data class NcdDetailUiEvent(
    val item: NMItemBean,
    val quoteItems: List<QuoteInfoItem?>,
    val term: String?,
    val dueDateCell: NcdDueDateCell?
)
