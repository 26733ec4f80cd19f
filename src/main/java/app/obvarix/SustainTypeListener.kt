/*
 * Saves the single chosen sustain value on the page and passes it, second, to any set filter
 * callback with the page's three other current selections.
 */
package app.obvarix

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.IssuanceSpreadChart

class SustainTypeListener(private val page: IssuanceSpreadPage) : IssuanceSpreadChart.PerpetualListener {

    override fun onSelectionChanged(type: String) {
        page.setSustain(type)
        page.getFilterCallback()?.invoke(
            page.getSelectedAssetStatus(),
            type,
            page.getSelectedOption(),
            page.getSelectedPeriod()
        )
    }
}
