/*
 * Saves the chosen period list on the page and passes it, last, to any set filter callback
 * alongside the page's three other current selections.
 */
package app.obvarix

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.IssuanceSpreadChart

class PeriodTypeListener(private val page: IssuanceSpreadPage) : IssuanceSpreadChart.PeriodListener {

    override fun onSelectionChanged(types: List<String>) {
        page.setPeriod(types)
        page.getFilterCallback()?.invoke(
            page.getSelectedAssetStatus(),
            page.getSelectedSustain(),
            page.getSelectedOption(),
            types
        )
    }
}
